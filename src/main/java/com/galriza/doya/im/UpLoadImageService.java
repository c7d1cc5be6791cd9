/*
 * A bound service that takes images to upload as one Uri, a list, or an array. It turns them into
 * an array and hands them to FileManager with the activity from a weak reference. Of the
 * uploader's events, only per-image completion and the two error cases are passed to the caller's
 * two-method listener. Start and progress events are dropped.
 */
package com.galriza.doya.im;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.service.FileManager;

import java.lang.ref.WeakReference;
import java.util.List;

/***
 * 圖片上傳服務
 */

public class UpLoadImageService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients reach upLoadImage in-process through the instance returned by
        // UpBinder.getService.
        return new UpBinder();
    }

    public class UpBinder extends Binder {
        public UpLoadImageService getService() {
            return UpLoadImageService.this;
        }
    }

    public void upLoadImage(WeakReference<BaseActivity> wr, Uri uri, String fid, CallBackListener callBackListener) {
        upLoadImage(wr, new Uri[]{uri}, fid, callBackListener);
    }

    public void upLoadImage(WeakReference<BaseActivity> wr, List<Uri> vals, String fid, CallBackListener callBackListener) {
        // A null list is ignored without any callback.
        if (vals != null)
            upLoadImage(wr, vals.toArray(new Uri[0]), fid, callBackListener);
    }

    public void upLoadImage(WeakReference<BaseActivity> wr, Uri[] vals, String fid, CallBackListener callBackListener) {
        // If the activity has already been garbage-collected, nothing is uploaded and the listener
        // is never called.
        if (wr == null || wr.get() == null) {
            return;
        }
        BaseActivity activity = wr.get();
        FileManager.instance().uploadImage(activity, vals, fid, new FileManager.OnImageUploadListener() {
            @Override
            public void onUploadStart(int classId) {
            }

            @Override
            public void onProgress(int classId, double progress, int index) {

            }

            @Override
            public void onComplete(int classId, String imgUrl, int indexVal) {
                if (callBackListener != null) {
                    // indexVal is not passed on, so callers can tell results apart only by URL and
                    // class id.
                    callBackListener.onComplete(imgUrl, classId);
                }
            }

            @Override
            public void onGetTokenError() {
                if (callBackListener != null) {
                    // A token failure is reported as onError(0), so the caller gets class id 0
                    // rather than a real class id.
                    callBackListener.onError(0);
                }
            }

            @Override
            public void onError(int classId, int index) {
                if (callBackListener != null) {
                    // The failed image's index is dropped, so the caller receives only the class
                    // id.
                    callBackListener.onError(classId);
                }
            }

            @Override
            public void onUploadComplete() {

            }

            @Override
            public void onStart(int classId, int length) {

            }
        });
    }

    public interface CallBackListener {
        void onComplete(String imgUrl, int classId);

        void onError(int classId);
    }
}
