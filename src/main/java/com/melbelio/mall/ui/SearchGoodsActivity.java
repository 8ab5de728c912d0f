/*
 * Runs the product search screen. One container swaps among a history fragment, a suggestion
 * fragment and a results fragment as the search text changes, and a right-hand drawer holds the
 * filter layout. The text watcher picks the swap from which fragment is visible and from the
 * directSearch flag, which clickHistoryTag sets so that a tapped tag jumps straight to results.
 * Results are opened by giving the reused SearchListFragment a Bundle with the keyword, searchType
 * and stats params. Child fragments call back through the ISearchContent and IClickFillter
 * methods.
 */
package com.melbelio.mall.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.mall.ifunction.IClickFillter;
import com.melbelio.mall.ifunction.ISearchContent;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

public class SearchGoodsActivity extends AppCompatActivity implements View.OnClickListener,IClickFillter, ISearchContent {

    private TextView cancelView;
    private EditText searchEdit;
    private DrawerLayout drawerLayout;
    private SearchHistoryFragment historyFragment;//历史搜索
    private AssociationalFragment associationalFragment;//联想词
    private SearchListFragment searchListFragment;//搜索结果
    /**
     * Each swap begins a new transaction, stores it here and commits it. The field only holds the
     * latest one.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    private FillterLayout fillterLayout;

    /**
     * Read from the launching Intent and may stay null. Each use here either checks for null or
     * passes it on as is.
     */
    private StatsParams statsParams;

    /**
     * Checked by the text watcher while history is visible and reset once results open. This makes
     * only the text change caused by a tag tap go straight to results.
     */
    private boolean directSearch;//是否直接搜索（点击历史，热门tag）
    /**
     * Changed only through setmSearchType. It is copied into every results Bundle built here.
     */
    private int searchType = 0;//搜索类别

    private String pageId = "eshop_search";//页面ID

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTransparent(this);//设置透明状态栏
        StatusBarUtil.setDarkMode(this);//设置黑色字体
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        cancelView = (TextView) findViewById(R.id.tv_search_cannel);
        searchEdit = (EditText) findViewById(R.id.et_search_goods);
        fillterLayout = (FillterLayout) findViewById(R.id.fillter_layout);
        cancelView.setOnClickListener(this);

        historyFragment = new SearchHistoryFragment();
        associationalFragment = new AssociationalFragment();
        searchListFragment = new SearchListFragment();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // History is the starting page. The drawer is locked closed so users cannot swipe it open,
        // and open() still opens it programmatically.
        fragmentTransaction.replace(R.id.fl_search_goods, historyFragment).commit();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Must run before the exposure event, which falls back to the default page id and an empty
        // channel id when no params arrived.
        loadStatsParams();

        //展示统计
        new ExposureStatistic.Builder("inview").setEType("eshop_search").
                setPageId(statsParams != null ? statsParams.getPageId() : pageId).setChannelId(statsParams != null ? statsParams.getChannelId() : "").build().sendStatistic();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("lln", "输入框监听走了吗");
                // Blank text returns to history; for example, deleting the last character or
                // typing only spaces counts as empty.
                if (s.toString().trim().isEmpty()) {
                    if (!historyFragment.isVisible()) {
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fl_search_goods, historyFragment).commit();
                    }
                } else {
                    if (historyFragment.isVisible()) {
                        // A tag tap set this text, so results open at once with the trimmed tag
                        // text and the flag is cleared.
                        if(directSearch){
                            Bundle bundle = new Bundle();
                            bundle.putString("list_word_name", searchEdit.getText().toString().trim());
                            bundle.putInt("search_type", searchType);
                            bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
                            searchListFragment.setArguments(bundle);
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.fl_search_goods, searchListFragment).commit();
                            hideSoftKeyboard(SearchGoodsActivity.this);
                            directSearch = false;
                            searchEdit.setSelection(searchEdit.getText().toString().trim().length());
                        }else{
                            // Typed text while history is visible switches to suggestions and
                            // hands them the trimmed keyword.
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.fl_search_goods, associationalFragment).commit();
                            associationalFragment.setValue(s.toString().trim());
                        }

                    } else {
                        // If suggestions are already visible, they just receive the new keyword.
                        // Otherwise results are showing and the keyboard is hidden after a 500 ms
                        // delay.
                        if (associationalFragment.isVisible()) {
                            associationalFragment.setValue(s.toString().trim());
                        }else{
                            //隐藏键盘 0.5秒延迟
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    hideSoftKeyboard(SearchGoodsActivity.this);
                                };
                            }, 500);
                        }
                    }
                }
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box while results show goes back to suggestions with the current
                // text so the search can be refined.
                if (searchListFragment.isVisible()) {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fl_search_goods, associationalFragment).commit();
                    associationalFragment.setValue(searchEdit.getText().toString().trim());
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key acts only from history or suggestions with non-blank text; any
                // other case shows a toast. It returns true for the search action to consume it
                // and false for other actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (historyFragment.isVisible() || associationalFragment.isVisible()) {
                        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {

                            // This click event always uses the default page id, while the exposure
                            // event prefers the id from statsParams.
                            new ClickStatistic.Builder("click").setCType("eshop_search").
                                    setPageId(pageId).build().sendStatistic();

                            Bundle bundle = new Bundle();
                            bundle.putString("list_word_name", searchEdit.getText().toString().trim());
                            bundle.putInt("search_type", searchType);
                            bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
                            searchListFragment.setArguments(bundle);
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.fl_search_goods, searchListFragment).commit();
                            hideSoftKeyboard(SearchGoodsActivity.this);
                        } else {
                            Toast.makeText(SearchGoodsActivity.this, "请输入或选择搜索内容", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SearchGoodsActivity.this, "请输入或选择搜索内容", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });


        //带入搜索词时直接展示搜索结果
        if(statsParams!=null && statsParams.getType() == 0){
            // A launch with StatsParams type 0 puts its source into the box and opens results
            // directly. The cursor goes to the end of the source, or to 0 when the source is null.
            searchEdit.setText(statsParams.getSource());
            searchEdit.setSelection(statsParams.getSource() != null?statsParams.getSource().length():0);
            directSearch = false;
            hideSoftKeyboard(SearchGoodsActivity.this);
            Bundle bundle = new Bundle();
            bundle.putString("list_word_name", searchEdit.getText().toString().trim());
            bundle.putInt("search_type", searchType);
            bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
            searchListFragment.setArguments(bundle);
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fl_search_goods, searchListFragment).commit();
        }

        // Reported on every creation. Both callbacks are empty, so success or failure does not
        // change the screen.
        finishDailySearchTask();
    }

    /**
     * Leaves statsParams null when the Intent has no extras or the key is absent.
     */
    private void loadStatsParams(){
        if(getIntent() != null && getIntent().getExtras()!=null) {
            statsParams = getIntent().getExtras().getParcelable("EXTRA_STATS_PARAMS");
        }
    }


    @Override
    public void onClick(View v) {
        // Only the cancel text is registered with this listener, and it closes the screen.
        if (v.getId() == R.id.tv_search_cannel) {
            finish();
        }

    }





    //----------接口回调--------------
    @Override
    public void confirmContent(String content) {
        Log.i("lln", "点击后==" + content);
        // A suggestion pick only acts while suggestions are visible. setText runs the watcher,
        // which passes the word back to suggestions, and then results replace them. This Bundle
        // carries no stats params, unlike the other result paths.
        if (associationalFragment.isVisible()) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (searchListFragment != null) {
                searchEdit.setText(content);
                Bundle bundle = new Bundle();
                bundle.putInt("search_type", searchType);
                bundle.putString("list_word_name", content);
                searchListFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fl_search_goods, searchListFragment).commit();
                hideSoftKeyboard(SearchGoodsActivity.this);
            }
        }
    }

    @Override
    public void clickHistoryTag(String content) {
        // Only while history is visible: the flag is set before setText so the watcher opens
        // results instead of suggestions.
        if (historyFragment.isVisible()) {
            directSearch = true;
            searchEdit.setText(content);
        }
    }




    @Override
    public void open() {
        // Opens the right-hand drawer holding the filter layout unless it is already open.
        if(!drawerLayout.isDrawerOpen(fillterLayout)){
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void close() {
        // Closes all drawers, but only when the filter drawer is open.
        if(drawerLayout.isDrawerOpen(fillterLayout)){
            drawerLayout.closeDrawers();
        }
    }

    public FillterLayout getFillter(){
        return fillterLayout;
    }


    /**
     * 隐藏软键盘
     *
     * @param activity
     */
    public void hideSoftKeyboard(Activity activity) {
        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /*
        完成任务
     */
    private void finishDailySearchTask() {
        MallListDataRepository.getInstance().finishDailyTask("dailySearch", new GeneralCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * The value read here is the one copied into each results Bundle.
     */
    public int getmSearchType() {
        return searchType;
    }

    public void setmSearchType(int mSearchType) {
        this.searchType = mSearchType;
    }
}
