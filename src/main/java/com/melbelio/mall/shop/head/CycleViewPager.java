/*
 * Shows banner images as a swipeable pager with a row of indicator dots; the pager can loop and
 * auto-advance. setData builds one image page per banner into pages. In cycle mode it adds a copy
 * of the last banner in front and a copy of the first banner at the end. onPageSelected maps those
 * copies back to real positions, updates the dots and notifies a VpChangeListener. A Handler on
 * the constructing thread drives auto-advance through autoScrollTask, which either advances now or
 * waits another delay, depending on the time of the last scroll. Indicator resources and cycle
 * must be set before setData, because the dots and the padding are created there.
 */
package com.melbelio.mall.shop.head;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.ViewUtil;
import com.ixvoro.apps.R;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    //圆点
    private ImageView[] indicators;
    //圆点默认/选中 图片
    private int normalIndicatorRes;
    /**
     * Drawable resource ids that setIndicator applies as dot backgrounds.
     */
    private int selectedIndicatorRes;
    //圆点外层布局
    private LinearLayout indicatorContainer;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private Context context;
    private List<BannerInfoBean.DataBean> banners;
    /**
     * Created with no looper argument, so it handles messages on the thread that constructs the
     * view.
     */
    private Handler handler;
    /**
     * Auto-advance period in milliseconds; scrolls within delay minus 500 ms count as recent.
     */
    private int delay = 5000;
    /**
     * True while the user drags; auto-advance then skips the move but keeps its schedule.
     */
    private boolean userScrolling = false;
    private boolean cycle = true;
    private boolean wheel = true;
    /**
     * Adapter position of the shown page, never a padding position in cycle mode once
     * onPageSelected has remapped it; the click listener reads it too.
     */
    private int currentIndex = 0;
    /**
     * Updated when a scroll settles and on each auto-advance attempt.
     */
    private long lastScrollTime = 0;
    /**
     * Lets onAttachedToWindow restart the timer only after setWheel(true).
     */
    private boolean wheelStarted = false;
    /**
     * Prebuilt page views in adapter order, reused by the adapter on every instantiation.
     */
    private List<View> pages = new ArrayList<>();
    private VpChangeListener changeListener;

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.layout_head_cycle_view_pager, this, true);
        viewPager = (ViewPager) findViewById(R.id.cycle_view_pager);
        indicatorContainer = (LinearLayout) findViewById(R.id.cycle_indicator);
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MessageWhat.CYCLE && pages.size() > 0) {
                    if (!userScrolling) {
                        // E.g. with 3 unpadded banners, index 2 wraps to 0. With padding the step
                        // lands on the trailing copy, and the idle handler then jumps to the first
                        // real banner.
                        int position = (currentIndex + 1) % pages.size();
                        viewPager.setCurrentItem(position, true);
                    }
                    // Recorded even when the move was skipped, so the next check waits a full
                    // delay.
                    lastScrollTime = System.currentTimeMillis();
                    // Removing first leaves only the post made here in the queue.
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, delay);
                } else if (msg.what == MessageWhat.STOP_CYCLE && pages.size() > 0) {
                    //距上次滑动不足一个delay，则再等待一个delay时间
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, delay);
                }
            }
        };
    }

    /**
     * Only stores the ids. Dots are painted in setData and on each page selection, so ids set
     * after setData show at the next page change.
     */
    public void setIndicators(int selectedIndicatorId, int normalIndicatorId) {
        this.selectedIndicatorRes = selectedIndicatorId;
        this.normalIndicatorRes = normalIndicatorId;
    }

    public void setIndicatorsVisible(boolean visible) {
        indicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setData(List<BannerInfoBean.DataBean> banners) {
        setData(banners, 0);
    }

    /**
     * Takes a raw adapter position; in cycle mode real banner i is at position i + 1.
     */
    public void setCurrrentPosition(int position) {
        viewPager.setCurrentItem(position, false);
    }

    public void setData(List<BannerInfoBean.DataBean> banners, int position) {

        // Null or empty input hides the view and keeps the previous pages, dots and adapter.
        if (banners == null || banners.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        pages.clear();
        this.banners = banners;
        //判断是否需要循环
        if (cycle) {
            pages.add(createBannerView(context, this.banners.get(this.banners.size() - 1)));
            for (int i = 0; i < this.banners.size(); i++) {
                pages.add(createBannerView(context, this.banners.get(i)));
            }
            pages.add(createBannerView(context, this.banners.get(0)));
        } else {
            for (int i = 0; i < this.banners.size(); i++) {
                pages.add(createBannerView(context, this.banners.get(i)));
            }
        }
        if (pages == null || pages.size() == 0) {
            setVisibility(GONE);
            return;
        }
        int size = pages.size();

        // One dot per real banner, with none for the two padding copies: 3 banners give 5 pages
        // and 3 dots.
        indicators = cycle ? new ImageView[size - 2] : new ImageView[size];
        indicatorContainer.removeAllViews();
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new ImageView(context);
            // Each dot is 4 dp square with 10 px margins on each side.
            int indicatorSize = ViewUtil.dp2px(context, 4.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            params.setMargins(10, 0, 10, 0);
            indicators[i].setLayoutParams(params);
            indicatorContainer.addView(indicators[i]);
        }
        adapter = new ViewPagerAdapter();
        // Marks the first dot before the pager reports any selection.
        setIndicator(0);

        viewPager.setOffscreenPageLimit(3);
        // Removing before adding avoids a duplicate registration when setData runs again.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adapter);

        //循环的情况下，加一
        if (position >= pages.size() || position < 0) {
            position = 0;
        }
        // Skips the leading copy so position 0 shows the first real banner.
        if (cycle) {
            ++position;
        }
        viewPager.setCurrentItem(position);
    }

    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return buildItemView(container, position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Makes every page rebuild on notifyDataSetChanged, which is what refreshData relies on.
         */
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public View buildItemView(ViewGroup container, int position) {
            View view = pages.get(position);
            // A fresh listener replaces the old one each time the page is instantiated. It reports
            // the selected index, not this page's own position: in cycle mode currentIndex 1 gives
            // banner 0.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Exceptions thrown by the listener are caught and printed instead of
                    // propagating out of onClick.
                    try {
                        if (itemClickListener != null && banners != null
                                && currentIndex <= banners.size()) {
                            itemClickListener.onClick(
                                    cycle ? currentIndex - 1 : currentIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            container.addView(view);
            return view;
        }
    }

    private View createBannerView(Context context, BannerInfoBean.DataBean banner) {
        RelativeLayout layout = new RelativeLayout(context);
        ImageView bannerIv = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Fills the whole page and is center-cropped.
        bannerIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bannerIv.setLayoutParams(params);
        ImageLoader.getInstance().loadNet(bannerIv, banner.getImg(), R.drawable.ic_shop_default_style2);
        layout.addView(bannerIv);
        return layout;
    }

    /**
     * Resets every dot to normal, then marks dotIndex when it is in range; an out-of-range index
     * leaves all dots normal.
     */
    private void setIndicator(int dotIndex) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(normalIndicatorRes);
        }
        if (indicators.length > dotIndex) {
            indicators[dotIndex].setBackgroundResource(selectedIndicatorRes);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With pages [C, A, B, C, A], count is 4: selecting 0 sets currentIndex to 3 (real C), and
        // selecting 4 sets it to 1 (real A). The dot and listener index is currentIndex - 1.
        int count = pages.size() - 1;
        currentIndex = position;
        if (cycle) {
            if (position == 0) {
                currentIndex = count - 1;
            } else if (position == count) {
                currentIndex = 1;
            }
            position = currentIndex - 1;
        }
        setIndicator(position);
        if (changeListener != null) {
            changeListener.onChange(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Settling only clears the flag.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {//开始滑动
            userScrolling = true;
        } else {//结束滑动
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                lastScrollTime = System.currentTimeMillis();
                // Silently swaps a padding copy for its real page after the swipe settles.
                viewPager.setCurrentItem(currentIndex, false);
            }
            userScrolling = false;
        }
    }

    /**
     * Runs on handler and only sends a message; handleMessage does the rescheduling.
     */
    final Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            if (context == null || !wheel) return;
            // With delay 5000, a scroll 3 s ago sends STOP_CYCLE (wait again) and 4.6 s ago sends
            // CYCLE.
            if (System.currentTimeMillis() - lastScrollTime > (delay - 500)) {
                handler.sendEmptyMessage(MessageWhat.CYCLE);
            } else {
                handler.sendEmptyMessage(MessageWhat.STOP_CYCLE);
            }
        }
    };

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public boolean isCycle() {
        return cycle;
    }

    /**
     * Also forces cycle on, so call it before setData. Setting false stops at the next task run,
     * which returns without reposting.
     */
    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        cycle = true;
        wheelStarted = wheel;
        if (wheel) {
            handler.postDelayed(autoScrollTask, delay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cleared all posts, so the timer is restarted here.
        if (wheelStarted && wheel) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, delay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears every pending post and message so nothing fires while detached.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Rebinds the existing pages only; new banners need setData.
     */
    public void refreshData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isWheel() {
        return wheel;
    }

    private class MessageWhat {
        final static int CYCLE = 100;
        final static int STOP_CYCLE = 101;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public interface VpChangeListener {
        void onChange(int position);
    }

    public VpChangeListener getOnVpChangeListener() {
        return changeListener;
    }

    public void setOnVpChangeListener(VpChangeListener listener) {
        this.changeListener = listener;
    }
    /**
     * item点击监听器
     *
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Receives the 0-based banner index from the page click handler in buildItemView.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
