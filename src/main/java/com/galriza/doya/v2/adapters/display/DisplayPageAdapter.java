/*
 * Fragment pager adapter that gets each page's fragment from a listener set with setFgListener,
 * and its titles and page count from the base class's title list.
 */
package com.galriza.doya.v2.adapters.display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galriza.doya.v2.adapters.BaseComFrgVpAdapter;

import java.util.List;
import java.util.Objects;

public class DisplayPageAdapter extends BaseComFrgVpAdapter {

    private FragmentAdapterListener fgListener ;

    public void setFgListener(@Nullable FragmentAdapterListener fgListener) {
        this.fgListener = fgListener;
    }

    public DisplayPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public DisplayPageAdapter(FragmentManager fm, List<String> pageTitles) {
        super(fm, pageTitles);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        // Fails with NullPointerException and this message if the pager needs a fragment while no
        // listener is set.
        return Objects.requireNonNull(fgListener, "fragmentAdapterListener must not be null").onGetItem(position);
    }
}
