/*
 * Asks the home-screen launcher to add a shortcut that opens a given activity, and checks whether
 * a shortcut with a given title is already there. On API 26 and above it makes a pin request
 * through ShortcutManager. Below that it sends the legacy install-shortcut broadcast. The check
 * first scans installed packages for a content provider guarded by the launcher's read-settings
 * permission. It then queries that provider's favorites table for a row whose title matches.
 */
package com.melbelio.mall.floatwindow.perm.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class ShortCutUtil {

    public static void createAppShortcut(Context context, String shortcutTitle, int shortcutIntentIconId, Class actionClass) {
        // 8.0 以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            // The pin request is made only when the service exists and the current launcher
            // supports pinning; otherwise the call silently does nothing.
            if (null != shortcutManager && shortcutManager.isRequestPinShortcutSupported()) {
                Intent shortcutInfoIntent = new Intent(context, actionClass);
                shortcutInfoIntent.setAction(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the launcher starts the activity from outside this
                // app; CLEAR_TASK makes each launch start from a cleared task instead of resuming
                // the existing stack.
                shortcutInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Bundle bundle = new Bundle();
                shortcutInfoIntent.putExtras(bundle);

                // The shortcut id is fixed, so every request made through this method uses the
                // same id.
                ShortcutInfo info = new ShortcutInfo.Builder(context, "shortCutId")
                        .setIcon(Icon.createWithResource(context, shortcutIntentIconId))
                        .setShortLabel(shortcutTitle)
                        .setIntent(shortcutInfoIntent)
                        .build();
                // Passing a null callback means the result of the pin request is never reported
                // back to the caller.
                shortcutManager.requestPinShortcut(info, null);
            }
        } else {
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // The extra named duplicate is set to false for the launcher that receives the
            // broadcast.
            shortcutIntent.putExtra("duplicate", false);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutTitle);

            // The icon is sent as a package and resource reference rather than a bitmap, so the
            // launcher loads it from this app's resources.
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, shortcutIntentIconId));

            shortcutIntent.putExtra("from", "saveMoney");
            // Below API 26 the target is built as a MAIN/LAUNCHER intent for actionClass, with the
            // same task flags as the pinned shortcut.
            Intent targetIntent = new Intent(Intent.ACTION_MAIN);
            targetIntent.setClass(context, actionClass);
            targetIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            Bundle bundle = new Bundle();
            targetIntent.putExtras(bundle);

            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
            // The broadcast is fire-and-forget, so the caller gets no confirmation that a shortcut
            // was added.
            context.sendBroadcast(shortcutIntent);
        }
    }


    /**
     * 查询 短桌面是否已经存在
     */
    public static boolean isShortCutExit(Context context, String appName) {

        // The authority is null when no installed provider uses this permission; in that case the
        // string "null" ends up in the URI below.
        String authority = findProviderAuthority(context, "com.android.launcher.permission.READ_SETTINGS");
        final Uri uri = Uri.parse("content://" + authority + "/favorites?notify=true");
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(uri, new String[]{
                "title",
                "iconResource"
        }, "title=?", new String[]{appName}, null);

        // Only an exact title match counts. A null cursor is treated as not existing, and the
        // cursor is closed before returning.
        boolean exists = c != null && c.getCount() > 0;
        if (c != null) {
            c.close();
        }
        return exists;
    }


    /**
     * Walks every installed package with its providers and returns the authority of the first
     * provider whose read or write permission equals the given one. Returns null for a null
     * permission or when nothing matches. When several match, the order of the PackageManager list
     * decides which one wins.
     */
    private static String findProviderAuthority(final Context context, String permission) {
        if (permission == null) return null;

        final List<PackageInfo> packInfos =
                context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packInfos != null) {
            for (PackageInfo info : packInfos) {
                ProviderInfo[] providers = info.providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        // For each provider the read permission is checked before the write
                        // permission, but either match returns at once.
                        if (permission.equals(provider.readPermission)) {
                            return provider.authority;
                        }
                        if (permission.equals(provider.writePermission)) {
                            return provider.authority;
                        }
                    }
                }
            }
        }
        return null;
    }
}
