/*
 * A dialog fragment whose view is a loading animation, started as soon as the view is created.
 */
package com.galriza.doya.views.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.galriza.doya.R;
import com.galriza.doya.views.LoadingAnimationView;

/**
 * Modal "加载中" dialog shown by LoadingDialogManager. It cannot be cancelled by the user.
 */
public class LoadingFgDialog extends DialogFragment {

    public static LoadingFgDialog instance() {
        LoadingFgDialog dialog = new LoadingFgDialog();
        // Back presses and outside touches cannot dismiss it; it closes only when dismissed in
        // code.
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the layout's own content visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_loading_fg, container, false);
        ((LoadingAnimationView) view.findViewById(R.id.loading_animation_view)).show();
        return view;
    }
}
