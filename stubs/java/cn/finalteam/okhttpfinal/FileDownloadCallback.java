package cn.finalteam.okhttpfinal;

/**
 * Stand-in for OkHttpFinal: download callbacks, all called on the main thread. progress is 0-100
 * and networkSpeed is in bytes per second.
 */
public class FileDownloadCallback {
    public void onStart() {
    }

    public void onProgress(int progress, long networkSpeed) {
    }

    public void onFailure() {
    }

    public void onDone() {
    }
}
