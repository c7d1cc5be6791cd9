/*
 * Fragment pager adapter that asks a listener set with setFgListener for each page's fragment,
 * with titles and page count taken from the base class's title list.
 */
package com.galriza.doya.v2.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.Objects;

public class HomePageAdapter extends BaseComFrgVpAdapter {

    private FragmentAdapterListener fgListener ;

    public HomePageAdapter(FragmentManager fm) {
        super(fm);
    }

    public HomePageAdapter(FragmentManager fm, List<String> pageTitles) {
        super(fm, pageTitles);
    }


    public void setFgListener(@Nullable FragmentAdapterListener fgListener) {
        this.fgListener = fgListener;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Throws NullPointerException with this message if the pager needs a new fragment before a
        // listener is set.
        return Objects.requireNonNull(fgListener, "fragmentAdapterListener must not be null").onGetItem(position);
    }
}
