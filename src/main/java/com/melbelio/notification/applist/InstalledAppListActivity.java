package com.melbelio.notification.applist;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvoro.apps.R;
import com.melbelio.widget.CommonTopbar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Notification cleaner settings: the apps that can be opened from the launcher, each with a switch
 * for whether its notifications are cleaned. Switched-off apps are saved at once as a JSON array
 * of package names under "notification_selected_app_package", the list
 * AppNotificationListenerService leaves alone on its next listing.
 */
public class InstalledAppListActivity extends AppCompatActivity {

    static final String KEY_SELECTED_APPS = "notification_selected_app_package";

    /**
     * Packages whose notifications are not cleaned, in the order they were switched off.
     */
    private Set<String> keptPackages;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installed_app_list);

        CommonTopbar topbar = findViewById(R.id.commonTopbar);
        topbar.setTextTitle("通知设置");
        topbar.setBackResourceId(R.drawable.icon_top_back_black);
        topbar.setMoreVisibility(View.INVISIBLE);
        topbar.setOnCommonTopbarListener(new CommonTopbar.OnCommonTopbarListener() {
            @Override
            public void onTopbar(String type) {
                if (CommonTopbar.TYPE_BACK.equals(type)) {
                    finish();
                }
            }
        });

        keptPackages = loadKeptPackages();

        RecyclerView listView = findViewById(R.id.rv_app_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewDivider divider = new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, R.color.item_driver);
        divider.setDividerHeight(1);
        listView.addItemDecoration(divider);
        listView.setAdapter(new AppListAdapter(loadLauncherApps()));
    }

    /**
     * One entry per package with a launcher activity, this app left out, sorted by name.
     */
    private List<AppEntry> loadLauncherApps() {
        PackageManager packageManager = getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(launcherIntent, 0);
        List<AppEntry> apps = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (ResolveInfo info : resolveInfos) {
            String pkg = info.activityInfo.packageName;
            if (pkg.equals(getPackageName()) || !seen.add(pkg)) {
                continue;
            }
            AppEntry entry = new AppEntry();
            entry.packageName = pkg;
            entry.name = String.valueOf(info.activityInfo.applicationInfo.loadLabel(packageManager));
            apps.add(entry);
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(apps, new Comparator<AppEntry>() {
            @Override
            public int compare(AppEntry a, AppEntry b) {
                return collator.compare(a.name, b.name);
            }
        });
        return apps;
    }

    private Set<String> loadKeptPackages() {
        Set<String> packages = new LinkedHashSet<>();
        String json = SharedPreferenceUtil.getString(this, KEY_SELECTED_APPS, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                String[] stored = new Gson().fromJson(json, String[].class);
                if (stored != null) {
                    packages.addAll(Arrays.asList(stored));
                }
            } catch (JsonSyntaxException e) {
                // An unreadable value counts as nothing kept, as in the listener service.
                e.printStackTrace();
            }
        }
        return packages;
    }

    private void saveKeptPackages() {
        SharedPreferenceUtil.putString(this, KEY_SELECTED_APPS,
                new Gson().toJson(keptPackages.toArray(new String[0])));
    }

    static class AppEntry {
        String packageName;
        String name;
    }

    class AppListAdapter extends RecyclerView.Adapter<AppViewHolder> {
        private final List<AppEntry> apps;

        AppListAdapter(List<AppEntry> apps) {
            this.apps = apps;
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_installed_app, parent, false));
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            final AppEntry app = apps.get(position);
            try {
                holder.iconView.setImageDrawable(getPackageManager().getApplicationIcon(app.packageName));
            } catch (PackageManager.NameNotFoundException e) {
                // Uninstalled since the list was read.
                holder.iconView.setImageDrawable(null);
            }
            holder.nameText.setText(app.name);
            // The listener is cleared first, so setting the recycled switch reports nothing.
            holder.cleanSwitch.setOnCheckedChangeListener(null);
            holder.cleanSwitch.setChecked(!keptPackages.contains(app.packageName));
            holder.cleanSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        keptPackages.remove(app.packageName);
                    } else {
                        keptPackages.add(app.packageName);
                    }
                    saveKeptPackages();
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameText;
        Switch cleanSwitch;

        AppViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_app_icon);
            nameText = itemView.findViewById(R.id.tv_app_name);
            cleanSwitch = itemView.findViewById(R.id.sw_app_clean);
        }
    }
}
