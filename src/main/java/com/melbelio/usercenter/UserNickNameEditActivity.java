package com.melbelio.usercenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.usercenter.UserInfoUpdateBean;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;

/**
 * Edits the user's nickname: 1 to {@link #MAX_LENGTH} characters, saved on the server and then
 * in the kept user info.
 */
public class UserNickNameEditActivity extends AppCompatActivity {

    public static final int MAX_LENGTH = 16;

    private EditText nickNameEdit;
    private TextView countView;
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_nick_name_edit);
        findViewById(R.id.tv_nick_name_edit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nickNameEdit = (EditText) findViewById(R.id.edt_nick_name);
        countView = (TextView) findViewById(R.id.tv_nick_name_count);

        UserLoginInfo userInfo = CommonSource.getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickName())) {
            nickNameEdit.setText(userInfo.getNickName());
            nickNameEdit.setSelection(nickNameEdit.length());
        }
        updateCount();
        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });

        findViewById(R.id.tv_nick_name_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void updateCount() {
        countView.setText(nickNameEdit.getText().toString().trim().length() + "/" + MAX_LENGTH);
    }

    /**
     * Empty, or longer than {@link #MAX_LENGTH} once trimmed, is refused.
     */
    static boolean isValid(String nickName) {
        return !TextUtils.isEmpty(nickName) && nickName.length() <= MAX_LENGTH;
    }

    private void save() {
        final String nickName = nickNameEdit.getText().toString().trim();
        if (!isValid(nickName)) {
            ToastManager.toast(MyApplication.getInstance(), "昵称长度为1-" + MAX_LENGTH + "个字");
            return;
        }
        if (saving) {
            return;
        }
        saving = true;
        NickNameUpdate update = new NickNameUpdate();
        update.nickName = nickName;
        UserCenterViewModel.getInstance(MyApplication.getInstance()).updateUserLoginInfo(update, new GeneralCallback<GeneralServerResult>() {
            @Override
            public void onSuccess(GeneralServerResult result) {
                saving = false;
                ToastManager.toast(MyApplication.getInstance(), "昵称已修改");
                finish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                saving = false;
                ToastManager.toast(MyApplication.getInstance(), TextUtils.isEmpty(errorMsg) ? "修改失败" : errorMsg);
            }
        });
    }

    /**
     * The update with the nickname: its fields are sent by name, like the base's gender.
     */
    static class NickNameUpdate extends UserInfoUpdateBean {
        public String nickName;
    }
}
