package com.norratra.ad.player

/**
 * Steps of starting an ad video, in the order they normally happen; [VideoPlayTimeMarker] keeps the
 * marks sorted by this order. A step with [overwrite] keeps its latest time, the others their first.
 */
enum class PlayAction(val label: String, val overwrite: Boolean) {
    VIEW_CREATE("view_create", false),
    VIEW_ATTACHED_WINDOW("view_attached", false),
    BIND_PREPARE("bind_prepare", false),
    BIND_GET_URL("bind_get_url", false),
    URL_EXECUTOR("url_executor", false),
    URL_LOCAL("url_local", false),
    URL_PROXY("url_proxy", false),
    VIEW_VISIBLE("view_visible", false),
    PLAY_TRY_START("play_try_start", false),
    PLAY_PREPARE("play_prepare", false),
    PLAY_PREPARED("play_prepared", false),
    PLAY_START_FIRST("play_start_first", false),
    PLAY_START_LAST("play_start_last", true),
    PLAY_RESUME_FIRST("play_resume_first", false),
    PLAY_RESUME_LAST("play_resume_last", true),
    RENDER_FIRST("render_first", false)
}
