/*
 * Uploads a batch of picked images for one folder. uploadImage fetches an upload token, then
 * upload walks the uris one after another, reading each into a multipart part and sending it. Each
 * step starts the next index from its own callback, so only one image is in flight at a time and a
 * failed image doesn't stop the rest. Results reach the listener on the main thread through
 * io_main, except onStart, which runs on the caller's thread.
 */
package com.galriza.doya.service;

import android.net.Uri;
import android.text.TextUtils;

import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.api.CommonApi;
import com.galriza.doya.net.RxSchedulers;
import com.galriza.doya.utils.StringUtil;
import com.teltator.netserver.RetrofitService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads images to the backend: first an upload token for the folder fid, then the images one by
 * one, each answered with its url. The listener hears every step; classId is fid as a number (0 if
 * fid is not one).
 */
public class FileManager {

    /**
     * Lazy holder idiom: INSTANCE is created the first time instance() touches Holder, and class
     * initialisation makes that thread safe.
     */
    private static class Holder {
        private static final FileManager INSTANCE = new FileManager();
    }

    public static FileManager instance() {
        return Holder.INSTANCE;
    }

    public void uploadImage(BaseActivity activity, Uri[] uris, String fid, OnImageUploadListener listener) {
        // For example, fid "12" gives classId 12, while "abc", null or empty give 0; the raw fid
        // string still goes to the token request.
        int classId = StringUtil.isInteger(fid) ? Integer.parseInt(fid) : 0;
        // Fires before any network call, with the total count of uris.
        listener.onStart(classId, uris.length);
        CommonApi api = RetrofitService.getInstance().getApiService(CommonApi.class);
        api.getUploadToken(fid)
                .compose(RxSchedulers.io_main())
                .compose(activity.bindToLifecycle())
                .subscribe(response -> {
                    // A failed state or an empty token ends the batch here: onGetTokenError is
                    // called and onUploadComplete never is.
                    if (!response.state || TextUtils.isEmpty(response.data)) {
                        listener.onGetTokenError();
                        return;
                    }
                    listener.onUploadStart(classId);
                    upload(activity, api, response.data, uris, 0, classId, listener);
                }, e -> listener.onGetTokenError());
    }

    /**
     * Handles uris[index], then calls itself with index + 1, so the images go out in order. Once
     * index reaches the length the chain ends with onUploadComplete, which also happens straight
     * away for an empty array.
     */
    private void upload(BaseActivity activity, CommonApi api, String token, Uri[] uris, int index, int classId, OnImageUploadListener listener) {
        if (index >= uris.length) {
            listener.onUploadComplete();
            return;
        }
        // fromCallable defers readImage until subscription, and the subscribeOn inside io_main
        // puts both the read and the upload call on the io scheduler.
        Observable.fromCallable(() -> readImage(activity, uris[index], index))
                .flatMap(part -> api.uploadImage(token, part))
                .compose(RxSchedulers.io_main())
                .compose(activity.bindToLifecycle())
                .subscribe(response -> {
                    if (response.state && !TextUtils.isEmpty(response.data)) {
                        // Progress is reported only on success; for example, index 2 of 4 uris
                        // reports (2 + 1) / 4 = 0.75.
                        listener.onProgress(classId, (index + 1) / (double) uris.length, index);
                        listener.onComplete(classId, response.data, index);
                    } else {
                        listener.onError(classId, index);
                    }
                    upload(activity, api, token, uris, index + 1, classId, listener);
                }, e -> {
                    listener.onError(classId, index);
                    // A thrown read error or network error is reported for this index, and the
                    // batch still moves on to the next one.
                    upload(activity, api, token, uris, index + 1, classId, listener);
                });
    }

    /**
     * Reads the whole image into memory and wraps it as form field "file". The file name uses the
     * index, for example image3.jpg, and the content type falls back to image/jpeg when the
     * resolver reports none.
     */
    private MultipartBody.Part readImage(BaseActivity activity, Uri uri, int index) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            String type = activity.getContentResolver().getType(uri);
            RequestBody body = RequestBody.create(MediaType.parse(type == null ? "image/jpeg" : type), out.toByteArray());
            return MultipartBody.Part.createFormData("file", "image" + index + ".jpg", body);
        }
    }

    /**
     * Call order: onStart, then onUploadStart, then for each image either onProgress followed by
     * onComplete or onError, and finally onUploadComplete. A token failure gives only
     * onGetTokenError after onStart.
     */
    public interface OnImageUploadListener {
        void onStart(int classId, int length);

        void onUploadStart(int classId);

        void onProgress(int classId, double progress, int index);

        void onComplete(int classId, String imgUrl, int index);

        void onGetTokenError();

        void onError(int classId, int index);

        void onUploadComplete();
    }
}
