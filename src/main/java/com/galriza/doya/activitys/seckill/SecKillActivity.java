/*
 * Screen whose only content is a fresh SecKillFragment, handed to BaseAddFragmentActivity through
 * getAddFragment each time that method is called.
 */
package com.galriza.doya.activitys.seckill;

import androidx.fragment.app.Fragment;

import com.galriza.doya.activitys.common.BaseAddFragmentActivity;
import com.galriza.doya.fragments.seckill.SecKillFragment;

public class SecKillActivity extends BaseAddFragmentActivity{
    @Override
    protected Fragment getAddFragment() {
        return new SecKillFragment();
    }
}
