/*
 * Shows a first-order promotion as a three-page AutoPlayViewPager: a countdown view followed by
 * two fixed white text lines. reqeustData asks the IS_NEW_USER endpoint about the stored guid with
 * HTTP cache off. For a new user with a positive countdown, the view becomes visible and
 * updateTIme starts both the countdown and the pager; any other data hides the view. The adapter
 * serves the same three view instances built once in initPageViews.
 */
package com.melbelio.mall.shop.head;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.mall.UserInfoBean;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.renrimex.common.arch.http.callback.ACallback;
import com.ixvoro.apps.R;

import java.util.ArrayList;
import java.util.List;

public class HeadFirstOrderLimitView extends RelativeLayout {

    private Context viewContext;
    private View contentView;
    private HeadFirstOrderTimeView timeView;
    private AutoPlayViewPager viewPager;
    private List<View> pageViews = new ArrayList<>();

    public HeadFirstOrderLimitView(Context context) {
        this(context, null);
    }

    public HeadFirstOrderLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadFirstOrderLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewContext = context;
        initView();
    }

    public void initView() {
        contentView = LayoutInflater.from(viewContext).inflate(R.layout.layout_shop_first_order_limit, null, false);
        addView(contentView);
        // Page views must exist before the adapter is set, since getCount reads pageViews.size().
        initPageViews();
        viewPager = contentView.findViewById(R.id.viewpager);
        viewPager.setAdapter(new FirstOrderLimitAdapter());
        // A limit of 3 covers all three pages, so pages are normally not destroyed and re-added as
        // the pager moves.
        viewPager.setOffscreenPageLimit(3);
    }

    private void initPageViews() {
        timeView = new HeadFirstOrderTimeView(viewContext);

        LinearLayout.LayoutParams tmlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tmlp.gravity = Gravity.CENTER;
        timeView.setLayoutParams(tmlp);
        TextView headlineText = new TextView(viewContext);
        headlineText.setText("首单购物，买完即返，返完即提，真正免费！");
        headlineText.setTextColor(viewContext.getResources().getColor(R.color.white));
        headlineText.setGravity(Gravity.CENTER);
        TextView statementText = new TextView(viewContext);
        statementText.setText("淘宝商家入驻有品，商品靠谱，口碑甚佳");
        statementText.setTextColor(viewContext.getResources().getColor(R.color.white));
        statementText.setGravity(Gravity.CENTER);
        pageViews.add(timeView);
        pageViews.add(headlineText);
        pageViews.add(statementText);
    }

    /**
     * remainTime is in seconds. HeadFirstOrderTimeView.start does nothing while its timer is
     * already running, but setTime still replaces the value that running timer counts down.
     */
    public void updateTIme(long remainTime) {
        timeView.setTime(remainTime);
        timeView.start();
        viewPager.start();
    }

    class FirstOrderLimitAdapter extends PagerAdapter {
        private FirstOrderLimitAdapter() {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return addPageView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view must be removed because addPageView adds the same instance again, and a
            // View that still has a parent cannot be added to another container.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so it destroys and re-instantiates them.
            return POSITION_NONE;
        }

        public View addPageView(ViewGroup container, int position) {
            // Returns the shared instance from pageViews rather than a new view. The same object
            // is the key that isViewFromObject compares.
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

    }

    public void reqeustData() {
        HttpRequestManager.GET(Config.SERVER_URLS.IS_NEW_USER.suffix)
                .baseUrl(Config.SERVER_URLS.IS_NEW_USER.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<UserInfoBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<UserInfoBean> response) {
                        handlePreSuccess(response);
                    }

                    @Override
                    public void onSuccess(ResponseResult<UserInfoBean> response) {
                        handleUserInfo(response);
                    }

                    public void handlePreSuccess(ResponseResult<UserInfoBean> response) {
                    }

                    public void handleUserInfo(ResponseResult<UserInfoBean> result) {
                        //判断是否为首单用户
                        if (result != null && result.getData() != null) {
                            if (result.getData().isNewUser() && result.getData().getCountdown() > 0) {
                                setVisibility(View.VISIBLE);
                                // The countdown is divided by 1000 before use as seconds, e.g.
                                // 7,200,000 becomes 7200.
                                updateTIme(result.getData().getCountdown() / 1000);
                            } else {
                                setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {

                    }
                });
    }
}
