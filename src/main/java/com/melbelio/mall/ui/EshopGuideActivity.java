/*
 * Shows a full-screen, three-page introduction in a ViewPager with one indicator dot per page. The
 * pages are inflated once into pageViews and served by GuideAdapter, and page changes repaint the
 * dots through updateDots. The start button on the third page and the back button both leave
 * through onClick, which opens the main activity with either a deep link built from the "tabCode"
 * extra or the launching intent's data, and then finishes.
 */
package com.melbelio.mall.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class EshopGuideActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private View firstPage;
    private View secondPage;
    private View thirdPage;
    private List<View> pageViews = new ArrayList<View>();
    private ImageView firstDot;
    private ImageView secondDot;
    private ImageView thirdDot;
    private TextView backButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The fullscreen flag is added before super.onCreate and setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_eshop_guide);
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        viewPager = findViewById(R.id.guide_viewpager);
        firstDot = findViewById(R.id.point1);
        secondDot = findViewById(R.id.point2);
        thirdDot = findViewById(R.id.point3);
        // Each page view is inflated once and kept for the adapter to add and remove.
        firstPage = View.inflate(this, R.layout.pager_item_one, null);
        secondPage = View.inflate(this, R.layout.pager_item_two, null);
        thirdPage = View.inflate(this, R.layout.pager_item_three, null);
        // Only the third page's start button leaves the guide.
        thirdPage.findViewById(R.id.btn_start).setOnClickListener(this);
        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);
        viewPager.setAdapter(new GuideAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each position lights its own dot, and every case hides the back button.
                switch (position) {
                    case 0:
                        updateDots(true, false, false);
                        backButton.setVisibility(View.GONE);
                        break;
                    case 1:
                        updateDots(false, true, false);
                        backButton.setVisibility(View.GONE);
                        break;
                    case 2:
                        updateDots(false, false, true);
                        backButton.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Paints page 0's dots directly, since onPageSelected does not fire for the initially
        // shown page.
        updateDots(true, false, false);
    }

    /**
     * Each true flag paints its dot red and each false flag paints it gray; callers pass exactly
     * one true.
     */
    private void updateDots(boolean isFirst, boolean isSecond, boolean isThird) {
        if (isFirst) {
            firstDot.setBackgroundResource(R.drawable.shop_red_oval);
        } else {
            firstDot.setBackgroundResource(R.drawable.shop_gray_oval);
        }

        if (isSecond) {
            secondDot.setBackgroundResource(R.drawable.shop_red_oval);
        } else {
            secondDot.setBackgroundResource(R.drawable.shop_gray_oval);
        }

        if (isThird) {
            thirdDot.setBackgroundResource(R.drawable.shop_red_oval);
        } else {
            thirdDot.setBackgroundResource(R.drawable.shop_gray_oval);
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons take the same exit path.
        if (view.getId() == R.id.btn_start || view.getId() == R.id.btn_back) {
            // Falls back to an empty Intent, so a null launching intent still reaches the branches
            // below.
            Intent intent = getIntent();
            if (intent == null) {
                intent = new Intent();
            }

            String tabCode = intent.getStringExtra("tabCode");

            // With tabCode "5", the data becomes "<scheme>://main?tid=5&subTid=-1", written over
            // the launching intent's data before being passed on.
            if (!TextUtils.isEmpty(tabCode)) {
                intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://main?tid=" + intent.getStringExtra("tabCode") + "&subTid=-1"));
                ActivityRouter.openMainActivity(EshopGuideActivity.this, intent.getData());
            } else {
                Intent launchIntent = getIntent();
                // Without a tabCode, the launching intent's data is forwarded unchanged, which may
                // be null.
                ActivityRouter.openMainActivity(EshopGuideActivity.this, launchIntent == null ? null : launchIntent.getData());
            }

            // Finishing removes the guide from the back stack.
            this.finish();
        }
    }

    /**
     * Serves the prebuilt views from pageViews; each page's key object is its own view, so
     * isViewFromObject compares by identity.
     */
    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Adds the stored view for the position and returns that view as its key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        /**
         * Removes the view from the pager but keeps it in pageViews, so the same instance is added
         * again when the page comes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }
    }
}
