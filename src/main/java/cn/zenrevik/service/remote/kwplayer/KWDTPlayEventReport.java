/*
 * Holds the string key names for fields of a play event report: media type and ID, the try-listen
 * flag, play source, sound effect type and name, and on/off status.
 */
package cn.zenrevik.service.remote.kwplayer;

public class KWDTPlayEventReport {

    public static final String TME_MEDIA_TYPE = "tme_media_type";//音乐类型
    public static final String TME_MEDIA_ID = "tme_media_id";//媒体ID
    public static final String TME_IS_TRY_LISTEN = "tme_is_try_listen";//是否是试听
    public static final String TME_PLAY_SOURCE = "tme_play_source";//播放来源
    public static final String TME_ACOUSTICS_TYPE = "tme_acoustics_type";//音效
    public static final String KW_AUDIO_NAME = "kw_audio_name";//音效名称
    public static final String TME_EYEBALLS_STATUS = "tme_eyeballs_status";//开启状态
}
