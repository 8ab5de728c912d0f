package com.melbelio.usercenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.usercenter.DeviceInfo;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.common.tools.system.AppUtil;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;

/**
 * The logged-in user's account and device details, for support (opened by a long press on the
 * avatar): user id, invite code, phone, app and system versions, device and network. "Copy" puts
 * them on the clipboard.
 */
public class UserCommonDevActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_common_dev);
        findViewById(R.id.tv_user_common_dev_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final String details = describe();
        ((TextView) findViewById(R.id.tv_user_common_dev_content)).setText(details);
        findViewById(R.id.tv_user_common_dev_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("user_info", details));
                ToastManager.toast(MyApplication.getInstance(), "已复制");
            }
        });
    }

    private String describe() {
        StringBuilder text = new StringBuilder();
        UserLoginInfo userInfo = CommonSource.getUserInfo();
        line(text, "用户ID", CommonSource.getGuid());
        if (userInfo != null) {
            line(text, "昵称", userInfo.getNickName());
            line(text, "邀请码", userInfo.getInviteCode());
            line(text, "手机号", userInfo.getPhone());
            line(text, "设备ID", userInfo.getDeviceId());
            line(text, "渠道", userInfo.getChannelId());
        }
        line(text, "版本", AppUtil.getVersionName(this) + " (" + AppUtil.getVersionCode(this) + ")");
        line(text, "系统", AppUtil.getOSVersionName());
        line(text, "机型", AppUtil.getBrandName() + " " + AppUtil.getModelName());
        DeviceInfo deviceInfo = UserCenterViewModel.getInstance(MyApplication.getInstance()).getDeviceInfo();
        if (deviceInfo != null) {
            line(text, "网络", deviceInfo.getNetModel());
            line(text, "IP", deviceInfo.getIp());
        }
        return text.toString();
    }

    private static void line(StringBuilder text, String name, Object value) {
        text.append(name).append("：").append(value == null ? "" : value).append('\n');
    }
}
