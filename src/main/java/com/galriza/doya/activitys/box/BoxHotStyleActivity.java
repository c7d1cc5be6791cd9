/*
 * Screen that shows the "style" categories in a three-column grid. create sets up the toolbar, the
 * empty data list, pull-to-refresh and the adapter, then loads the list. reflush asks BoxGoodsApi
 * for the styles and swaps them into mDatas, which InnerAdapter reads for its item count and each
 * cell. Tapping a cell opens the item list for that style's id and name.
 */
package com.galriza.doya.activitys.box;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.adapters.CommonViewHolder;
import com.galriza.doya.api.BoxGoodsApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.BoxHead;
import com.galriza.doya.net.RxSchedulers;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.AppHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltator.imageserver.ImageManager;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BoxHotStyleActivity extends BaseActivity {

    /**
     * These views are assigned by BoxHotStyleActivity_ViewBinding, so they are null until binding
     * has run.
     */
    @BindView(R.id.tv_title)
    TextView mTitleTextView;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Shared by reflush, which refills it, and InnerAdapter, which reads it; it must exist before
     * the adapter is attached or a refresh finishes.
     */
    private List<BoxHead.Style> mDatas;
    private BoxHotStyleActivity.InnerAdapter mAdapter;

    public static void start(Context context){
        context.startActivity(new Intent(context, BoxHotStyleActivity.class));
    }

    @Override
    protected void create(Bundle savedInstanceState) {

        // The order matters: initData creates mDatas before the adapter can read it, and the first
        // reflush runs only after the adapter exists, so its callback can notify it.
        setToolBar();
        initView();
        initData();
        initListener();
        initRecyclerView();

        reflush();
    }

    private void setToolBar() {
        mTitleTextView.setText("风格");
        mToolBar.setNavigationIcon(AppHelper.geBackDrawable(this));
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mDatas = new ArrayList<>();
    }

    private void initListener() {
        // The refresh spinner cycles through these four colors.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.nav_bg, R.color.green, R.color.yellow, R.color.red);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reflush();
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        mAdapter = new InnerAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The "styles" = "1" parameter selects style data from the shared banner-and-classes endpoint.
     * The response is delivered on the main thread and is tied to the activity's lifecycle.
     */
    private void reflush(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("styles", "1");
        RetrofitService.getInstance().getApiService(BoxGoodsApi.class)
                .getBannerAndClassesList(params)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<ApiResponse<BoxHead>>(){
                               @Override
                               public void accept(ApiResponse<BoxHead> resp) {
                                   // The spinner stops on every response, including unusable ones.
                                   mSwipeRefreshLayout.setRefreshing(false);
                                   // The list is replaced only when the request succeeded and
                                   // returned at least one style; a failed or empty response
                                   // leaves the old list on screen.
                                   if (resp !=null && resp.state && resp.data != null && resp.data.styles !=null && !resp.data.styles.isEmpty()){
                                       mDatas.clear();
                                       mDatas.addAll(resp.data.styles);
                                       mAdapter.notifyDataSetChanged();
                                   }
                    }
                },new ThrowConsumer(this, t -> mSwipeRefreshLayout.setRefreshing(false)));
    }



    private void initView() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_box_hot_type;
    }

    /**
     * Each cell shows a style's cover image and name; a tap opens that style's item list.
     */
    public class InnerAdapter extends RecyclerView.Adapter<CommonViewHolder> {


        @Override
        public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommonViewHolder(LayoutInflater.from(BoxHotStyleActivity.this).inflate(R.layout.layout_box_style_item,parent,false));
        }


        @Override
        public void onBindViewHolder(CommonViewHolder holder, int position) {
            BoxHead.Style info = mDatas.get(position);
            SimpleDraweeView simpleDraweeView = holder.getView(R.id.simpleDraweeView);
            // The transparent color is passed to the image loader along with the cover.
            ImageManager.instance().disPlayImage(BoxHotStyleActivity.this, simpleDraweeView, info.cover, R.color.transparent);
            TextView tv_name = holder.getView(R.id.tv_name);
            tv_name.setText(info.name);
            // The listener is set again on every bind, so a recycled cell opens the style it
            // currently shows.
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkipActivityService.toBoxItemListActivtybyAid(BoxHotStyleActivity.this,info.id,info.name);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

    }



}
