package com.norratra.ad.proto;

/**
 * The video section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class VideoProto extends FieldMessage<VideoProto, VideoProto.Builder> {
    public static final VideoProto DEFAULT_INSTANCE = new VideoProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<VideoProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setVideoDuration(int value) {
            return set(1, value);
        }

        public int getVideoDuration() {
            return instance.getVideoDuration();
        }

        public Builder setPlayDuration(int value) {
            return set(2, value);
        }

        public int getPlayDuration() {
            return instance.getPlayDuration();
        }

        public Builder setBeginTime(int value) {
            return set(3, value);
        }

        public int getBeginTime() {
            return instance.getBeginTime();
        }

        public Builder setEndTime(int value) {
            return set(4, value);
        }

        public int getEndTime() {
            return instance.getEndTime();
        }

        public Builder setPlayType(int value) {
            return set(5, value);
        }

        public int getPlayType() {
            return instance.getPlayType();
        }

        public Builder setPlayScene(int value) {
            return set(6, value);
        }

        public int getPlayScene() {
            return instance.getPlayScene();
        }

        public Builder setPlayStatus(int value) {
            return set(7, value);
        }

        public int getPlayStatus() {
            return instance.getPlayStatus();
        }

        public Builder setAutoPlay(int value) {
            return set(8, value);
        }

        public int getAutoPlay() {
            return instance.getAutoPlay();
        }

        public Builder setErrorCode(int value) {
            return set(9, value);
        }

        public int getErrorCode() {
            return instance.getErrorCode();
        }

        public Builder setMute(int value) {
            return set(10, value);
        }

        public int getMute() {
            return instance.getMute();
        }

        public Builder setReplayCount(int value) {
            return set(11, value);
        }

        public int getReplayCount() {
            return instance.getReplayCount();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static VideoProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<VideoProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public int getVideoDuration() {
        return getInt(1);
    }

    public int getPlayDuration() {
        return getInt(2);
    }

    public int getBeginTime() {
        return getInt(3);
    }

    public int getEndTime() {
        return getInt(4);
    }

    public int getPlayType() {
        return getInt(5);
    }

    public int getPlayScene() {
        return getInt(6);
    }

    public int getPlayStatus() {
        return getInt(7);
    }

    public int getAutoPlay() {
        return getInt(8);
    }

    public int getErrorCode() {
        return getInt(9);
    }

    public int getMute() {
        return getInt(10);
    }

    public int getReplayCount() {
        return getInt(11);
    }

    @Override
    protected VideoProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected VideoProto newMessage() {
        return new VideoProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}
