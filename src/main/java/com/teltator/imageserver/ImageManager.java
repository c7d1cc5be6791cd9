/*
 * Wraps Fresco image loading behind a lazily created singleton. Every disPlayImage and
 * disPlayImageResWH overload that takes a Context fills in defaults (white placeholder, default
 * failure and retry drawables, no listener, no resize) and turns string paths into Uris. All of
 * them end in the Uri-taking disPlayImageResWH, which sets up the view's hierarchy, image request
 * and controller. Once the final image is set, it stores the URI in the view's R.id.tag_url tag,
 * and later calls compare against that tag to skip a repeat load. The loadImageByUrl methods skip
 * the controller: they fetch a decoded bitmap from the pipeline and pass it to an ImageView, a
 * listener or a Handler, on the executor each one picks.
 */
package com.teltator.imageserver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.logging.FLog;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.DefaultExecutorSupplier;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageManager {

    /**
     * Query suffix added verbatim, leading '?' included, to http URLs that contain the image-host
     * marker tested in the string overloads.
     */
    public static final String URL_STUFF = "?imageView2/2/w/540/q/80/format";

    private ImageManager() {
    }

    /**
     * Holder idiom: the instance is created once, the first time instance() touches this nested
     * class, and the JVM's class initialization does the locking.
     */
    private static class ImageManagerHolder {
        private static final ImageManager imageManager = new ImageManager();
    }

    public static final ImageManager instance() {
        return ImageManagerHolder.imageManager;
    }

    /**
     * Package-private; stays null until the width-taking bitmap-only loadImageByUrl first runs,
     * then is reused for every later call on the singleton.
     */
    DefaultExecutorSupplier defaultExecutorSupplier;

    /**
     * complete gets a null view from the bitmap-only loads. onFinalImageSet is called only by the
     * SimpleDraweeView path, and only when Fresco reports non-null image info.
     */
    public interface OnImageLoaderListener {

        void complete(ImageView view, Bitmap bitmap, String url);

        void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable);
    }

    /**
     * The single resId serves as the placeholder, the failure image and the retry image, with no
     * listener and no resize.
     */
    public void disPlayImage(final Context context, final SimpleDraweeView simpleDraweeView, final Uri uri, int resId) {
        disPlayImage(context, simpleDraweeView, uri, resId, resId, resId, null);
    }

    public void disPlayImage(final Context context, final SimpleDraweeView simpleDraweeView, final Uri uri) {
        disPlayImageResWH(context, simpleDraweeView, uri, 0, 0);
    }

    public void disPlayImageResWH(final Context context, final SimpleDraweeView simpleDraweeView, final Uri uri, int resWidth, int resHeight) {
        disPlayImageResWH(context, simpleDraweeView, uri, R.color.white, R.drawable.default_faile_image, R.drawable.default_retry_image, null, resWidth, resHeight);
    }

    public void disPlayImage(Context context, SimpleDraweeView simpleDraweeView, String url) {
        disPlayImageResWH(context, simpleDraweeView, url, null, 0, 0);
    }

    public void disPlayImageResWH(final Context context, final SimpleDraweeView simpleDraweeView, String url, int resWidth, int resHeight) {
        disPlayImageResWH(context, simpleDraweeView, url, null, resWidth, resHeight);
    }

    /**
     * Same defaults as the plain string overload, but the suffix is added to matching http URLs
     * only when zoom is true.
     */
    public void disPlayImage(Context context, SimpleDraweeView simpleDraweeView, String url, boolean zoom) {
        disPlayImageResWH(context, simpleDraweeView, url, R.color.white, R.drawable.default_faile_image, R.drawable.default_retry_image, null, zoom, 0, 0);
    }

    public void disPlayImageResWH(final Context context, final SimpleDraweeView simpleDraweeView, String url, boolean zoom, int resWidth, int resHeight) {
        disPlayImageResWH(context, simpleDraweeView, url, R.color.white, R.drawable.default_faile_image, R.drawable.default_retry_image, null, zoom, resWidth, resHeight);
    }

    public void disPlayImage(Context context, SimpleDraweeView simpleDraweeView, String url, int placeholderImage, boolean zoom) {
        disPlayImage(context, simpleDraweeView, url, placeholderImage, R.drawable.default_faile_image, R.drawable.default_retry_image, null, zoom);
    }

    /**
     * Builds a res-scheme Uri whose path is the resource id in decimal, so Fresco loads the
     * drawable through the full hierarchy and tag logic like any remote image.
     */
    public void disPlayImage(Context context, SimpleDraweeView simpleDraweeView, int resId) {
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resId))
                .build();

        disPlayImage(context, simpleDraweeView, uri, R.color.white, R.drawable.default_faile_image, R.drawable.default_retry_image, null);
    }

    public void disPlayImage(Context context, SimpleDraweeView simpleDraweeView, String url, OnImageLoaderListener listener) {
        disPlayImageResWH(context, simpleDraweeView, url, listener, 0, 0);
    }

    public void disPlayImageResWH(Context context, SimpleDraweeView simpleDraweeView, String url, OnImageLoaderListener listener, int resWidth, int resHeight) {
        disPlayImageResWH(context, simpleDraweeView, url, R.color.white, R.drawable.default_faile_image, R.drawable.default_retry_image, listener, resWidth, resHeight);
    }

    public void disPlayImage(Context context, SimpleDraweeView simpleDraweeView, String url, int placeholderImage) {
        disPlayImageResWH(context, simpleDraweeView, url, placeholderImage, 0, 0);
    }

    public void disPlayImageResWH(Context context, SimpleDraweeView simpleDraweeView, String url, int placeholderImage, int resWidth, int resHeight) {
        disPlayImageResWH(context, simpleDraweeView, url, placeholderImage, null, resWidth, resHeight);
    }

    public void disPlayImage(Context context, SimpleDraweeView simpleDraweeView, String url, int placeholderImage, OnImageLoaderListener listener) {
        disPlayImageResWH(context, simpleDraweeView, url, placeholderImage, listener, 0, 0);
    }

    public void disPlayImageResWH(Context context, SimpleDraweeView simpleDraweeView, String url, int placeholderImage, OnImageLoaderListener listener, int resWidth, int resHeight) {
        disPlayImageResWH(context, simpleDraweeView, url, placeholderImage, R.drawable.default_faile_image, R.drawable.default_retry_image, listener, resWidth, resHeight);
    }

    public void disPlayImage(Context context, SimpleDraweeView simpleDraweeView, String url, int placeholderImage, int failureImage, int retryImage, OnImageLoaderListener listener) {
        disPlayImageResWH(context, simpleDraweeView, url, placeholderImage, failureImage, retryImage, listener, 0, 0);
    }

    public void disPlayImageResWH(Context context, SimpleDraweeView simpleDraweeView, String url, int placeholderImage, int failureImage, int retryImage, OnImageLoaderListener listener, int resWidth, int resHeight) {
        // An empty or null url only sets the placeholder, and clears the stored tag so that a
        // later call with the last shown url loads it again.
        if (TextUtils.isEmpty(url)) {
            GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
            hierarchy.setPlaceholderImage(placeholderImage);
            simpleDraweeView.setHierarchy(hierarchy);
            simpleDraweeView.setTag(R.id.tag_url, null);
            return;
        }


        // In this overload the suffix is added without any zoom check. Because url is a local
        // copy, each call adds it once, and the stored tag holds the suffixed form, so repeated
        // calls with the same raw url still match.
        if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.contains("images.example")) {
            url += URL_STUFF;
        }

        // Strings starting with "http" or "file" are parsed as they are; anything else, such as a
        // bare filesystem path, becomes a file-scheme Uri with the string as its path.
        Uri uri = url.startsWith("http") || url.startsWith("file") ? Uri.parse(url) : new Uri.Builder().scheme("file").path(url).build();

        disPlayImageResWH(context, simpleDraweeView, uri, placeholderImage, failureImage, retryImage, listener, resWidth, resHeight);
    }

    public void disPlayImage(Context context, SimpleDraweeView simpleDraweeView, String url, int placeholderImage, int failureImage, int retryImage, OnImageLoaderListener listener, boolean zoom) {
        disPlayImageResWH(context, simpleDraweeView, url, placeholderImage, failureImage, retryImage, listener, zoom, 0, 0);
    }

    public void disPlayImageResWH(Context context, SimpleDraweeView simpleDraweeView, String url, int placeholderImage, int failureImage, int retryImage, OnImageLoaderListener listener, boolean zoom, int resWidth, int resHeight) {
        if (TextUtils.isEmpty(url)) {
            GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
            hierarchy.setPlaceholderImage(placeholderImage);
            simpleDraweeView.setHierarchy(hierarchy);
            simpleDraweeView.setTag(R.id.tag_url, null);
            return;
        }

        // Unlike the non-zoom overload, a matching http URL is only suffixed when zoom is true, so
        // the same URL can give two different request Uris, and so two different tags.
        if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.contains("images.example") && zoom) {
            url += URL_STUFF;
        }

        Uri uri = url.startsWith("http") || url.startsWith("file") ? Uri.parse(url) : new Uri.Builder().scheme("file").path(url).build();
        disPlayImageResWH(context, simpleDraweeView, uri, placeholderImage, failureImage, retryImage, listener, resWidth, resHeight);
    }

    /**
     * Sets the res-scheme Uri straight on the view. This keeps whatever hierarchy and controller
     * defaults the view has and never reads or writes the URL tag.
     */
    public void disPlayImage(SimpleDraweeView simpleDraweeView, int resId) {
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resId))
                .build();
        simpleDraweeView.setImageURI(uri);
    }

    public void disPlayImageResWH(final Context context, final SimpleDraweeView simpleDraweeView, final Uri uri, int placeholderImage, int failureImage, int retryImage, final OnImageLoaderListener listener, int resWidth, int resHeight) {
        try {
            // The tag is written only in onFinalImageSet on success, and cleared when another
            // load starts. A failed or still-running load therefore does not block a later call
            // with the same URI.
            Uri currentUri = (Uri) simpleDraweeView.getTag(R.id.tag_url);
            //防止多次加载同一个图片
            if (currentUri != null && uri != null && TextUtils.equals(uri.toString(), currentUri.toString())) {
                return;
            }
            // Clearing before the new request means that if this load fails or is replaced, the
            // view no longer claims to show the previous URI.
            simpleDraweeView.setTag(R.id.tag_url, null);

            GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
            if (hierarchy == null) {
                // A view with no hierarchy gets a default one built from the context's resources,
                // so the setters below always have a target.
                hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).build();
                simpleDraweeView.setHierarchy(hierarchy);
            }
            // The ".gif" test is a substring check on the whole URI string, query included, so
            // "a.gif?x" and "x.gif.png" both count as GIFs and get no fade.
            if (!uri.toString().contains(".gif")) {
                //gif 不需要渐变
                hierarchy.setFadeDuration(300);
            } else {
                hierarchy.setFadeDuration(0);
            }

            // For GIFs the placeholder is left as it was, so the view keeps whatever it showed
            // before rather than the passed placeholder.
            if (!uri.toString().contains(".gif")) {
                hierarchy.setPlaceholderImage(placeholderImage);
            }
            hierarchy.setRetryImage(retryImage);
            // Centers the focus point; Fresco only uses it when the actual image scale type is
            // focus-crop.
            hierarchy.setActualImageFocusPoint(new PointF(0.5f, 0.5f));
            hierarchy.setFailureImage(failureImage);

            simpleDraweeView.setHierarchy(hierarchy);

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            // Passing the old controller lets Fresco reuse it for the new request instead of
            // allocating one per call.
            builder.setOldController(simpleDraweeView.getController());
            // With tap-to-retry on, a failed load shows retryImage and a tap restarts the request;
            // failureImage appears once Fresco stops offering retries.
            builder.setTapToRetryEnabled(true);
            builder.setAutoPlayAnimations(true);

            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);

            // Both sides must be positive. For example, (300, 0) or (0, 0) decodes at full size,
            // while (300, 200) asks the pipeline to downsample toward 300x200.
            if (resWidth > 0 && resHeight > 0) {
                imageRequestBuilder.setResizeOptions(new ResizeOptions(resWidth, resHeight));
            }

            // RGB_565 uses 2 bytes per pixel with no alpha, against 4 for ARGB_8888. A 540x540
            // image then takes 583,200 bytes instead of 1,166,400, but transparent areas lose
            // their alpha.
            imageRequestBuilder.setImageDecodeOptions(new ImageDecodeOptions(new ImageDecodeOptionsBuilder<>()
                    .setBitmapConfig(Bitmap.Config.RGB_565)));

            // Progressive JPEGs show intermediate scans. onIntermediateImageSet does nothing, so
            // the tag is written only for the final image.
            imageRequestBuilder.setProgressiveRenderingEnabled(true);

            if (null != listener) {
                // The postprocessor is only added when a listener is given. Its process(Bitmap)
                // gets the bitmap the view will display, before onFinalImageSet fires, so any
                // pixels the listener changes show up on screen.
                imageRequestBuilder.setPostprocessor(new BasePostprocessor() {

                    public String getName() {
                        return "redMeshPostprocessor";
                    }

                    @Override
                    public CacheKey getPostprocessorCacheKey() {
                        // No key: the processed result is not cached, so process() and the
                        // listener run for every view that loads the URI.
                        return null;
                    }

                    @Override
                    public void process(final Bitmap bitmap) {
                        listener.complete(simpleDraweeView, bitmap, uri.toString());
                    }
                });
            }

            ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    // Without image info the load is not recorded, so the same URI can be
                    // requested again.
                    if (imageInfo == null) {
                        return;
                    }
                    // The stored Uri is the one actually requested, suffix included, which is what
                    // the early-return check at the top of this method compares against.
                    simpleDraweeView.setTag(R.id.tag_url, uri);
                    if (listener != null) {
                        listener.onFinalImageSet(id, imageInfo, animatable);
                    }
                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    // Logs against the controller id; the tag stays cleared, so calling again with
                    // the same URI retries the load.
                    FLog.e(getClass(), throwable, "Error loading %s", id);
                }
            };

            builder.setControllerListener(controllerListener);
            builder.setImageRequest(imageRequestBuilder.build());
            simpleDraweeView.setController(builder.build());
        } catch (Exception e) {
        }
    }

    public void disPlayImage(Context context, SimpleDraweeView simpleDraweeView, Uri uri, int placeholderImage, int failureImage, int retryImage, OnImageLoaderListener listener) {
        disPlayImageResWH(context, simpleDraweeView, uri, placeholderImage, failureImage, retryImage, listener, 0, 0);
    }

    public void loadImageByUrl(final Context context, final ImageView view, String url, final float resWidth, final float resHeight, final OnImageLoaderListener listener) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // No file-scheme or suffix handling here; the string must already be a full URI.
        final Uri uri = Uri.parse(url);


        // This method reads the tag but never writes it, so it only skips a load when other code
        // stored the same URI on this view.
        Uri currentUri = (Uri) view.getTag(R.id.tag_url);
        //防止多次加载同一个图片
        if (currentUri != null && uri != null && TextUtils.equals(uri.toString(), currentUri.toString())) {
            return;
        }

        ResizeOptions resizeOptions = null;
        // The float sizes are truncated by the int cast, so 120.7 becomes 120. Any non-zero value,
        // negative ones included, turns on resizing; if either side is zero, the image decodes at
        // full size.
        if (resWidth != 0 && resHeight != 0) {
            resizeOptions = new ResizeOptions((int) resWidth, (int) resHeight);
        }

        // The second setter overrides the first, leaving progressive rendering on.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(false)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(resizeOptions)
                .build();

        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);

        // The callback runs on the UI thread. The pipeline releases its bitmap after the
        // callback, so the view gets a copy.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                // An immutable copy in the same config; the view and the listener share this copy
                // rather than the pipeline's bitmap.
                Bitmap copy = bitmap.copy(bitmap.getConfig(), false);
                view.setImageDrawable(new BitmapDrawable(copy));
                if (listener != null) {
                    listener.complete(view, copy, uri.toString());
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * 直接转成bitmap
     */
    public void loadImageByUrl(final Context context, final String url, final OnImageLoaderListener listener, int resWidth) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Lazily built once and then shared by every call. Its background-task executor delivers
        // results off the UI thread, so a listener that touches views must switch threads itself.
        if (defaultExecutorSupplier == null) {
            defaultExecutorSupplier = new DefaultExecutorSupplier(3);
        }

        final Uri uri = Uri.parse(url);

        // A square of the given width; the overload without one uses 240.
        ResizeOptions resizeOptions = new ResizeOptions(resWidth, resWidth);

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(false)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(resizeOptions)
                .build();

        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bmp) {
                if (bmp == null) {
                    return;
                }
                if (listener != null) {
                    // The listener gets the pipeline's own bitmap, with no copy, so it must copy
                    // the bitmap inside complete to keep it after the callback returns.
                    listener.complete(null, bmp, url);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, defaultExecutorSupplier.forBackgroundTasks());
    }

    /**
     * 直接转成bitmap
     */
    public void loadImageByUrl(final Context context, final String url, final OnImageLoaderListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Uri uri = Uri.parse(url);
        // A fixed 240x240 resize target, matching the default named in the width overload.
        ResizeOptions resizeOptions = new ResizeOptions(240, 240);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(false)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(resizeOptions)
                .build();

        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);

        // CallerThreadExecutor runs the callback on whichever thread finishes the fetch, which can
        // be a pipeline thread or the caller's thread when the result is already cached.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bmp) {
                if (bmp == null) {
                    return;
                }
                if (listener != null) {
                    listener.complete(null, bmp, url);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * The view is only used for the tag check and is never updated; the result goes to the Handler
     * instead.
     */
    public void loadImageByUrl(final Context context, final ImageView view, String url, final int resWidth, final int resHeight, final Handler mhandler) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Uri uri = Uri.parse(url);

        Uri currentUri = (Uri) view.getTag(R.id.tag_url);
        //防止多次加载同一个图片
        if (currentUri != null && uri != null && TextUtils.equals(uri.toString(), currentUri.toString())) {
            return;
        }
        ResizeOptions resizeOptions = null;
        if (resWidth != 0 && resHeight != 0) {
            // Unlike the SimpleDraweeView path, any non-zero pair, negatives included, turns on
            // resizing here.
            resizeOptions = new ResizeOptions(resWidth, resHeight);
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(false)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(resizeOptions)
                .build();

        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                // Message what 1 carries in obj whatever ImageUtil.resizeImage returns for the
                // pipeline bitmap and the requested size. It is passed even when both sizes are
                // zero, and the Handler receives it on its own looper thread.
                mhandler.sendMessage(mhandler.obtainMessage(1, ImageUtil.resizeImage(bitmap, resWidth, resHeight)));
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, CallerThreadExecutor.getInstance());
    }
}
