/*
 * Builds a single grid page from the items and tab index in its arguments, creating the view
 * afresh from those arguments each time.
 */
package com.galriza.doya.v2.home.home_first;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.HomeHeadItemBean;
import com.galriza.doya.v2.adapters.home.CategoryhomeAdapter;

import java.util.ArrayList;

/**
 * One page of the home category grid: up to 10 entries in two rows of five.
 */
public class RecFragment extends Fragment {
    private static final String ARG_ITEMS = "items";
    private static final String ARG_TAB_INDEX = "tab_index";

    public static Fragment newInstance(ArrayList<HomeHeadItemBean> items, int tabIndex) {
        RecFragment fragment = new RecFragment();
        Bundle args = new Bundle();
        // Parcelable items let the list survive fragment recreation along with the rest of the
        // arguments.
        args.putParcelableArrayList(ARG_ITEMS, items);
        args.putInt(ARG_TAB_INDEX, tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_rec, container, false);
        // Five columns, so ten items fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // The arguments are read without a null check, so the fragment must be created through
        // newInstance.
        CategoryhomeAdapter adapter = new CategoryhomeAdapter(getContext(), getArguments().getInt(ARG_TAB_INDEX));
        adapter.setDatas(getArguments().getParcelableArrayList(ARG_ITEMS));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
