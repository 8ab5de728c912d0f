package com.melbelio.usercenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.renrimex.blockchain.model.bean.lockscreen.LockScreenMaterial;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;

/**
 * Shows one lock screen material ("lock_screen_material") full screen; "set" makes it the lock
 * screen's background.
 */
public class LockScreenPreviewActivity extends AppCompatActivity {

    public static final String KEY_MATERIAL = "lock_screen_material";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen_preview);
        final LockScreenMaterial material = (LockScreenMaterial) getIntent().getSerializableExtra(KEY_MATERIAL);
        if (material == null) {
            finish();
            return;
        }
        ImageLoader.getInstance().loadNet((ImageView) findViewById(R.id.iv_lock_screen_preview), material.getUrl());

        findViewById(R.id.tv_lock_screen_preview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_lock_screen_preview_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeLockBackgroundActivity.setLockBackground(LockScreenPreviewActivity.this, material.getUrl());
                ToastManager.toast(MyApplication.getInstance(), "锁屏背景已设置");
                finish();
            }
        });
    }
}
