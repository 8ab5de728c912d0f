/*
 * A confirmation dialog for following or unfollowing a target id. newInstance stores the row
 * position, the id and an optional isAttention flag in the arguments, and onViewCreated reads them
 * back to set the prompt. Confirm sends user operation "1" through MallListDataRepository; on
 * success it posts EVENT_CONCERN_DIALOG_CLOSE with the position and id on EventBus and dismisses,
 * and on failure it shows a toast and stays open.
 */
package com.melbelio.mall.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.UserOperationBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.ixvoro.apps.R;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.BaseDialogFragment;
import com.melbelio.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class ConcernDialog extends BaseDialogFragment {

    public static final String POSITION = "position";
    public static final String ID = "id";
    private TextView cancelButton;
    private TextView confirmButton;
    private int itemPosition;
    private String targetId;

    public final static String ISATTENTION = "isAttention";
    /**
     * This variant leaves out ISATTENTION, so the prompt keeps the text from the layout.
     */
    public static ConcernDialog newInstance(int position, String targetId) {

        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        args.putString(ID, targetId);
        ConcernDialog fragment = new ConcernDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static ConcernDialog newInstance(int position, String targetId,int isAttention) {

        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        args.putString(ID, targetId);
        // 0 shows the follow prompt, 1 the unfollow prompt, and any other value keeps the layout
        // text.
        args.putInt(ISATTENTION,isAttention);
        ConcernDialog fragment = new ConcernDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_concern;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = view.findViewById(R.id.tvCancel);
        confirmButton = view.findViewById(R.id.tvConfirm);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing position reads as -1 and a missing id as an empty string.
            itemPosition = bundle.getInt(POSITION, -1);
            targetId = bundle.getString(ID, "");
            int isAttention = bundle.getInt(ISATTENTION,-1);
            if(isAttention == 0) {
                TextView promptView = view.findViewById(R.id.textView11);
                promptView.setText("确认关注？");
            } else if(isAttention == 1) {
                TextView promptView = view.findViewById(R.id.textView11);
                promptView.setText("确认不再关注了？");
            }
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state-loss variant avoids an exception if the host's state has already been
                // saved.
                dismissAllowingStateLoss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOperation();
            }
        });
    }

    /**
     * 发请求关注或取关
     */
    private void submitOperation() {
        // The operation type is fixed at "1" here, whereas CollectionAndLikeActivity passes its
        // list type.
        MallListDataRepository.getInstance().userOperation(targetId, "1", new GeneralCallback() {
            @Override
            public void onSuccess(Object response) {
                onOperationSuccess((UserOperationBean) response);
            }

            public void onOperationSuccess(UserOperationBean response) {
                // The event carries the position and id so that subscribers can locate the
                // affected row.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_CONCERN_DIALOG_CLOSE, itemPosition, targetId));
                dismissAllowingStateLoss();
            }

            @Override
            public void onFail(int errorCode, String message) {
                // The dialog stays open on failure, so confirm can be tapped again.
                ToastManager.toast(getActivity(), message);
            }
        });
    }
}
