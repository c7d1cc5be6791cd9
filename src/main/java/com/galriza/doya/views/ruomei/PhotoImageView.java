package com.galriza.doya.views.ruomei;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galriza.doya.R;
import com.galriza.doya.views.dialog.ImagesPreviewDialog;
import com.teltator.imageserver.ImageManager;

import java.util.List;

/**
 * A square thumbnail of one picture in a comment. A tap opens all the comment's pictures in the
 * full-screen viewer at this one.
 */
public class PhotoImageView extends SimpleDraweeView {

    public PhotoImageView(Context context, String url, List<String> urls, int index) {
        super(context);
        int size = getResources().getDimensionPixelSize(R.dimen.comment_photo_size);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
        params.rightMargin = params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.comment_photo_margin);
        setLayoutParams(params);
        ImageManager.instance().disPlayImage(context, this, url);
        setOnClickListener(v -> {
            ImagesPreviewDialog dialog = new ImagesPreviewDialog(context);
            dialog.setData(urls);
            dialog.show(index);
        });
    }
}
