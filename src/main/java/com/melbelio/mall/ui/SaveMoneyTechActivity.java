/*
 * Hosts a web tutorial page. onCreate reads the course URL from the shared config and adds a
 * ShopTBWebFragment with it to flRoot, and each onResume resumes that fragment and loads the page.
 */
package com.melbelio.mall.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.ixvoro.apps.R;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.shop.ShopTBWebFragment;

/**
 * 联盟省钱教程页面
 */
public class SaveMoneyTechActivity extends AppCompatActivity {
    private ShopTBWebFragment webFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_money);
        // Requires the shared config bean, with its money-course entry, to be loaded before this
        // activity starts.
        String url = ConfigInfoManager.Instance().getConfigInfoBean().getMoneyCourse().url;
        webFragment = new ShopTBWebFragment();
        webFragment.setUrl(url);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.flRoot, webFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webFragment != null) {
            webFragment.onResume();
            // Added directly, not in a pager, so no visibility hint ever loads the page.
            webFragment.loadWeb();
        }
    }
}
