/*
 * Fragment pager adapter whose pages come from a listener set with setFgListener, while titles and
 * count come from the base class's title list.
 */
package com.galriza.doya.v2.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.Objects;

public class NightMarketAdapter extends BaseComFrgVpAdapter {

    private BaseComFrgVpAdapter.FragmentAdapterListener fgListener ;

    public NightMarketAdapter(FragmentManager fm) {
        super(fm);
    }

    public NightMarketAdapter(FragmentManager fm, List<String> pageTitles) {
        super(fm, pageTitles);
    }


    public void setFgListener(@Nullable BaseComFrgVpAdapter.FragmentAdapterListener fgListener) {
        this.fgListener = fgListener;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // With no listener set, a request for a new page fails here with NullPointerException
        // carrying this message.
        return Objects.requireNonNull(fgListener, "fragmentAdapterListener must not be null").onGetItem(position);
    }
}
