package com.tencent.ams.fusion.widget.alphaplayer;

public class AlphaPlayer {
    public static class AlphaPlayerListener {
        public boolean executeTask(java.lang.Runnable p0) { return false; }
        public void onComplete() {}
        public void onError(int p0) {}
        public boolean onInfo(int p0, int p1) { return false; }
        public void onPause() {}
        public void onPrepared(int p0, int p1) {}
        public void onSeekComplete() {}
        public void onStart() {}
        public void onStop() {}
    }
}
