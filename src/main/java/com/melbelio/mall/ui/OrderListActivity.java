/*
 * Shows the user's orders in a three-page ViewPager whose pages come from OrderTaokeAdpter, with
 * taobaoTab, jdTab and pddTab acting as clickable tab headers. The launch extra "openType" picks
 * the starting page and is also passed to the adapter. Tab clicks move the pager, and the pager's
 * onPageSelected callback then recolours the headers, so the selection and the styling stay in
 * step. The activity also fires an order search on start and listens on EventBus for String
 * events, which switch the pager to the second page.
 */
package com.melbelio.mall.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.mall.adapter.OrderTaokeAdpter;
import com.melbelio.mall.utils.RLKefuUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends AppCompatActivity {

    public final static String TAG = OrderListActivity.class.getSimpleName();
    private ViewPager viewPager;
    private TextView taobaoTab, pddTab, jdTab;
    private View taobaoLine, jdLine, pddLine;
    private ImageView backButton, kefuButton;

    /**
     * Read from the "openType" extra, which defaults to -1 when absent. 0 selects page 0, 1
     * selects page 1, and any other value, -1 included, selects page 2.
     */
    private int openType;
    /**
     * The order of these titles fixes the page indices that the rest of the class hard-codes: 0 is
     * taobaoTab, 1 is jdTab and 2 is pddTab.
     */
    List<String> tabTitles = new ArrayList<>();
    private OrderTaokeAdpter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setDarkMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);

        backButton = (ImageView) findViewById(R.id.iv_order_list_back);
        kefuButton = (ImageView) findViewById(R.id.iv_kefu);
        viewPager = (ViewPager) findViewById(R.id.vp_order);
        taobaoTab = (TextView) findViewById(R.id.tv_taobao_order);
        jdTab = (TextView) findViewById(R.id.tv_jd_order);
        pddTab = (TextView) findViewById(R.id.tv_pdd_order);
        taobaoLine = findViewById(R.id.view_line_taobao);
        jdLine = findViewById(R.id.view_line_jd);
        pddLine = findViewById(R.id.view_line_pdd);

        openType = getIntent().getIntExtra("openType", -1);

        tabTitles.add("淘宝");
        tabTitles.add("京东");
        tabTitles.add("拼多多");

        adapter = new OrderTaokeAdpter(getSupportFragmentManager(), tabTitles, openType);
        viewPager.setAdapter(adapter);

        // The first page is set before setListeners adds the page-change listener, so
        // onPageSelected never runs for this selection. The branches below therefore repaint the
        // headers themselves. For openType 0 the header views are left exactly as the layout
        // inflated them.
        if (openType == 0) {
            viewPager.setCurrentItem(0);
        } else if (openType == 1) {
            viewPager.setCurrentItem(1);
            jdTab.setTextColor(Color.parseColor("#FFFE2E24"));
            jdLine.setVisibility(View.VISIBLE);
            taobaoTab.setTextColor(Color.parseColor("#FF333333"));
            taobaoLine.setVisibility(View.INVISIBLE);
            pddTab.setTextColor(Color.parseColor("#FF333333"));
            pddLine.setVisibility(View.INVISIBLE);
        } else {
            viewPager.setCurrentItem(2);
            pddTab.setTextColor(Color.parseColor("#FFFE2E24"));
            pddLine.setVisibility(View.VISIBLE);
            taobaoTab.setTextColor(Color.parseColor("#FF333333"));
            taobaoLine.setVisibility(View.INVISIBLE);
            jdTab.setTextColor(Color.parseColor("#FF333333"));
            jdLine.setVisibility(View.INVISIBLE);
        }
        setListeners();

        // The activity registers only after viewPager exists, because Event uses it as soon as a
        // String event arrives. onDestroy removes the registration.
        EventBus.getDefault().register(this);

        // On success the callback only writes a log line, and on failure it does nothing. No
        // result from this call reaches the pager or the adapter.
        MallListDataRepository.getInstance().searchOrder(new GeneralCallback() {
            @Override
            public void onSuccess(Object obj) {
                Log.d(TAG, "查询订单成功");
            }

            @Override
            public void onFail(int errCode, String errCause) {

            }
        });
    }

    /**
     * This must run after onCreate has looked up every view, since each listener here reads those
     * fields.
     */
    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This is the single place where header styling follows the pager, whether the
                // change came from a swipe or from a tab click calling setCurrentItem. Each branch
                // highlights one header and its underline and resets the other two. A position
                // outside 0 to 2 changes nothing.
                if (position == 0) {
                    taobaoTab.setTextColor(Color.parseColor("#FFFE2E24"));
                    taobaoLine.setVisibility(View.VISIBLE);
                    pddTab.setTextColor(Color.parseColor("#FF333333"));
                    pddLine.setVisibility(View.INVISIBLE);
                    jdTab.setTextColor(Color.parseColor("#FF333333"));
                    jdLine.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    jdTab.setTextColor(Color.parseColor("#FFFE2E24"));
                    jdLine.setVisibility(View.VISIBLE);
                    taobaoTab.setTextColor(Color.parseColor("#FF333333"));
                    taobaoLine.setVisibility(View.INVISIBLE);
                    pddTab.setTextColor(Color.parseColor("#FF333333"));
                    pddLine.setVisibility(View.INVISIBLE);
                } else if (position == 2) {
                    pddTab.setTextColor(Color.parseColor("#FFFE2E24"));
                    pddLine.setVisibility(View.VISIBLE);
                    taobaoTab.setTextColor(Color.parseColor("#FF333333"));
                    taobaoLine.setVisibility(View.INVISIBLE);
                    jdTab.setTextColor(Color.parseColor("#FF333333"));
                    jdLine.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab clicks only move the pager. Recolouring happens afterwards in onPageSelected.
        taobaoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        jdTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });


        pddTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });

        kefuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current user's name and guid from CommonSource to
                // RLKefuUtils.initKefuHelper.
                RLKefuUtils.initKefuHelper(OrderListActivity.this, CommonSource.getUserName(), CommonSource.getGuid());
            }
        });

    }

    /**
     * Delivered on the main thread, so the pager can be changed directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String json) {
        Log.i("lln", "EventBus==" + json);
        if (!TextUtils.isEmpty(json)) {
            int orderStatus = 0;
            int dealWithStatus = 0;
            // If the JSON is malformed, both getInt calls are skipped: the exception is printed
            // and execution continues.
            try {
                JSONObject jsonObject = new JSONObject(json);
                orderStatus = jsonObject.getInt("orderStatus");
                dealWithStatus = jsonObject.getInt("dealWithStatus");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The switch to page 1 happens for any non-empty string, whether parsing succeeded or
            // threw. An empty or null string is ignored.
            viewPager.setCurrentItem(1);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called on an instance that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
