package com.melbelio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.usercenter.CommonDialogDate;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;

/**
 * The pop-up the server configures for the user: a picture that opens its target, and a close
 * button. It asks the server for the content when shown; with none, it closes.
 */
public class CommonDialog extends BaseDialogFragment {

    private ImageView imageView;
    private CommonDialogDate dialogData;

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = (ImageView) view.findViewById(R.id.iv_common_dialog_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TargetPage target = dialogData != null ? dialogData.getTarget() : null;
                if (target != null) {
                    ActivityRouter.jumpPage(getActivity(), target);
                }
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.iv_common_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        UserCenterRepository.getsInstance().requestCommonDialogData(new GeneralCallback<CommonDialogDate>() {
            @Override
            public void onSuccess(CommonDialogDate data) {
                if (getActivity() == null || imageView == null) {
                    return;
                }
                if (data == null || TextUtils.isEmpty(data.getImageUrl())) {
                    dismissAllowingStateLoss();
                    return;
                }
                dialogData = data;
                ImageLoader.getInstance().loadNet(imageView, data.getImageUrl());
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (getActivity() != null) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        imageView = null;
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_common_dialog;
    }
}
