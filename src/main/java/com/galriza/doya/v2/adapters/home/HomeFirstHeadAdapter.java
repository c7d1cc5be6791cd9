/*
 * Feeds a RecyclerView with the home page's header rows, choosing a layout from each HomeHeadData
 * item's type field and filling it with banners, magnet grids, countdown sales, weekly picks, a
 * flash-sale strip, a middle banner or a paged category grid. setDatas accepts a new list only
 * when it differs from the last one, and then clears the record of bound views so each row binds
 * again. Binders skip views they have already filled: most check a set of item-view hash codes,
 * while magnet and category rows compare an MD5 tag of their content. Banners and countdown views
 * made while binding are kept in a map and a set, so the host's onResume, onStop, onHiddenChanged
 * and onVisibleToUser calls start or stop all of them together. The category pager is built with
 * the manager from setFragmentManager, and the middle banner's two side images come from
 * setDoubleImages.
 */
package com.galriza.doya.v2.adapters.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.donkingliang.consecutivescroller.ConsecutiveViewPager;
import com.galriza.commonview.XBanner;
import com.galriza.commonview.indicator.IndicatorView;
import com.galriza.commonview.transformer.Transformer;
import com.galriza.doya.R;
import com.galriza.doya.beans.beanv2.HomeHeadData;
import com.galriza.doya.beans.beanv2.HomeHeadItemBean;
import com.galriza.doya.beans.beanv2.SecItemBean;
import com.galriza.doya.utils.AppHelper;
import com.galriza.doya.v2.adapters.HomePageAdapter;
import com.galriza.doya.v2.home.home_first.RecFragment;
import com.galriza.doya.views.event.NMEventHandle;
import com.galriza.doya.views.ruomei.RMMagnetLayout2;
import com.galriza.doya.views.ruomei.home.HomeCollocationWeeksView;
import com.galriza.doya.views.ruomei.home.HomePageLimitTimeView2;
import com.galriza.doya.views.ruomei.home.HomeSingleGoodQualityView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.tools.ScreenUtils;
import com.teltator.common.utils.DateUtil;
import com.teltator.common.utils.LogUtil;
import com.teltator.common.utils.MD5Util;
import com.teltator.imageserver.ImageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class HomeFirstHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HomeHeadData> mDatas;
    private Context mContext;
    /**
     * Banners keyed by adapter position; a later bind at the same position replaces the entry, so
     * only the newest banner per position is started or stopped by the lifecycle calls.
     */
    private HashMap<Integer,XBanner> mXbanners;
    /**
     * Copy of the last accepted list, compared element by element with any incoming list in
     * homeHeadDataChanged.
     */
    private ArrayList<HomeHeadData> mLastHomeHeadData;
    /**
     * Countdown views created by bindLimitTimeLayout; bindLimitTimeLayout removes one from here
     * when it replaces it.
     */
    private HashSet<HomePageLimitTimeView2> mLimitTimeViewSets;

    private FragmentManager fragmentManager;
    /**
     * Items of the middle banner row's two side images, read at bind time and again inside their
     * click listeners.
     */
    private List<HomeHeadItemBean> mDoubImags;
    /**
     * Tab index passed to every analytics event and to child views and fragments, so their events
     * name the tab they came from.
     */
    private int mTabPageIndex;
    /**
     * Hash codes of item views that have already been bound; a view whose hash is here skips
     * binding until the next accepted setDatas clears the set.
     */
    private HashSet<Integer> mItemSets = new HashSet<>();
    private HashSet<Integer> mMagnetsRecords=new HashSet<>();

    private ConsecutiveViewPager mParentViewPager;

    public void setParentViewPager(ConsecutiveViewPager parentViewPager) {
        mParentViewPager = parentViewPager;
    }

    public HomeFirstHeadAdapter(Context context) {
     this(context,0);//默认为0  为首页推荐的index
    }
    public HomeFirstHeadAdapter(Context context, int TabPageIndex) {
        mContext = context;
        mDatas = new ArrayList<>();
        mXbanners = new HashMap<>();
        mLastHomeHeadData = new ArrayList<>();
        mLimitTimeViewSets=new HashSet<>();
        mTabPageIndex=TabPageIndex;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Keeps the given item list itself rather than a copy; a null argument leaves the earlier
     * images in place.
     */
    public void setDoubleImages (HomeHeadData data){
        if(data!=null){
            mDoubImags = data.data;
        }
    }

    /**
     * A null list is ignored. The list is taken only when its size differs from the current one or
     * an element differs from the last accepted list; an identical list of five equal items, for
     * example, causes no refresh at all.
     */
    public void setDatas(List<HomeHeadData> datas) {
        if (datas == null) {
            return;
        }

        if (datas.size() != mDatas.size() || homeHeadDataChanged(datas)) {
            // Clearing the bound-view record here is what lets every hash-guarded row fill itself
            // again after notifyDataSetChanged.
            mItemSets.clear();
            mDatas.clear();
            mDatas.addAll(datas);
            mLastHomeHeadData.clear();
            mLastHomeHeadData.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Compares position by position with the last accepted list, so reordered but otherwise equal
     * items also count as a change.
     */
    private boolean homeHeadDataChanged(List<HomeHeadData> mDatas) {
        if (mDatas.size() != mLastHomeHeadData.size()) {
            return true;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            if (!HomeEquals(mDatas.get(i), mLastHomeHeadData.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two non-null items are compared with HomeHeadData.equals; if either is null the pair counts
     * as different, so a list holding a null element is always treated as changed.
     */
    private boolean HomeEquals(HomeHeadData homeHeadData, HomeHeadData homeHeadData1) {
        if (homeHeadData != null && homeHeadData1 != null) {
            return homeHeadData.equals(homeHeadData1);
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        HomeHeadData data = mDatas.get(position);
        if (data != null) {
            if( data.type == 3 /*Magnets*/){
                return 300+position;
            }
            if(data.type ==13 /*Cate2*/){
                return 500+position;
            }
            return data.type;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Integer division selects the 300 to 499 range: for 302, 302/300 is 1 and 302/500 is 0,
        // so a magnet holder is created.
        if(type/300 >=1&&(type/500<1)){
            View itemview=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homelayout_head_magnet_v2,viewGroup,false);
            return new MagnetsViewHolder(itemview);
        }
        // Any type of 500 or more is a category row and gets the pager layout.
        if(type/500 >=1){
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_vp_cate, viewGroup, false);
            return new CategoryViewHolderVp(itemView);
        }
        switch (type) {
            case 1:
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_head_banner, viewGroup, false);
                return new BannerViewHolder(itemView);
            case 3:
                View iteview=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homelayout_head_magnet_v2,viewGroup,false);
                return new MagnetsViewHolder(iteview);
            case 4:
                View LayoutLImitTimeCampn=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_homev2_limit_campaign_area,viewGroup,false);
                return new LimitVholder(LayoutLImitTimeCampn);
            case 5:
                View layoutGoodQuality = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_singlegoods_everyweeks_v2,viewGroup,false);
                return new SingleQualityWeeksVholder(layoutGoodQuality);
            case 6:
                View layoutCollocationQuality= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_home_collocation_qulaity_everyweeks_v2,viewGroup,false);
                return new CollocVholder(layoutCollocationQuality);
            case 8:
                View secDaily= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_sec_layout,viewGroup,false);
                return new SecViewHolder(secDaily);
            case 13:
                View cateV2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_vp_cate, viewGroup, false);
                return new CategoryViewHolderVp(cateV2);
            case 10:
                View middleBanner = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_middle, viewGroup, false);
                return new MiddleBannerViewHolder(middleBanner);
            // Any type without a case here, including the base type of a null item, gets a plain
            // text layout that onBindViewHolder never fills.
            default:
                View itv = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tem_text, viewGroup, false);
                return new HeadViewHolder(itv);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The ranges are checked in the same order as in onCreateViewHolder, so each cast matches
        // the holder created for that type.
        if(getItemViewType(i)>=300&&getItemViewType(i)<500){
            bindMagnets((MagnetsViewHolder) viewHolder,i);
            return;
        }
        if(getItemViewType(i)>=500){
            bindCategory2((CategoryViewHolderVp) viewHolder,i);
            return;
        }
        switch (getItemViewType(i)) {
            case 1:
                bindBanner((BannerViewHolder) viewHolder, i);
                break;
            case 3:
                bindMagnets((MagnetsViewHolder) viewHolder, i);
                break;
            case 4:
                bindLimitTimeLayout((LimitVholder) viewHolder, i);
                break;
            case 5:
                bindGoodQualityWeeks((SingleQualityWeeksVholder) viewHolder, i);
                break;
            case 6:
                bindCollocationQualityWeeks((CollocVholder) viewHolder,i);
                break;
            case 8:
                bindSecDaily((SecViewHolder) viewHolder,i);
                break;
            case 13:
                bindCategory2((CategoryViewHolderVp) viewHolder,i);
                break;
            case 10:
                bindMiddleBanner((MiddleBannerViewHolder) viewHolder,i);
                break;
        }
    }
    /**
     * Icon type codes for setCampaignHeadLayout; of these, only the single-item and collocation
     * codes change behaviour, by adding a theme event when the arrow is clicked.
     */
    private final int CAMPAIGN_ICON_TYPE_LIMT =0;
    private final int CAMPAIGN_ICON_TYPE_HOT =1;
    private final int CAMPAIGN_ICON_TYPE_SINGLE =2;
    private final int CAMPAIGN_ICON_TYPE_COLLOCATION =3;
    Random random = new Random();
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Starts every banner recorded in mXbanners, whichever row or bind registered it.
     */
    private void startAutoPlay(){
        if(mXbanners!=null){
            for(XBanner banner : mXbanners.values()){
                if(banner!=null){
                    banner.startAutoPlay();
                }
            }
        }
    }

    private  void stopAutoPlay(){
        if(mXbanners!=null){
            for(XBanner banner : mXbanners.values()){
                if(banner!=null){
                    banner.stopAutoPlay();
                }
            }
        }
    }

    /**
     * Starts every countdown view recorded by bindLimitTimeLayout.
     */
    private void startlimitTimeView(){
        if(mLimitTimeViewSets!=null){
            for(HomePageLimitTimeView2 view: mLimitTimeViewSets){
                if(view!=null){
                    view.start();
                }
            }
        }
    }
    private  void cancleLimitTimeView(){
        if(mLimitTimeViewSets!=null){
            for(HomePageLimitTimeView2 view: mLimitTimeViewSets){
                if(view!=null){
                    view.cancle();
                }
            }
        }
    }

    /**
     * Hiding stops banner autoplay and cancels countdowns; showing starts both again.
     */
    public void onHiddenChanged(boolean isHidden) {
        if(isHidden){
            stopAutoPlay();
            cancleLimitTimeView();
        }else{
            startAutoPlay();
            startlimitTimeView();
        }
    }

    /**
     * The same work as onHiddenChanged with the flag's meaning reversed: visible starts, not
     * visible stops.
     */
    public void onVisibleToUser(boolean isVisibleToUser) {
        if(isVisibleToUser){
            startAutoPlay();
            startlimitTimeView();
        }else{
            stopAutoPlay();
            cancleLimitTimeView();
        }
    }

    /**
     * Restarts banners and countdowns when the host resumes; onStop below undoes it.
     */
    public void onResume(){
        startAutoPlay();
        startlimitTimeView();
    }

    public void onStop(){
        stopAutoPlay();
        cancleLimitTimeView();
    }

    private boolean dataDiff(HomeHeadData oldData,HomeHeadData newData){
        if(oldData!=null&&newData!=null){
            return oldData.equals(newData);
        }
        return false;
    }

    /**
     * Fills the top banner: a click opens the item's link through NMEventHandle and logs a
     * top_banner event with the item's name, and each page shows the item image over a transparent
     * placeholder.
     */
    private void bindBanner(BannerViewHolder holder, int pos) {
        HomeHeadData data = mDatas.get(pos);
        if(data==null)return;
        // The hash is recorded before the list is checked, so a row with no images also counts as
        // bound and stays empty until the next accepted setDatas.
        if(!mItemSets.add(holder.itemView.hashCode())){  //过滤重复刷新
            return;
        }
        List<HomeHeadItemBean> imageData = data.data;
        if (imageData != null && imageData.size() > 0) {
            holder.xbanner.setPageTransformer(Transformer.Default);
            holder.xbanner.setOnItemClickListener((banner, model, view, position) -> {
                HomeHeadItemBean itemBean = ((HomeHeadItemBean) model);
                NMEventHandle.instance().hanleStr(mContext, itemBean.link, itemBean.name);
                AppHelper.addEventWithIndex(mContext, mTabPageIndex, "new_index", "top_banner",itemBean.name);
            });

            holder.xbanner.loadImage((banner, model, view, position) -> {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view;
                HomeHeadItemBean itemBean = (HomeHeadItemBean) model;
                ImageManager.instance().disPlayImage(mContext,simpleDraweeView,itemBean.image, R.color.transparent);
            });

            // Autoplay only when there is more than one image; a single-image banner stays still.
            holder.xbanner.setAutoPlayAble(imageData.size()>1);
            holder.xbanner.setBannerData(R.layout.layout_banner_sdv_with_corner,imageData);
            // Registering the banner here lets the lifecycle methods start and stop its autoplay.
            mXbanners.put(pos,holder.xbanner);
        }
    }

    /**
     * Fills a category row as a swipeable pager of ten items per page. The MD5 tag on the item
     * view lets a rebind with the same content return at once, while new content rebuilds the
     * pager.
     */
    private void bindCategory2(CategoryViewHolderVp vholder, int pos) {
        LogUtil.e("bind---cate after-->  "+pos);
        HomeHeadData data = mDatas.get(pos);
        if(data==null)return;
        List<HomeHeadItemBean> cates = data.data;
        if(cates==null||cates.size()==0)return;
        String datasId=generateDatasId(data);
        if(TextUtils.equals((String) vholder.itemView.getTag(),datasId)){
            return;
        }
        vholder.itemView.setTag(datasId);
        // Each new set of pages gets a pager id of its own, so the pager adapter's fragment tags
        // (id and position) never find another row's or an earlier set's pages.
        vholder.viewPager.setId(View.generateViewId());
        // 每页10个
        ArrayList<List<HomeHeadItemBean>> datas = new ArrayList<>();
        // Page count is size/10 + 1, minus one when the size is an exact multiple of ten: 23 items
        // give 3 pages, 20 items give 3 lowered to 2, 10 items give 2 lowered to 1, and 7 items
        // give 1.
        int mod=cates.size()%10;
        int pages=cates.size()/10+1;
        if(pages>1&&mod==0){
            pages=pages-1;
        }
        /*
         根据数量规划分页
         */
        if(pages==1){
            // With a single page the item list itself becomes the page; no copy is made.
            datas.add(cates);
        }else if(pages>1){
            // Every page but the last is exactly ten items: for 23 items, pages hold indices 0 to
            // 9 and 10 to 19, and the last page below takes 20 to 22.
            for(int i = 0; i < pages-1; i ++){
                List<HomeHeadItemBean> itemBeans = new ArrayList<>();
                int start = i * 10;
                for(int g = start; g < start+10; g++){
                    itemBeans.add(cates.get(g));
                }
                if(itemBeans.size()>0){
                    datas.add(itemBeans);
                }
            }
            // 处理最后一页
            int start = (pages - 1) * 10;
            // The last page takes whatever is left from (pages - 1) * 10 to the end, which is ten
            // items when the size is a multiple of ten and fewer otherwise.
            List<HomeHeadItemBean> lastItemBeans = new ArrayList<>();
            for(int lastStart =start;lastStart<cates.size();lastStart++){
                lastItemBeans.add(cates.get(lastStart));
            }
            datas.add(lastItemBeans);
        }
        ArrayList<Fragment>fragments = new ArrayList<>();
        ArrayList<String> tabTitle = new ArrayList<>();
        for(int i =0; i < datas.size(); i++){
            // One fresh fragment per page; in the single-page case the page is data.data itself,
            // so this cast holds only when that list is an ArrayList.
            fragments.add(RecFragment.newInstance((ArrayList<HomeHeadItemBean>) datas.get(i),mTabPageIndex));
            tabTitle.add(i+"page");
        }
        HomePageAdapter pageAdapter = new HomePageAdapter(fragmentManager, tabTitle);
        // The page adapter gets its fragments from the list built in this bind, by position.
        pageAdapter.setFgListener(positon -> {
            return fragments.get(positon);
        });
        vholder.viewPager.setAdapter(pageAdapter);
        // Removing earlier listeners keeps a rebound pager from stacking one listener per bind.
        vholder.viewPager.clearOnPageChangeListeners();
        vholder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(vholder.indicatorView!=null){
                    // Moves the indicator to the newly selected page.
                    vholder.indicatorView.onPageScrolled(position,0,2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // cate切换指示view
        if(pages>1){
            if(mod==0&&pages>1){//末尾没有不足10个的: pages was already lowered above
                pages=datas.size();
            }
            // The indicator shows the page count, starting on the first page, only when there is
            // more than one page; otherwise it is hidden.
            if(pages>1) {
                vholder.indicatorView.setVisibility(View.VISIBLE);
                vholder.indicatorView.setData(pages, 0);
            }else{
                vholder.indicatorView.setVisibility(View.GONE);
            }
        }else{
            vholder.indicatorView.setVisibility(View.GONE);
        }

    }

    /**
     * 渲染中部banner
     * @param holder
     * @param pos
     */
    private void bindMiddleBanner(MiddleBannerViewHolder holder, int pos) {
        // Fills the middle banner and its two side images. The banner works like the top one but
        // logs middle_banner events and sets an autoplay time of 8000.
        HomeHeadData data = mDatas.get(pos);
        if(data==null)return;
        if(!mItemSets.add(holder.itemView.hashCode())){  //过滤重复刷新
            return;
        }
        // Gives the row 10dp side and top margins, as the other section rows get.
        setHeadItemMargin(holder.itemView);
        {
            List<HomeHeadItemBean> imageData = data.data;
            if (imageData != null && imageData.size() > 0) {
                holder.xBanner.setPageTransformer(Transformer.Default);
                holder.xBanner.setOnItemClickListener((banner, model, view, position) -> {
                    HomeHeadItemBean itemBean = ((HomeHeadItemBean) model);
                    NMEventHandle.instance().hanleStr(mContext, itemBean.link, itemBean.name);
                    AppHelper.addEventWithIndex(mContext, mTabPageIndex, "new_index", "middle_banner",itemBean.name);
                });

                holder.xBanner.loadImage((banner, model, view, position) -> {
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view;
                    HomeHeadItemBean itemBean = (HomeHeadItemBean) model;
                    ImageManager.instance().disPlayImage(mContext,simpleDraweeView,itemBean.image, R.color.transparent);
                });

                holder.xBanner.setAutoPlayAble(imageData.size()>1);
                holder.xBanner.setAutoPalyTime(8000);
                holder.xBanner.setBannerData(R.layout.layout_banner_sdv_with_corner,imageData);
                mXbanners.put(pos,holder.xBanner);
            }
        }

        // The first side item goes to the top image and the second to the bottom image; with fewer
        // items the missing image is left untouched.
        if(mDoubImags!=null){
            if(mDoubImags.size()>0){
                ImageManager.instance().disPlayImage(mContext,holder.sdvTop,mDoubImags.get(0).image);
                // The listener reads mDoubImags at click time, so a later setDoubleImages changes
                // where a click leads even though the shown image changes only on the next bind.
                holder.sdvTop.setOnClickListener(v->{
                    NMEventHandle.instance().hanleStr(mContext, mDoubImags.get(0).link,""+mDoubImags.get(0).name);
                    AppHelper.addEventWithIndex(mContext, mTabPageIndex, "new_index", "img_module",mDoubImags.get(0).name);
                });
            }
            if(mDoubImags.size()>1){
                ImageManager.instance().disPlayImage(mContext,holder.sdvBottom,mDoubImags.get(1).image);
                holder.sdvBottom.setOnClickListener(v->{
                    NMEventHandle.instance().hanleStr(mContext, mDoubImags.get(1).link,""+mDoubImags.get(1).name);
                    AppHelper.addEventWithIndex(mContext, mTabPageIndex, "new_index", "img_module",mDoubImags.get(1).name);
                });
            }
        }
    }

    /**
     * 渲染秒杀推荐
     * @param holder
     * @param pos
     */
    private void bindSecDaily(SecViewHolder holder, int pos) {
        // Unlike the other hash-guarded binders, this one records the view before checking the
        // data, so an empty row is still marked as bound.
        if(!mItemSets.add(holder.itemView.hashCode())){ //过滤重复刷新
            return;
        }
        HomeHeadData data = mDatas.get(pos);
        if(data==null||data.data==null||data.data.isEmpty()){
            return;
        }
        HomeHeadItemBean firstBean=data.data.get(0);
        String timeDesc="";
        try {
            // The heading is built from the hour of the first item's start_time; if DateUtil
            // throws, a fixed fallback heading is used instead.
            timeDesc = DateUtil.getHour(firstBean.start_time)+"点场";
        } catch (Exception e) {
            e.printStackTrace();
            timeDesc="整点抢";
        }
        holder.tvDaily.setText(timeDesc);
        // The four-column grid and its adapter are created only on the first bind of a holder;
        // later binds reuse them and only replace the data.
        if(holder.recyclerView.getLayoutManager()==null){
            holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext,4));
        }
        SecHomeAdapter secHomeAdapter;
        if(holder.recyclerView.getAdapter()==null){
            secHomeAdapter = new SecHomeAdapter(mContext,mTabPageIndex);
            holder.recyclerView.setAdapter(secHomeAdapter);
        }else{
            secHomeAdapter = (SecHomeAdapter) holder.recyclerView.getAdapter();
        }
        ArrayList<SecItemBean> itemBeans = new ArrayList<>();
        // At most four items are shown: a list of seven gives a count of 4, a list of two gives 2.
        int count=data.data.size()>4?4:data.data.size();
        for(int i =0 ; i < count; i ++){
            SecItemBean bean = new SecItemBean();
            HomeHeadItemBean headItemBean = data.data.get(i);
            // Only the cover and the flash-sale price are copied into each entry for the inner
            // adapter.
            bean.cover = headItemBean.cover;
            bean.price = headItemBean.seckill_price;
            itemBeans.add(bean);
        }
        secHomeAdapter.setDatas(itemBeans);
    }

    /**
     * Fills the timed-sale row: a fixed title with the row's link, then one countdown view built
     * from the row's items.
     */
    private void bindLimitTimeLayout(LimitVholder vholder, int pos) {
        HomeHeadData data = mDatas.get(pos);
        if(data==null||data.data==null||data.data.isEmpty())return;
        LinearLayout  itemView= (LinearLayout) vholder.itemView;
        if(!mItemSets.add(itemView.hashCode())){  //过滤重复刷新
            return;
        }
         setHeadItemMargin(itemView);
        {//set  campaign title view
            ConstraintLayout comstraintLay
                    = itemView.findViewById(R.id.ctlayout_campignname);
            // Passes the limited-time icon code with a fixed title text and the row's link for the
            // arrow.
            setCampaignHeadLayout(comstraintLay,CAMPAIGN_ICON_TYPE_LIMT,"限时抢购专区",data.link);
        }
        LinearLayout limitContainer=itemView.findViewById(R.id.ll_limitcontainer);
        // Each bind that passes the guard replaces the countdown view, cancelling the old one.
        // Keeping it in mLimitTimeViewSets lets onResume, onStop and the visibility callbacks
        // start and cancel it.
        for (int i = 0; i < limitContainer.getChildCount(); i++) {
            // The cast expects the container to hold only countdown views added by earlier binds
            // of this method.
            HomePageLimitTimeView2 oldView = (HomePageLimitTimeView2) limitContainer.getChildAt(i);
            oldView.cancle();
            mLimitTimeViewSets.remove(oldView);
        }
        limitContainer.removeAllViews();
        // A new countdown view is built from this row's items each time the guard lets the bind
        // through.
        HomePageLimitTimeView2 limitTimeView = new HomePageLimitTimeView2(mContext, data.data,true);
        limitContainer.addView(limitTimeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mLimitTimeViewSets.add(limitTimeView);
    }
    /**
     * Fills a magnet row. Like the category row it uses the MD5 content tag rather than the hash
     * set, so the same content on the same view is skipped and new content rebuilds the grid.
     */
    private void bindMagnets(MagnetsViewHolder vholder, int pos) {
        HomeHeadData data =mDatas.get(pos);
        if(data==null||data.data==null||data.data.isEmpty())return;
        LinearLayout itemView= (LinearLayout) vholder.itemView;
        String datasId=generateDatasId(data);
        if(TextUtils.equals((String) vholder.itemView.getTag(),datasId)){
            return;
        }
        vholder.itemView.setTag(datasId);
        setHeadItemMargin(itemView);
        {//set  campaign title view
            ConstraintLayout comstraintLay
                    = itemView.findViewById(R.id.ctlayout_campignname);
            // The row's own name and link feed the title and arrow, with the hot icon code.
            setCampaignHeadLayout(comstraintLay,CAMPAIGN_ICON_TYPE_HOT,data.name,data.link);
        }

        {
            LinearLayout magnetsLay=itemView.findViewById(R.id.ll_homehead_magnet_container);
            // The container's parameters are cast to LinearLayout's, so its parent in the row
            // layout is a LinearLayout; width is set to fill and height to wrap the grid.
            ViewGroup.LayoutParams layoutParams= magnetsLay.getLayoutParams();
            ((LinearLayout.LayoutParams)layoutParams).width= ViewGroup.LayoutParams.MATCH_PARENT;
            ((LinearLayout.LayoutParams)layoutParams).height=ViewGroup.LayoutParams.WRAP_CONTENT;
            magnetsLay.setLayoutParams(layoutParams);
            RMMagnetLayout2 mgnetsLayout= (RMMagnetLayout2) LayoutInflater.from(mContext).
                    inflate(R.layout.layout_home_page_magnet_itemv,magnetsLay,false);
            mgnetsLayout.setTabIndex(mTabPageIndex);
            // Any grid left by an earlier bind is removed before the new one is added.
            magnetsLay.removeAllViews();
            magnetsLay.addView(mgnetsLayout);
            // The items are handed to the new grid 500 ms after it is added, not at once.
            mgnetsLayout.postDelayed(() -> {
                mgnetsLayout.setData(data.data);
            },500);

        }
    }

    /**
     * Fills the weekly single-item row: title with the row's name, link and image, then the child
     * view gets the name, tab index and items.
     */
    private void bindGoodQualityWeeks(SingleQualityWeeksVholder vholder, int pos) {
        HomeHeadData data =mDatas.get(pos);
        if(data==null||data.data==null||data.data.isEmpty())return;
        LinearLayout  itemView= (LinearLayout) vholder.itemView;
        if(!mItemSets.add(itemView.hashCode())){ //过滤重复刷新
            return;
        }
        setHeadItemMargin(itemView);
        {//set  campaign title view
            ConstraintLayout comstraintLay
                    = itemView.findViewById(R.id.ctlayout_campignname);
            setCampaignHeadLayout(comstraintLay,CAMPAIGN_ICON_TYPE_SINGLE,data.name,data.link,data.image);
        }
        HomeSingleGoodQualityView goodQualityView=itemView.findViewById(R.id.homeSgqview);
            goodQualityView.setCampignName(data.name);
            goodQualityView.setTabIndex(mTabPageIndex);
            goodQualityView.setData(data.data);
    }

    /**
     * Same flow as the weekly single-item row, using the collocation icon code and the collocation
     * child view.
     */
    private void bindCollocationQualityWeeks(CollocVholder vholder, int pos) {
        HomeHeadData data =mDatas.get(pos);
        if(data==null||data.data==null||data.data.isEmpty())return;
        LinearLayout  itemView= (LinearLayout) vholder.itemView;
        if(!mItemSets.add(itemView.hashCode())){ //过滤重复刷新
            return;
        }
        setHeadItemMargin(itemView);
        {//set  campaign title view
            ConstraintLayout comstraintLay
                    = itemView.findViewById(R.id.ctlayout_campignname);
            setCampaignHeadLayout(comstraintLay,CAMPAIGN_ICON_TYPE_COLLOCATION,data.name,data.link,data.image);
        }
        HomeCollocationWeeksView collocationView=itemView.findViewById(R.id.homeCollocationView);
        collocationView.setCampiginName(data.name);
        collocationView.setTabIndex(mTabPageIndex);
        collocationView.setData(data.data);

    }

    /**
     * @param campaignTitleView
     * @param campaignIconType  0 限时抢购  1 hot热门推荐  2单品crazy everyweeks  3 搭配crazy everyweeks
     */
    private void setCampaignHeadLayout(View campaignTitleView,int campaignIconType,String campaignName,String campaignDesUrl) {
        setCampaignHeadLayout(campaignTitleView,campaignIconType,campaignName,campaignDesUrl,null);
    }

    /**
     * @param campaignTitleView
     * @param campaignIconType  0 限时抢购  1 hot热门推荐  2单品crazy everyweeks  3 搭配crazy everyweeks
     */
    private void setCampaignHeadLayout(View campaignTitleView,int campaignIconType,String campaignName,String campaignDesUrl,String imgUrl) {
        if(campaignTitleView!=null){
            TextView campignNameTv=campaignTitleView.findViewById(R.id.tv_homehead_campginName);
            AppCompatImageView arrow=campaignTitleView.findViewById(R.id.bt_homehead_arrow);
            SimpleDraweeView bannerImage=campaignTitleView.findViewById(R.id.sdv_homehead_campaignbanner);
            if(TextUtils.isEmpty(campaignName)){
                if(arrow!=null){
                    arrow.setVisibility(View.GONE);
                }
                if(campignNameTv!=null){
                    campignNameTv.setVisibility(View.GONE);
                }
            }else{
                if(campignNameTv!=null){
                    campignNameTv.setText(""+campaignName);
                    campignNameTv.setVisibility(View.VISIBLE);
                }
            }

            if(arrow!=null&&!TextUtils.isEmpty(campaignDesUrl)){
                arrow.setVisibility(View.VISIBLE);
                // A click opens the URL; for the single-item and collocation codes it also logs a
                // theme event using the name for both labels.
                arrow.setOnClickListener(v->{

                    onCampaignArrowClick(campaignDesUrl,v);
                    if (campaignIconType==CAMPAIGN_ICON_TYPE_SINGLE||campaignIconType==CAMPAIGN_ICON_TYPE_COLLOCATION){
                        AppHelper.addEvent(mContext, "theme", campaignName,campaignName);
                    }
                });
            }
            if(bannerImage!=null){
                if(TextUtils.isEmpty(imgUrl)){

                }else{

                }
            }

        }
    }


    /**
     * Only the link is passed on; the view argument is not used.
     */
    private void onCampaignArrowClick(String clickLink, View campaignTitleView) {
        NMEventHandle.instance().hanleStr(mContext,clickLink);
    }

    /**
     * Holder for types without a binder; its text layout is never filled.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * teg    head mage banner
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {

        XBanner xbanner;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            xbanner=itemView.findViewById(R.id.item_xbanner);
        }
    }

    /**
     * mag  type  3
     */
    private class MagnetsViewHolder extends RecyclerView.ViewHolder{

        public MagnetsViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    /**
     *campaign single order
     */
    private class SingleQualityWeeksVholder extends RecyclerView.ViewHolder{

        public SingleQualityWeeksVholder(@NonNull View itemView) {
            super(itemView);
        }
    }
    /**
     *campaign order collocation
     */
    private class CollocVholder extends RecyclerView.ViewHolder{

        public CollocVholder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * campaign limit time sale
     */
    private class LimitVholder extends RecyclerView.ViewHolder{

        public LimitVholder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 秒杀推荐
     */
    private class SecViewHolder extends RecyclerView.ViewHolder{
        TextView tvDaily;
        RecyclerView recyclerView;
        public SecViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDaily = itemView.findViewById(R.id.tv_daily_time);
            recyclerView = itemView.findViewById(R.id.rec_sec);
        }
    }

    /**
     * Holder for the middle row: the banner plus the top and bottom side images.
     */
    private class MiddleBannerViewHolder extends RecyclerView.ViewHolder{
        XBanner xBanner;
        SimpleDraweeView sdvTop;
        SimpleDraweeView sdvBottom;
        public MiddleBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            xBanner = itemView.findViewById(R.id.banner_middle);
            sdvTop = itemView.findViewById(R.id.sdv_banner_right_top);
            sdvBottom = itemView.findViewById(R.id.sdv_banner_right_bottom);
        }
    }


    /**
     * Holder for category rows: the pager that pages the items and the indicator of the current
     * page.
     */
    private class CategoryViewHolderVp extends RecyclerView.ViewHolder{
        ViewPager viewPager;
        IndicatorView indicatorView;
        public CategoryViewHolderVp(@NonNull View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.vp_home_cate);
            indicatorView = itemView.findViewById(R.id.indicatorview);
        }
    }
    /**
     * v2 tag
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder{

        RecyclerView recyclerView;
        IndicatorView indicatorView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rec_home_cate);
            indicatorView = itemView.findViewById(R.id.indicatorview);
        }
    }
    /**
     * 生成每个模块的签name  避免重复
     * @param rootData
     * @return
     */
    private String generateDatasId(HomeHeadData rootData){
        String id="";
        if(rootData!=null){
          int rootType=rootData.type;
          String urlLink=rootData.link;
          String image=rootData.image;
          String name=rootData.name;
          String subId="";
          List<HomeHeadItemBean> datas=rootData.data;
            if(datas!=null&&datas.size()>0){
                subId=""+datas.size()+datas.get(0).link+datas.get(0).image;
            }
            id=rootType+urlLink+image+name+subId;
            id= MD5Util.Md5(id);
        }
        return id;
    }

    //设置item   margin  为10dp
    private void setHeadItemMargin( View itemView) {
        if(itemView==null){
            return;
        }
        ViewGroup.LayoutParams  layoutParams = itemView.getLayoutParams();
        if(layoutParams!=null&&layoutParams instanceof  ViewGroup.LayoutParams){
            ((RecyclerView.LayoutParams)layoutParams).leftMargin= ScreenUtils.dip2px(mContext,10);
            ((RecyclerView.LayoutParams)layoutParams).rightMargin= ScreenUtils.dip2px(mContext,10);
            ((RecyclerView.LayoutParams)layoutParams).topMargin= ScreenUtils.dip2px(mContext,10);
            itemView.setLayoutParams(layoutParams);
        }
    }
}
