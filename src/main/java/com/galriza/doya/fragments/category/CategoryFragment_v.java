/*
 * Shows primary categories as a vertical tab strip linked to a vertical pager of child pages,
 * under a search bar whose hint is a hot word read from shared preferences. initViews keeps the
 * root view, and initDatas wires the search tap and loads the hint; getObservable supplies the
 * category request. onCompleteLoadData builds the pager and tabs on the first result and refreshes
 * them on each later one. A failed request inflates a network-error layout once, and tapping that
 * layout retries the load. The search screen receives mSearchWords and mHotWordIndex so it can
 * reuse the same words and hint position.
 */
package com.galriza.doya.fragments.category;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.galriza.doya.R;
import com.galriza.doya.activitys.search.SearchWordsActivity;
import com.galriza.doya.api.BoxGoodsApi;
import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.SearchWord;
import com.galriza.doya.beans.beanv2.PrimaryCategory;
import com.galriza.doya.fragments.common.CommonCusLayoutFragment_v4;
import com.galriza.doya.views.verticalviewpager.VerticalTabLayout;
import com.galriza.doya.views.verticalviewpager.VerticalViewPager;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.common.utils.JsonUtil;
import com.teltator.common.utils.LogUtil;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class CategoryFragment_v extends CommonCusLayoutFragment_v4<List<PrimaryCategory>> implements SimpleImmersionOwner {
    /**
     * These four fields are set by CategoryFragment_v_ViewBinding. initDatas uses mrlSearcView,
     * and loadHotWords uses mTopTipText, so binding must happen before those run.
     */
    @BindView(R.id.vttab)
    VerticalTabLayout mtabLayout;
    @BindView(R.id.vtviewpager)
    VerticalViewPager mViewPager;
    //search layout
    @BindView(R.id.tv_searchview)
    TextView mTopTipText;
    @BindView(R.id.lt_topsearch)//only onclick
    RelativeLayout mrlSearcView;
    /**
     * Stays null until the first requestError inflates it from the ViewStub.
     */
    private LinearLayout netErrorLayout;

    /**
     * Created on the first hot-word load that has words, and reused after that.
     */
    private Random mrandom;
    /**
     * Holds every parsed hot word, not just the one shown as the hint, and is sent as a parcelable
     * list to the search screen.
     */
    private ArrayList<SearchWord> mSearchWords;
    /**
     * Position in mSearchWords of the word shown as the hint; it stays 0 when no hint is chosen.
     */
    private int mHotWordIndex;
    /**
     * Null until the first successful load, and it decides whether onCompleteLoadData builds the
     * tabs or updates them.
     */
    private CateFragmentAdapter mAdapter;


    @Override
    protected boolean isLoadingViibility() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_category_v;
    }

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.page_category);
    }


    /**
     * Kept so that requestError can find the error ViewStub later.
     */
    private View mrootView;

    @Override
    protected void initViews(View mrootView) {
        this.mrootView = mrootView;
    }

    @Override
    protected void setToolBar(Toolbar toolbar) {
        // Only the navigation icon is removed; the toolbar is otherwise left as it is.
        toolbar.setNavigationIcon(null);//此处去掉导航栏默认处理
    }

    @Override
    protected void initDatas() {
        mSearchWords = new ArrayList<>();
        // The list and index are read when the tap happens, so the search screen gets whatever
        // loadHotWords last stored.
        mrlSearcView.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), SearchWordsActivity.class);
            intent.putParcelableArrayListExtra("hotwords", mSearchWords);
            intent.putExtra("index_", mHotWordIndex);
            getActivity().startActivity(intent);
        });

        loadHotWords();
    }

    @Override
    protected void initEnd() {

    }

    @Override
    protected Observable<ApiResponse<List<PrimaryCategory>>> getObservable(HashMap<String, Object> paramsMap) {
        return RetrofitService.getInstance().getApiService(BoxGoodsApi.class).getCategoryList(paramsMap);
    }

    @Override
    protected void requestError() {
        super.requestError();
        // A ViewStub can be inflated only once and then leaves the view tree, so the layout is
        // inflated on the first error only and reused on later ones.
        if (netErrorLayout == null) {
            ViewStub viewStub = mrootView.findViewById(R.id.vs_net_error);
            netErrorLayout = (LinearLayout) viewStub.inflate();
        }
        isFirst = false;
        // Tapping the error layout starts the whole category load again; the layout is hidden
        // again only after a successful load.
        netErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoadData();
            }
        });
    }

    /**
     * 加载热搜关键词
     */
    private void loadHotWords() {
        // The stored value is a JSON list of SearchWord; a missing or empty value leaves the hint
        // and the list unchanged.
        String words = RMSharedPreference.getInstance().getValue("hotwords");
        if (!TextUtils.isEmpty(words)) {
            try {
                List<SearchWord> searchWords = JsonUtil.getListFromJSON(SearchWord.class, words);
                if (searchWords != null && searchWords.size() > 0) {
                    if (mrandom == null) {
                        mrandom = new Random();
                    }

                    // It makes up to three random picks to find a name longer than one character.
                    // For example, with 5 words and draws 3, 1 and 4: "x" at 3 and "y" at 1 are
                    // too short, so word 4 is read last. It becomes the hint if it is long enough,
                    // or, in the last round, if it is just non-empty. If every word checked is
                    // empty, the hint stays as it was.
                    int i = mrandom.nextInt(searchWords.size());
                    for (int ii = 0; ii < 3; ii++) {
                        SearchWord searchWord = searchWords.get(i);
                        if (searchWord.name.length() > 1) {
                            mTopTipText.setHint(searchWord.name);
                            mHotWordIndex = i;
                            break;
                        } else {
                            i = mrandom.nextInt(searchWords.size());
                            // In the last round the fallback uses the word just checked, not the
                            // new index drawn above. Its position comes from indexOf, which gives
                            // the first element equal to it.
                            if (ii == 2 && searchWord.name.length() > 0) {
                                mTopTipText.setHint(searchWord.name);
                                mHotWordIndex = searchWords.indexOf(searchWord);
                            }
                        }
                    }
                    // The whole parsed list is stored whatever hint was chosen, replacing any
                    // earlier words.
                    mSearchWords.clear();
                    mSearchWords.addAll(searchWords);
                }

            } catch (Exception e) {
                // A parse or lookup failure is only printed, which leaves the hint and
                // mSearchWords as they were.
                e.printStackTrace();
            }

        }
    }


    @Override
    protected void onCompleteLoadData(List<PrimaryCategory> data) {
        if (netErrorLayout != null) {
            // Hides the error layout from an earlier failure once data arrives.
            netErrorLayout.setVisibility(View.GONE);
        }
        // On the first result the adapter, the tab listener and the tab views are created. Later
        // results reuse the adapter through setDatas and only rebuild the tab views.
        if (mAdapter == null) {
            mAdapter = new CateFragmentAdapter(getChildFragmentManager(), data);
            mViewPager.setAdapter(mAdapter);
            mtabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(VerticalTabLayout.VerticalTab tab) {
                    // Switches page without animation, then marks the selected tab in the cate_tab
                    // colour and bold type; onTabUnselected sets black_32 and normal type back.
                    mViewPager.setCurrentItem(tab.getPosition(), false);
                    View customView = tab.getCustomView();
                    if (customView != null) {
                        TextView tv = customView.findViewById(R.id.tvtab);
                        tv.setTextColor(getResources().getColor(R.color.cate_tab));
                        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }

                @Override
                public void onTabUnselected(VerticalTabLayout.VerticalTab tab) {
                    View customView = tab.getCustomView();
                    if (customView != null) {
                        LogUtil.e("tab --unselected-->  ");
                        TextView tv = customView.findViewById(R.id.tvtab);
                        tv.setTextColor(getResources().getColor(R.color.black_32));
                        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                }

                @Override
                public void onTabReselected(VerticalTabLayout.VerticalTab tab) {
                }
            });

            // After the tabs are linked to the pager, tab i gets a custom view named after
            // data.get(i); a null entry leaves that tab's text empty.
            mtabLayout.setupWithViewPager(mViewPager);
            for (int i = 0; i < mtabLayout.getTabCount(); i++) {
                VerticalTabLayout.VerticalTab tab = mtabLayout.getTabAt(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cus_tab, null);
                TextView textView = view.findViewById(R.id.tvtab);
                PrimaryCategory primaryCategory = data.get(i);

                if (primaryCategory != null) {
                    textView.setText(primaryCategory.name);
                }
                // Tab 0 gets the selected styling up front, because no selection callback has
                // styled any tab yet.
                if (i == 0) {
                    textView.setTextColor(getContext().getResources().getColor(R.color.cate_tab));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

                // The click callback passed with the custom view does nothing; page changes come
                // from the tab-selected listener above.
                tab.setCustomView(view, tab1 -> {

                });
            }

        } else {
            LogUtil.e("adapp setnewdate---------  ");
            // Later loads hand the new list to the existing adapter and rebuild every tab view
            // with the same naming and first-tab styling as the first build.
            mAdapter.setDatas(data);
            for (int i = 0; i < mtabLayout.getTabCount(); i++) {
                VerticalTabLayout.VerticalTab tab = mtabLayout.getTabAt(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cus_tab, null);
                TextView textView = view.findViewById(R.id.tvtab);
                PrimaryCategory primaryCategory = data.get(i);

                if (primaryCategory != null) {
                    textView.setText(primaryCategory.name);
                }
                if (i == 0) {
                    textView.setTextColor(getContext().getResources().getColor(R.color.cate_tab));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                tab.setCustomView(view, tab1 -> {
                });

            }
        }
    }

    /*沉浸式支持-------------------------*/
    private SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSimpleImmersionProxy.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mSimpleImmersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
    }

    /**
     * True if import immersion, else false
     */
    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

}
