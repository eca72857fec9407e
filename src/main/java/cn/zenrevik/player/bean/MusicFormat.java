package cn.zenrevik.player.bean;

/**
 * Audio container formats a song file can have. {@link #getDiscribe()} is the name used in format
 * strings and file extensions; FileServerJNI takes the first constant whose name a format string
 * contains, so longer names that contain a shorter one ("mflac" contains "flac") come first.
 */
public enum MusicFormat {
    MFLAC("mflac"),
    FLAC("flac"),
    APE("ape"),
    WAV("wav"),
    AAC("aac"),
    M4A("m4a"),
    MP4("mp4"),
    OGG("ogg"),
    WMA("wma"),
    MP3("mp3");

    private final String discribe;

    MusicFormat(String discribe) {
        this.discribe = discribe;
    }

    public String getDiscribe() {
        return discribe;
    }
}
