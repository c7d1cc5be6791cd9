/*
 * Shows a CollectionFragment full screen by supplying it as the fragment the base activity adds on
 * first creation.
 */
package com.galriza.doya.activitys.collection;

import androidx.fragment.app.Fragment;

import com.galriza.doya.activitys.common.BaseAddFragmentActivity;
import com.galriza.doya.fragments.collection.CollectionFragment;

public class CollectionActivity extends BaseAddFragmentActivity {
    @Override
    protected Fragment getAddFragment() {
        return new CollectionFragment();
    }
}
