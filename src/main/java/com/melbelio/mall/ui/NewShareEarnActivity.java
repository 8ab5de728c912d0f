/*
 * Hosts a ShareEarnFragment in flRoot under a back button that closes the screen.
 */
package com.melbelio.mall.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixvoro.apps.R;
import com.melbelio.mall.shop.ShareEarnFragment;

/**
 * 新赚钱 Activity
 */
public class NewShareEarnActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_share_earn);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing one, and adding again would stack a second copy. commitAllowingStateLoss
        // does not throw if state was already saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flRoot, new ShareEarnFragment())
                    .commitAllowingStateLoss();
        }
    }
}
