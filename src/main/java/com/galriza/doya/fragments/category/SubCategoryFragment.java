/*
 * Builds one category page from the PrimaryCategory stored in its arguments. instance puts the
 * category into the bundle, and onCreateView reads it back, hands it to a CategoryAdapter and lays
 * the items out in a three-column grid where banner items fill a whole row.
 */
package com.galriza.doya.fragments.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.PrimaryCategory;

/**
 * One page of the category tab: the category's banner across the top, then its subcategories
 * three to a row.
 */
public class SubCategoryFragment extends Fragment {
    private static final String ARG_CATEGORY = "category";

    /**
     * Use this factory rather than the constructor: the category travels in the arguments bundle,
     * so the fragment can still read it after the system recreates it.
     */
    public static Fragment instance(PrimaryCategory primaryCategory) {
        SubCategoryFragment fragment = new SubCategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CATEGORY, primaryCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cast straight to RecyclerView, so fragment_sub_category must have a
        // RecyclerView as its root view.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_sub_category, container, false);
        CategoryAdapter adapter = new CategoryAdapter((PrimaryCategory) getArguments().getSerializable(ARG_CATEGORY), getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Banner items take all 3 spans of a row and every other item takes 1, so three
                // subcategories sit side by side below the banner.
                return adapter.getItemViewType(position) == CategoryAdapter.CATEGORY_TYPE_BANNER ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
