package com.melbelio.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.usercenter.MiniCode;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;

/**
 * The user's invitation to share: the WeChat mini program code that opens the app's mini program
 * with the user's invite code, and the code itself, which can be copied.
 */
public class ShareQRCodeDialog extends BaseDialogFragment {

    /** The mini program page the code opens. */
    private static final String MINI_PAGE = "pages/index/index";

    private ImageView codeImageView;

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeImageView = (ImageView) view.findViewById(R.id.iv_share_qr_code);
        TextView inviteCodeView = (TextView) view.findViewById(R.id.tv_share_qr_invite_code);

        UserLoginInfo userInfo = CommonSource.getUserInfo();
        final String inviteCode = userInfo != null ? userInfo.getInviteCode() : null;
        if (TextUtils.isEmpty(inviteCode)) {
            inviteCodeView.setText("登录后获取邀请码");
        } else {
            inviteCodeView.setText("我的邀请码：" + inviteCode);
            loadMiniCode(inviteCode);
        }

        view.findViewById(R.id.tv_share_qr_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(inviteCode)) {
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("invite_code", inviteCode));
                ToastManager.toast(MyApplication.getInstance(), "邀请码已复制");
            }
        });
        view.findViewById(R.id.iv_share_qr_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void loadMiniCode(String inviteCode) {
        UserCenterRepository.getsInstance().generateMiniCode(inviteCode, MINI_PAGE, new GeneralCallback<MiniCode>() {
            @Override
            public void onSuccess(MiniCode miniCode) {
                if (codeImageView != null && miniCode != null && !TextUtils.isEmpty(miniCode.getUrl())) {
                    ImageLoader.getInstance().loadNet(codeImageView, miniCode.getUrl());
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        codeImageView = null;
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_share_qr_code_dialog;
    }
}
