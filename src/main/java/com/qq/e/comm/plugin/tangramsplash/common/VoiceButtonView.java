package com.qq.e.comm.plugin.tangramsplash.common;

public interface VoiceButtonView {
    public interface OnVolumeChangeListener {
        void onVolumeChanged(boolean p0);
        public static class AcrylicElementInfo {
        }
        public static class AnimationBody {
        }
        public static class AnimationPlayInfo {
        }
    }
}
