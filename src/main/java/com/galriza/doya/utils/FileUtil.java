/*
 * Copies an image into the public Pictures directory. saveImage runs the copy on the shared
 * executor, open chooses between an OkHttp download and a local file stream, and the outcome is
 * posted back to the main thread for the toast.
 */
package com.galriza.doya.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.teltator.common.CommonApplication;
import com.teltator.common.utils.ExecutorsUtils;
import com.teltator.common.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileUtil {

    /**
     * Saves the image into the public Pictures folder on a worker thread: an http(s) url is
     * downloaded, anything else is read as a local file path or file:// uri. The gallery is told
     * about the new file and a toast reports the result.
     */
    public static void saveImage(String url) {
        Context context = CommonApplication.getInstance();
        ExecutorsUtils.getInstance().execute(() -> {
            boolean saved = false;
            try {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                // The file name carries the current time in milliseconds, so repeated saves get
                // distinct names; the jpg suffix is used whatever the source format is.
                File file = new File(dir, "doya_" + System.currentTimeMillis() + ".jpg");
                // try-with-resources closes both streams, including the response body stream,
                // before the scan, so the file is complete when the scanner reads it.
                try (InputStream in = open(url); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                saved = true;
            } catch (Exception e) {
                LogUtil.e("save image failed: " + e.getMessage());
            }
            String message = saved ? "图片已保存到相册" : "图片保存失败";
            // Toasts must be shown on the main thread, so the message is posted there from the
            // worker.
            new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(context, message));
        });
    }

    private static InputStream open(String url) throws IOException {
        if (url.startsWith("http")) {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            // The response is closed here because the caller never receives it; the status code
            // goes into the message, for example http 404.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("http " + response.code());
            }
            return response.body().byteStream();
        }
        return new FileInputStream(Uri.parse(url).getPath());
    }
}
