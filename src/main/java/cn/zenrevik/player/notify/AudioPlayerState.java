/*
 * Annotation type that holds four string constants naming audio player states, each value prefixed
 * with the type's name.
 */
package cn.zenrevik.player.notify;

public @interface AudioPlayerState {

    String PLAYING = "AudioPlayerState.PLAYING";
    String PAUSED = "AudioPlayerState.PAUSED";
    String STOPPED = "AudioPlayerState.STOPPED";
    String COMPLETED = "AudioPlayerState.COMPLETED";
}
