/*
 * Receives player events: preparation, start, seeks, pauses, stops, progress and buffering
 * updates, error codes, and captured PCM samples and FFT data along with their sampling rate.
 */
package cn.zenrevik.service.remote.kwplayer;

public interface IjkPlayerCallback {

    void onPrepare();

    void onStartPlaying();

    void onSeekComplete(long position);

    void onStartPause();

    void onPlayerPaused();

    void onPlayerStopped();

    void onProgress(int position);

    void onStartBuffering();

    void onEndBuffering();

    void onBuffering(float percent);

    void onEncounteredError(int what);

    void onPcmDataCapture(byte[] samples, int samplingRate);

    void onFftDataCapture(byte[] fft, int samplingRate);

}
