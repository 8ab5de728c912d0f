package com.melbelio.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrimex.blockchain.model.bean.lockscreen.LockScreenMaterial;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.ViewUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose the lock screen's background among the server's materials: the current
 * one on top, the materials in a grid; a material opens in {@link LockScreenPreviewActivity}, where
 * it is set. "Default" goes back to the lock screen's own background.
 */
public class ChangeLockBackgroundActivity extends AppCompatActivity {

    /** Where the chosen background (its image URL) is kept; empty for the default. */
    public static final String PREFS = "lock_screen_background";
    public static final String KEY_BACKGROUND_URL = "background_url";

    private final List<LockScreenMaterial> materials = new ArrayList<>();
    private ImageView currentView;
    private MaterialAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_lock_background);
        findViewById(R.id.tv_change_lock_background_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_change_lock_background_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLockBackground(ChangeLockBackgroundActivity.this, "");
                showCurrent();
            }
        });
        currentView = (ImageView) findViewById(R.id.iv_change_lock_background_current);

        RecyclerView gridView = (RecyclerView) findViewById(R.id.rv_change_lock_background_list);
        gridView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MaterialAdapter();
        gridView.setAdapter(adapter);

        UserCenterRepository.getsInstance().requestLockScreenMaterial(new GeneralCallback<List<LockScreenMaterial>>() {
            @Override
            public void onSuccess(List<LockScreenMaterial> list) {
                materials.clear();
                if (list != null) {
                    materials.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview may have set a new one.
        showCurrent();
    }

    private void showCurrent() {
        String url = getLockBackground(this);
        if (TextUtils.isEmpty(url)) {
            currentView.setImageDrawable(null);
        } else {
            ImageLoader.getInstance().loadNet(currentView, url);
        }
    }

    public static String getLockBackground(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_BACKGROUND_URL, "");
    }

    public static void setLockBackground(Context context, String url) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_BACKGROUND_URL, url).apply();
    }

    private class MaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int margin = ViewUtil.dp2px(parent.getContext(), 4);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtil.dp2px(parent.getContext(), 180));
            params.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(params);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LockScreenMaterial material = materials.get(position);
            ImageLoader.getInstance().loadNet((ImageView) holder.itemView, material.getUrl());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    data.putSerializable(LockScreenPreviewActivity.KEY_MATERIAL, material);
                    ActivityRouter.openLockScreenPreviewActivity(ChangeLockBackgroundActivity.this, data);
                }
            });
        }

        @Override
        public int getItemCount() {
            return materials.size();
        }
    }
}
