package com.melbelio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.usercenter.SignInBox;
import com.renrimex.blockchain.model.bean.usercenter.SignInState;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Daily sign-in ({@link SignInState} under "sign_in_state"). The sign button signs in and hands
 * the box the server gives to the listener as BUTTON_POSITIVE; the state's title link reaches it
 * as BUTTON_NEUTRAL; closing as BUTTON_NEGATIVE. Each ends the dialog. A user who signed in today
 * (by the state, or on this device) sees the sign button done.
 */
public class SignInDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String KEY_SIGN_IN_STATE = "sign_in_state";

    /** The state's value for "already signed in today". */
    public static final int STATE_SIGNED = 1;

    private static final String PREFS = "sign_in_dialog";
    private static final String KEY_SIGN_DATE = "sign_date";

    private SignInState signInState;
    private OnSignClickListener signClickListener;
    private TextView signButton;
    private boolean signing;

    public void setOnSignClickListener(OnSignClickListener listener) {
        this.signClickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            signInState = args.getParcelable(KEY_SIGN_IN_STATE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (signInState == null) {
            dismissAllowingStateLoss();
            return;
        }

        TextView rewardView = (TextView) view.findViewById(R.id.tv_sign_in_reward);
        rewardView.setText("签到领" + signInState.getReward() + "金币");

        signButton = (TextView) view.findViewById(R.id.tv_sign_in_button);
        if (signedToday()) {
            signButton.setText("今日已签到");
            signButton.setEnabled(false);
        } else {
            signButton.setText("立即签到");
            signButton.setOnClickListener(this);
        }

        TextView linkView = (TextView) view.findViewById(R.id.tv_sign_in_link);
        if (TextUtils.isEmpty(signInState.getTitle())) {
            linkView.setVisibility(View.GONE);
        } else {
            linkView.setText(signInState.getTitle());
            linkView.setOnClickListener(this);
        }
        view.findViewById(R.id.iv_sign_in_close).setOnClickListener(this);
    }

    private boolean signedToday() {
        return signInState.getState() == STATE_SIGNED
                || today().equals(prefs(MyApplication.getInstance()).getString(KEY_SIGN_DATE, ""));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sign_in_button) {
            signIn();
        } else if (id == R.id.tv_sign_in_link) {
            notifyClick(DialogInterface.BUTTON_NEUTRAL, null);
            dismissAllowingStateLoss();
        } else {
            notifyClick(DialogInterface.BUTTON_NEGATIVE, null);
            dismissAllowingStateLoss();
        }
    }

    private void signIn() {
        if (signing) {
            return;
        }
        signing = true;
        UserCenterRepository.getsInstance().signIn(new GeneralCallback<ResponseResult<SignInBox>>() {
            @Override
            public void onSuccess(ResponseResult<SignInBox> result) {
                signing = false;
                prefs(MyApplication.getInstance()).edit().putString(KEY_SIGN_DATE, today()).apply();
                notifyClick(DialogInterface.BUTTON_POSITIVE, result != null ? result.getData() : null);
                dismissAllowingStateLoss();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                signing = false;
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastManager.toast(MyApplication.getInstance(), errorMsg);
                }
            }
        });
    }

    private void notifyClick(int which, SignInBox box) {
        if (signClickListener != null) {
            signClickListener.oinSignClick(which, box);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Forgets the sign-ins made on this device, for the next user.
     */
    public static void reset(Context context) {
        prefs(context).edit().clear().apply();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_sign_in_dialog;
    }

    public interface OnSignClickListener {
        /**
         * @param which BUTTON_POSITIVE (signed in), BUTTON_NEUTRAL (title link) or BUTTON_NEGATIVE
         * @param box   the sign-in box for BUTTON_POSITIVE, null otherwise
         */
        void oinSignClick(int which, SignInBox box);
    }
}
