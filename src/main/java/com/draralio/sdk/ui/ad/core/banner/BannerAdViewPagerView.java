/*
 * Builds a swipeable banner carousel in a given container from a list of ad entities. The
 * list-based `create` stores the list and, if it is not empty, `show` inflates the banner layout.
 * `show` then turns each entity into a page view through a holder chosen by style, attaches a
 * `PagerAdapter` over those views and fills a dot indicator row that follows page selection. When
 * a holder reports its image size, the shared pager is resized to that ratio and a show report is
 * sent for that entity. `request` is empty here, and the list-based `create` does not pass through
 * the inherited `check`.
 */
package com.draralio.sdk.ui.ad.core.banner;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedBigImageHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedBottomImageHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedBottomVideoHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedLeftImageHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedRightImageHolder;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;

import java.util.ArrayList;
import java.util.List;

public class BannerAdViewPagerView extends AbsAdView{
    private List<AdEntity> mAdEntityList;
    /**
     * Shadows the inherited `mAdListener`; only this copy is set by the list-based `create`.
     */
    private AdListener mAdListener;
    /**
     * Holds the same container as `mRootView`; holders are created against it and the banner
     * layout is added to it.
     */
    private ViewGroup mAdRootView;
    private LinearLayout indicatorLayout;
    private ViewPager mViewPager;
    private List<View> viewList;

    public BannerAdViewPagerView(AbsAd absAd) {
        super(absAd);
    }

    /**
     * Unlike the inherited `create`, this skips the null-entity check and `request` and goes
     * straight to `show` once `checkAgain` passes.
     */
    public void create(ViewGroup view, List<AdEntity> adEntityList, AdListener listener){
        mRootView = view;
        mAdEntityList = adEntityList;
        mAdListener = listener;
        mAdRootView = view;
        if(checkAgain()){
            show(null, null);
        }
    }

    /**
     * Needs a non-null list; an empty list reports `onNoAD` and blocks `show`.
     */
    protected boolean checkAgain(){
        boolean isCheckOut = true;
        if(mAdEntityList.size()==0){
            if(mAdListener != null){
                mAdListener.onNoAD("view style illegal");
            }
            isCheckOut = false;
        }
        return isCheckOut;
    }

    @Override
    public void request() {

    }

    @Override
    public void show(ViewGroup view, AdListener adListener) {
        final View layoutBanner = LayoutInflater.from(mAdRootView.getContext()).inflate(R.layout.yl_ad_layout_banner, null);
        // `viewList` is built before `initViewPager`, so the adapter's first `getCount` already
        // sees every page.
        initViewList();
        initViewPager(layoutBanner);
        initIndicates(layoutBanner);
        mAdRootView.addView(layoutBanner);
    }

    /**
     * Entities for which `getView` returns null (no material) are skipped, so `viewList` can be
     * shorter than `mAdEntityList`. Each kept view is tagged with its entity.
     */
    private void initViewList(){
        viewList = new ArrayList<>();
        for (int i = 0; i < mAdEntityList.size(); i++) {
            View view = getView(i);
            if(view != null){
                view.setTag(mAdEntityList.get(i));
                viewList.add(view);
            }
        }
    }

    private View getView(int position){

        View view = null;
        final AdEntity entity = mAdEntityList.get(position);
        // Only the first material is used; an empty material list is treated like a null material.
        final AdEntity.Material Material = entity.getMaterials().isEmpty() ? null : entity.getMaterials().get(0);
        if(Material == null){
            return null;
        }
        final AdViewHolder holder;

        // Style "1" uses `FeedLeftImageHolder`, "2" `FeedRightImageHolder`, "3" and "4"
        // `FeedBigImageHolder`, "5" `FeedBottomImageHolder`, "6" `FeedBottomVideoHolder`. Any
        // other value, including the "7" used when there is no ad source, gets `BannerHolder`.
        String style;
        if (entity.getAdSource() == null) {
            //无广告源时使用默认样式
            style = "7";
        } else {
            style = entity.getAdSource().getStyle();
        }

        if ("1".equals(style)) {
            holder = (AdViewHolder) FeedLeftImageHolder.createViewHolder(mAdRootView);
        } else if ("2".equals(style)) {
            holder = (AdViewHolder) FeedRightImageHolder.createViewHolder(mAdRootView);
        } else if ("4".equals(style)) {
            holder = (AdViewHolder) FeedBigImageHolder.createViewHolder(mAdRootView);
        } else if ("3".equals(style)) {
            holder = (AdViewHolder) FeedBigImageHolder.createViewHolder(mAdRootView);
        } else if ("5".equals(style)) {
            holder = (AdViewHolder) FeedBottomImageHolder.createViewHolder(mAdRootView);
        } else if ("6".equals(style)) {
            holder = (AdViewHolder) FeedBottomVideoHolder.createViewHolder(mAdRootView);
        } else {
            //Banner广告样式
            holder = (AdViewHolder) BannerHolder.createViewHolder(mAdRootView);
            // `needScale` is turned off only for `BannerHolder` pages.
            holder.needScale = false;
        }
        // Every holder here is flagged as a banner item with no play icon, whatever its style.
        holder.needPlayIcon = false;
        holder.isBanner = true;
        view = holder.itemView;
        holder.setImgLoadCallBack(new AdViewHolder.ImgLoadCallBack() {
            @Override
            public void ready(int width, int height) {
                // Container margins are cleared only while the entity width is non-zero and its
                // alli is not 23. `BannerHolder` zeroes the width before its image-load callback,
                // so only its ad-view path can reach this. The cast expects the container to sit
                // in a `LinearLayout`.
                if(mAdRootView != null && holder.adEntity != null && holder.adEntity.getWith() != 0){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAdRootView.getLayoutParams();
                    if(holder.adEntity.getAdSource() != null && holder.adEntity.getAdSource().getAlli() != 23){
                        if(params != null){
                            params.setMargins(0,0,0,0);
                            mAdRootView.setLayoutParams(params);
                        }
                    }
                }
                // Posted so the pager has been measured. It keeps its width and takes its height
                // from the reported ratio, e.g. a 1080 px pager with ready(720, 400) gets
                // 1080*400/720 = 600. A reported width of 0 would make this division throw.
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        int pagerWidth = mViewPager.getMeasuredWidth();
                        RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
                        pagerParams.width = pagerWidth;
                        pagerParams.height = pagerWidth * height / width;
                        mViewPager.setLayoutParams(pagerParams);
                        // Every page's callback resizes the one shared pager and sends a show
                        // report, so the page that finishes loading last sets the pager height.
                        entity.getAdReportParams().height = entity.getAdReportParams().reqHeight = height;
                        AdReport.getInstance().reportShowOld(entity, mAdRootView);
                    }
                });

            }
        });
        holder.bindData(entity);
        return view;
    }

    private void initViewPager(View layoutBanner){
        mViewPager = layoutBanner.findViewById(R.id.ad_viewpager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList!=null?viewList.size():0;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Positions index `viewList`, not `mAdEntityList`; the two differ when entities
                // were skipped.
                View view =  viewList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(viewList.get(position));
            }
        });

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching is skipped for a single entity because `initIndicates` adds no dots
                // then.
                if (mAdEntityList != null && mAdEntityList.size() > 1) {
                    switchIndicate(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        if(listener != null){
            mViewPager.removeOnPageChangeListener(listener);
        }
        mViewPager.addOnPageChangeListener(listener);
    }

    private void initIndicates(View layoutBanner) {
        indicatorLayout = layoutBanner.findViewById(R.id.ll_ad_indicate);
        indicatorLayout.removeAllViews();
        // With zero or one entry no dots are added and the row keeps whatever visibility the
        // layout declares.
        if (mAdEntityList.size() <= 1) {
            return;
        }

        indicatorLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < mAdEntityList.size(); i++) {
            View view = LayoutInflater.from(mAdRootView.getContext()).inflate(R.layout.yl_item_ad_banner_indicates, null);
            ImageView imgIndicate = view.findViewById(R.id.iv_indicate);
            // The first dot starts selected to match the pager's initial page 0.
            if (i == 0) {
                imgIndicate.setBackgroundResource(R.drawable.yl_ui_shape_indicate_select);
            } else {
                imgIndicate.setBackgroundResource(R.drawable.yl_ui_shape_indicate_normal);
            }
            indicatorLayout.addView(view);
        }
    }

    /**
     * Restyles every dot so that only the one at the selected position uses the selected drawable.
     */
    private void switchIndicate(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            if (i == position) {
                indicatorLayout.getChildAt(i).findViewById(R.id.iv_indicate).setBackgroundResource(R.drawable.yl_ui_shape_indicate_select);
            } else {
                indicatorLayout.getChildAt(i).findViewById(R.id.iv_indicate).setBackgroundResource(R.drawable.yl_ui_shape_indicate_normal);
            }
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
