/*
 * Hosts a WebFragment in the fl_pull_red container and forwards the "web_url" intent extra to it
 * as the "key_web_url" argument.
 */
package com.melbelio.mall.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.feeds.WebFragment;

public class PullRedActivity extends AppCompatActivity {

    private String webUrl;
    private WebFragment webFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setDarkMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_red);
        webUrl = getIntent().getStringExtra("web_url");
        webFragment = new WebFragment();
        // A null or empty URL leaves the fragment with no arguments at all, rather than with an
        // empty value.
        if (!TextUtils.isEmpty(webUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("key_web_url", webUrl);
            webFragment.setArguments(bundle);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_pull_red, webFragment).commit();
    }
}
