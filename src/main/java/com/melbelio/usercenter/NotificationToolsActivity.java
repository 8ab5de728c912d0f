package com.melbelio.usercenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;

import com.ixvoro.apps.R;
import com.melbelio.lockscreen.LongPushService;
import com.melbelio.lockscreen.LongPushUtils;
import com.melbelio.statistics.ClickStatistic;

/**
 * Settings of the notification bar tools: the resident tools bar and the resident news item.
 * A change is applied at once by the long push service.
 */
public class NotificationToolsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_tools);
        findViewById(R.id.tv_notification_tools_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CompoundButton toolsSwitch = (CompoundButton) findViewById(R.id.switch_notification_tools_bar);
        toolsSwitch.setChecked(LongPushUtils.isOpenLongToolsPush(this));
        toolsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LongPushUtils.setLongToolsPush(NotificationToolsActivity.this, isChecked);
                apply("long_tools_push", isChecked);
            }
        });

        CompoundButton newsSwitch = (CompoundButton) findViewById(R.id.switch_notification_tools_news);
        newsSwitch.setChecked(LongPushUtils.isOpenLongNewsPush(this));
        newsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LongPushUtils.setLongNewsPush(NotificationToolsActivity.this, isChecked);
                apply("long_news_push", isChecked);
            }
        });
    }

    private void apply(String type, boolean open) {
        LongPushService.fetchLongPushData(this);
        new ClickStatistic.Builder("click")
                .setCType(type)
                .setOp(open ? "open" : "close")
                .build().sendStatistic();
    }
}
