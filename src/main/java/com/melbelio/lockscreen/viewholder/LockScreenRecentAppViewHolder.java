/*
 * Binds one recent app on the lock screen into a list row: the app's icon, rounded to an 8dp
 * corner radius, and its name fill two views looked up once in the constructor. A tap launches the
 * app by package name, bumps its click count through LockScreenUtils and sends a click statistic.
 * Each bind sets both views and the click target again, so a recycled row does not keep the
 * previous app's icon, name or click action.
 */
package com.melbelio.lockscreen.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.lockscreen.SystemApp;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.PackageUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.ixvoro.apps.R;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.lockscreen.LockScreenUtils;
import com.melbelio.statistics.ClickStatistic;

public class LockScreenRecentAppViewHolder extends BaseViewHolder<SystemApp> {
    private ImageView iconView;
    private TextView nameView;

    public LockScreenRecentAppViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.iv_item_lock_screen_recent_app_icon);
        nameView = itemView.findViewById(R.id.tv_item_lock_screen_recent_app_name);
    }
    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder holder, final SystemApp systemApp, int position) {
        Drawable drawable = systemApp.getAppDrawable();
        if (drawable != null) {
            iconView.setVisibility(View.VISIBLE);
            Bitmap originBitmap = ImageLoader.drawableToBitmap(drawable);
            // The 8dp radius is converted to pixels for the current screen density before the
            // bitmap is rounded, so the corner size follows the density.
            Bitmap resultBitmap = ImageLoader.toRoundBitmap(originBitmap, ViewUtil.dp2px(context, 8f));
            iconView.setImageBitmap(resultBitmap);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout when the app has no
            // drawable.
            iconView.setVisibility(View.INVISIBLE);
        }

        String appName = systemApp.getAppName();
        if (!TextUtils.isEmpty(appName)) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(appName);
        } else {
            nameView.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on every bind and captures this item's SystemApp, so a recycled
        // row opens the app it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three steps use the same package name; the launch comes first, then the
                // count update, then the statistic.
                PackageUtil.launchApp(context, systemApp.getAppPackageName());
                LockScreenUtils.updateAppClickCount(systemApp.getAppPackageName());

                new ClickStatistic.Builder()
                        .setCType("lockscreen_recent_app")
                        .setContent(systemApp.getAppPackageName())
                        .build()
                        .sendStatistic();
            }
        });
    }

}
