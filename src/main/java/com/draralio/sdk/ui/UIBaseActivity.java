package com.draralio.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Base of the SDK's screens. A screen that starts others with extras too large for a Binder
 * transaction (a whole video list, say) returns true from {@link #enableHugeIntentStartActivity()}:
 * its intents' extras then stay in this process and only a key travels; the started screen, when
 * it is a UIBaseActivity, puts them back into its intent before its own onCreate code runs.
 */
public class UIBaseActivity extends AppCompatActivity {

    private static final String EXTRA_HUGE_KEY = "yl_huge_intent_key";
    private static final Map<String, Bundle> sHugeExtras = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        restoreHugeExtras(getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        restoreHugeExtras(intent);
        super.onNewIntent(intent);
    }

    /**
     * Whether the intents this screen starts keep their extras in process instead of sending them;
     * false by default.
     */
    protected boolean enableHugeIntentStartActivity() {
        return false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (enableHugeIntentStartActivity() && intent != null && intent.getExtras() != null) {
            String key = UUID.randomUUID().toString();
            synchronized (sHugeExtras) {
                sHugeExtras.put(key, intent.getExtras());
            }
            intent.replaceExtras((Bundle) null);
            intent.putExtra(EXTRA_HUGE_KEY, key);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    private static void restoreHugeExtras(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_HUGE_KEY)) return;
        String key = intent.getStringExtra(EXTRA_HUGE_KEY);
        Bundle extras;
        synchronized (sHugeExtras) {
            extras = sHugeExtras.remove(key);
        }
        intent.removeExtra(EXTRA_HUGE_KEY);
        if (extras != null) intent.putExtras(extras);
    }
}
