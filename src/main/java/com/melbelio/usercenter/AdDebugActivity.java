package com.melbelio.usercenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemExtInfo;
import com.ixvoro.apps.R;

/**
 * Developer page that shows everything known about one feed ad ("key_ad", a
 * {@link FeedsListItemBean}), opened by a long press on the ad while debugging is on.
 */
public class AdDebugActivity extends AppCompatActivity {

    public static final String KEY_AD = "key_ad";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_debug);
        findViewById(R.id.tv_ad_debug_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FeedsListItemBean bean = (FeedsListItemBean) getIntent().getSerializableExtra(KEY_AD);
        TextView contentView = (TextView) findViewById(R.id.tv_ad_debug_content);
        contentView.setText(bean == null ? "没有广告数据" : describe(bean));
    }

    static String describe(FeedsListItemBean bean) {
        StringBuilder text = new StringBuilder();
        line(text, "id", bean.getId());
        line(text, "type", bean.getType());
        line(text, "itemType", bean.getItemType());
        line(text, "title", bean.getTitle());
        line(text, "url", bean.getUrl());
        line(text, "imgs", bean.getImgs());
        line(text, "requestType", bean.getAdRequestType() != null ? bean.getAdRequestType().value() : null);
        line(text, "adData", bean.getAdData() != null ? bean.getAdData().getClass().getName() : null);
        line(text, "inview", bean.getInview());
        line(text, "clickDc", bean.getClickDc());

        FeedsListItemExtInfo ext = bean.getExtItem();
        if (ext != null) {
            text.append("\n[extItem]\n");
            line(text, "id", ext.getId());
            line(text, "adid", ext.getAdid());
            line(text, "adPositionId", ext.getAdPositionId());
            line(text, "vendor", ext.getAdSdkVendor() != null ? ext.getAdSdkVendor().name : null);
            line(text, "source", ext.getSource());
            line(text, "adStyle", ext.getAdStyle());
            line(text, "title", ext.getTitle());
            line(text, "simpleTitle", ext.getSimpleTitle());
            line(text, "subTitle", ext.getSubTitle());
            line(text, "button", ext.getButton());
            line(text, "iconUrl", ext.getIconUrl());
            line(text, "url", ext.getUrl());
            line(text, "videoUrl", ext.getVideoUrl());
            line(text, "images", ext.getImages());
            line(text, "exp", ext.getExp());
            line(text, "click", ext.getClick());
        }
        return text.toString();
    }

    private static void line(StringBuilder text, String name, Object value) {
        text.append(name).append(": ").append(value).append('\n');
    }
}
