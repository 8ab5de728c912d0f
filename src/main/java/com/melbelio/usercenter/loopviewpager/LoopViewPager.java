package com.melbelio.usercenter.loopviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.usercenter.LoopBannerData;
import com.renrimex.common.arch.loader.ImageLoader;
import com.melbelio.ActivityRouter;
import com.melbelio.statistics.ClickStatistic;

import java.util.ArrayList;

/**
 * Banner pager that runs round in a circle: after the last banner comes the first. It turns to
 * the next banner every interval, pauses while the user touches it, and a tap opens the banner's
 * target with the stats params set here.
 */
public class LoopViewPager extends ViewPager {

    private final ArrayList<LoopBannerData> banners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (banners.size() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, interval);
        }
    };

    private int interval;
    private boolean looping;
    private StatsParams statsParams;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new LoopAdapter());
    }

    public void setStatsParams(StatsParams statsParams) {
        this.statsParams = statsParams;
    }

    /**
     * Shows the banners and starts turning them every interval milliseconds.
     */
    public void setData(ArrayList<LoopBannerData> data, int interval) {
        banners.clear();
        if (data != null) {
            banners.addAll(data);
        }
        this.interval = interval;
        getAdapter().notifyDataSetChanged();
        // Start in the middle of the endless range, on the first banner, so both directions can
        // be swiped.
        if (!banners.isEmpty()) {
            int middle = Integer.MAX_VALUE / 2;
            setCurrentItem(middle - middle % banners.size(), false);
        }
        startAutoLoop();
    }

    public void startAutoLoop() {
        handler.removeCallbacks(nextPage);
        looping = false;
        if (interval > 0 && banners.size() > 1) {
            looping = true;
            handler.postDelayed(nextPage, interval);
        }
    }

    public void stopAutoLoop() {
        looping = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(nextPage);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && looping) {
            handler.removeCallbacks(nextPage);
            handler.postDelayed(nextPage, interval);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looping) {
            startAutoLoop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private void openBanner(LoopBannerData banner) {
        TargetPage target = new TargetPage();
        target.setType(banner.getTarget());
        target.setUrl(banner.getTargetUrl());
        target.setId(banner.getId());
        target.setSubTid(banner.getSubTid());
        PageParams pageParams = new PageParams();
        pageParams.setUrl(banner.getTargetUrl());
        pageParams.setTitle(banner.getTitle());
        ActivityRouter.jumpPage(getContext(), target, pageParams, statsParams != null ? statsParams : new StatsParams());
        new ClickStatistic.Builder("click")
                .setCType("banner")
                .setNewsId(banner.getId())
                .setContent(banner.getTitle())
                .build().sendStatistic();
    }

    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One banner does not loop.
            if (banners.size() <= 1) {
                return banners.size();
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final LoopBannerData banner = banners.get(position % banners.size());
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().loadNet(imageView, banner.getImageUrl());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBanner(banner);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
