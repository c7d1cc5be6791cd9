/*
 * Supplies a view pager with one SubCategoryFragment per PrimaryCategory in the list and uses each
 * category's name as the tab title.
 */
package com.galriza.doya.fragments.category;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galriza.doya.adapters.CommonFragmentViewPagerAdapter;
import com.galriza.doya.beans.beanv2.PrimaryCategory;

import java.util.List;

public class CateFragmentAdapter extends CommonFragmentViewPagerAdapter {
    private List<PrimaryCategory> mdatas;

    public CateFragmentAdapter(FragmentManager fm,List<PrimaryCategory> list) {
        super(fm);
        this.mdatas = list;
    }

    public void setDatas(List<PrimaryCategory> list){
        // A null or empty list is ignored, so the pager keeps its previous pages and is not
        // notified.
        if (list == null || list.isEmpty()){
            return;
        }
        this.mdatas = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return SubCategoryFragment.instance(mdatas.get(position));
    }

    @Override
    public int getCount() {
        // A null list, which the constructor accepts, gives zero pages.
        return mdatas != null?mdatas.size():0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        PrimaryCategory primaryCategory = mdatas.get(position);
        // A null entry falls back to the base adapter's title.
        if (primaryCategory != null){
            return primaryCategory.name;
        }
        return super.getPageTitle(position);
    }
}
