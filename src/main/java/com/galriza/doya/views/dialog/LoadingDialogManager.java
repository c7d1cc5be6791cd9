/*
 * Process-wide singleton that keeps one loading dialog fragment on screen at a time, stored in a
 * map under a fixed key; show creates or reuses it and sets mShowing, and hide dismisses it, drops
 * it and clears the flag.
 */
package com.galriza.doya.views.dialog;

import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

public class LoadingDialogManager {
    private Map<String, LoadingFgDialog> mDialogpool = new HashMap();
    private boolean mShowing;

    private LoadingDialogManager(){

    }

    /**
     * Holder idiom: the instance is created on the first instance() call, and class initialization
     * runs once even under concurrent calls.
     */
    private static class Holder{
        private static LoadingDialogManager Instance = new LoadingDialogManager();
    }

    public static LoadingDialogManager instance(){
        return Holder.Instance;
    }

    public void show(FragmentManager manager){
        // Repeated show calls do nothing until hide clears the flag.
        if(mShowing){
            return;
        }

        mShowing = true;

        LoadingFgDialog dialog = mDialogpool.get("dgk");

        if(dialog != null){
            dialog.show(manager,"s");
        }else{
            LoadingFgDialog newDialog = LoadingFgDialog.instance();
            mDialogpool.put("dgk",newDialog);
            newDialog.show(manager, "s");
        }
    }

    public void hide(){
        LoadingFgDialog dialog = mDialogpool.get("dgk");

        if(dialog != null){
            // A dialog whose screen is already torn down is gone with it and can't be dismissed.
            if(dialog.isAdded())
                dialog.dismissAllowingStateLoss();
            mDialogpool.remove("dgk");
        }

        mShowing = false;
    }
}
