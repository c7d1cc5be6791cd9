package com.galriza.doya.views.dialog;

import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton that shows at most one LoadingFgDialog at a time. Calls to show() are
 * ignored until hide() resets the flag.
 */
public class LoadingDialogManager {
    private Map<String, LoadingFgDialog> mDialogpool = new HashMap();
    private boolean mflag;

    private LoadingDialogManager(){

    }

    private static class Holder{
        private static LoadingDialogManager Instance = new LoadingDialogManager();
    }

    public static LoadingDialogManager instance(){
        return Holder.Instance;
    }

    public void show(FragmentManager manager){
        if(mflag){
            return;
        }

        mflag = true;

        LoadingFgDialog str = mDialogpool.get("dgk");

        if(str != null){
            str.show(manager,"s");
        }else{
            LoadingFgDialog pp = LoadingFgDialog.instance();
            mDialogpool.put("dgk",pp);
            pp.show(manager, "s");
        }
    }

    public void hide(){
        LoadingFgDialog dog = mDialogpool.get("dgk");

        if(dog != null){
            // A dialog whose screen is already torn down is gone with it and can't be dismissed.
            if(dog.isAdded())
                dog.dismissAllowingStateLoss();
            // Removing the entry makes the next show() create a new dialog instance.
            mDialogpool.remove("dgk");
        }

        mflag = false;
    }
}
