/*
 * Shows groups of flash-sale goods as swipeable pages, each page a three-column grid, and can loop
 * and auto-advance them. setData builds every page view up front into pages. In cycle mode it puts
 * a copy of the last group first and a copy of the first group last, so a swipe past either end
 * lands on a copy that is swapped for the real page once scrolling goes idle. A Handler on the
 * constructing thread drives auto-advance: autoScrollTask checks the time since the last scroll
 * and sends CYCLE or STOP_CYCLE, and both branches reschedule the task. cycle must be set before
 * setData, because the padding is decided when the pages are built.
 */
package com.melbelio.mall.shop.head;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrimex.blockchain.model.bean.mall.SecKillGoodsInfo;
import com.renrimex.common.widget.tabbar.jptabbar.DensityUtils;
import com.ixvoro.apps.R;
import com.melbelio.mall.adapter.NewSecKillGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

public class CycleSecKillViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private CycleSecKillViewPagerAdapter adapter;
    private Context context;
    private List<List<SecKillGoodsInfo>> goodsGroups;
    /**
     * Created with no looper argument, so it runs on the thread that constructs the view;
     * autoScrollTask and its messages run there too.
     */
    private Handler handler;
    /**
     * Auto-advance period in milliseconds; autoScrollTask treats a scroll within delay minus 500
     * ms as recent.
     */
    private int delay = 5000;
    /**
     * True while the user drags; a CYCLE message then skips the page change but still reschedules.
     */
    private boolean userScrolling = false;
    private boolean cycle = true;
    private boolean wheel = true;
    /**
     * Adapter position of the shown page; in cycle mode onPageSelected remaps the padding
     * positions to the real copy before storing it here.
     */
    private int currentIndex = 0;
    /**
     * Time of the last settled scroll or auto-advance attempt, read by autoScrollTask.
     */
    private long lastScrollTime = 0;
    /**
     * Set by setWheel so onAttachedToWindow restarts auto-advance only after it was requested.
     */
    private boolean wheelStarted = false;
    /**
     * Page views in adapter order; the adapter hands out these same instances instead of inflating
     * new ones.
     */
    private List<View> pages = new ArrayList<>();

    /**
     * 选择位置回调
     */
    public interface OnPagerSelectPositionListener {
        void selectPagePosition(int position);
    }

    private OnPagerSelectPositionListener selectListener;

    public void setOnPagerSelectPositionListener(OnPagerSelectPositionListener selectListener) {
        this.selectListener = selectListener;
    }

    public CycleSecKillViewPager(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CycleSecKillViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CycleSecKillViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.layout_head_seckill_cycle_viewpager, this, true);
        viewPager = (ViewPager) findViewById(R.id.cycle_view_pager);
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MessageWhat.CYCLE && pages.size() > 0) {
                    if (!userScrolling) {
                        // With 3 unpadded pages, index 2 advances to 0. With padding the step goes
                        // onto the trailing copy, and the idle handler then jumps to the first
                        // real page.
                        int position = (currentIndex + 1) % pages.size();
                        viewPager.setCurrentItem(position, true);
                    }
                    // Counts this attempt as a scroll even when the user was dragging, so the next
                    // check waits a full delay.
                    lastScrollTime = System.currentTimeMillis();
                    // Removing first leaves only this one post of the task queued, whichever path
                    // scheduled it before.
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

    public void setData(List<List<SecKillGoodsInfo>> goodsGroups) {
        loadData(goodsGroups, 0);
    }

    private void loadData(List<List<SecKillGoodsInfo>> goodsGroups, int position) {
        // Null or empty input hides the view and leaves the previous pages and adapter as they
        // were.
        if (goodsGroups == null || goodsGroups.size() == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        pages.clear();
        this.goodsGroups = goodsGroups;
        //判断是否需要循环
        if (cycle) {
            pages.add(createGoodsPage(context, this.goodsGroups.get(this.goodsGroups.size() - 1)));
            for (int i = 0; i < this.goodsGroups.size(); i++) {
                pages.add(createGoodsPage(context, this.goodsGroups.get(i)));
            }
            pages.add(createGoodsPage(context, this.goodsGroups.get(0)));
        } else {
            for (int i = 0; i < this.goodsGroups.size(); i++) {
                pages.add(createGoodsPage(context, this.goodsGroups.get(i)));
            }
        }
        if (pages == null || pages.size() == 0) {
            setVisibility(GONE);
            return;
        }
        int size = pages.size();

        adapter = new CycleSecKillViewPagerAdapter();
        // Keeps up to three pages attached on each side of the shown one.
        viewPager.setOffscreenPageLimit(3);
        // Removing before adding avoids a second registration when setData runs again.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adapter);

        //循环的情况下，加一
        if (position >= pages.size() || position < 0) {
            position = 0;
        }
        // Item 0 is the leading copy in cycle mode, so a requested position 0 becomes item 1, the
        // first real group. The clamp above compares against the padded page count.
        if (cycle) {
            ++position;
        }
        viewPager.setCurrentItem(position);
    }

    private View createGoodsPage(Context context, List<SecKillGoodsInfo> goodsInfoList) {
        View pageView = LayoutInflater.from(context).inflate(R.layout.layout_seckill_goods_list, null);
        RecyclerView recyclerView = (RecyclerView) pageView.findViewById(R.id.recyclerViewGoods);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives each grid cell 8 dp on its left and right.
                outRect.left = outRect.right = DensityUtils.dp2px(view.getContext(), 8.0F);
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        NewSecKillGoodsAdapter adapter = new NewSecKillGoodsAdapter(context, goodsInfoList);
        recyclerView.setAdapter(adapter);
        return pageView;
    }

    /**
     * Takes a raw adapter position, so in cycle mode callers add one to reach a real group.
     */
    public void setCurrrentPosition(int position) {
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The last adapter position, which is the trailing copy in cycle mode. With pages [C, A,
        // B, C, A], count is 4: selecting 0 sets currentIndex to 3 (real C) and selecting 4 sets
        // it to 1 (real A). The listener gets currentIndex - 1, a 0-based group index.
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
        if (selectListener != null) {
            selectListener.selectPagePosition(position);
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
                // Jumps without animation from a padding copy to the real page chosen in
                // onPageSelected. On a real page it targets the item already shown.
                viewPager.setCurrentItem(currentIndex, false);
            }
            userScrolling = false;
        }
    }

    /**
     * Only decides and sends a message; rescheduling is left to handleMessage.
     */
    final Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            if (context == null || !wheel) return;
            // With delay 5000, a scroll 3 s ago gives STOP_CYCLE, which waits another full delay;
            // a scroll 4.6 s ago gives CYCLE.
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
        return this.cycle;
    }

    /**
     * Also forces cycle on, so call it before setData for the padding to exist. Turning wheel off
     * stops auto-advance at the next run of autoScrollTask, which then returns without
     * rescheduling.
     */
    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        this.cycle = true;
        this.wheelStarted = wheel;
        if (wheel) {
            handler.postDelayed(autoScrollTask, delay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer after reattachment, because detaching cleared every pending post.
        if (wheel && wheelStarted) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, delay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops all pending posts and messages so nothing fires while detached.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public boolean isWheel() {
        return wheel;
    }

    /**
     * Takes effect the next time the task is scheduled.
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    class CycleSecKillViewPagerAdapter extends PagerAdapter {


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

        public Object instantiateItem(ViewGroup container, int position) {
            return buildItemView(container, position);
        }

        /**
         * Makes the pager rebuild every page on a data change, because the same View instances
         * come from pages.
         */
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }


        /**
         * Adds the prebuilt view for this position; destroyItem takes it out again. A view is
         * therefore in the container only while the pager keeps its position alive.
         */
        public View buildItemView(ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }
    }

    private class MessageWhat {
        final static int CYCLE = 100;
        final static int STOP_CYCLE = 101;
    }

}
