package com.melbelio.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.usercenter.UserInfoUpdateBean;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.GeneralUploadCallback;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.PicturePickerDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The user's profile: avatar (from the gallery or the camera, uploaded at once), nickname (edited
 * on its own page), gender and the bound phone.
 */
public class UserInfoEditActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_PICK_IMAGE = 1001;
    private static final int REQUEST_TAKE_PHOTO = 1002;

    private ImageView avatarView;
    private TextView nickNameView;
    private TextView genderView;
    private TextView phoneView;
    private UserCenterViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        viewModel = UserCenterViewModel.getInstance(MyApplication.getInstance());
        avatarView = (ImageView) findViewById(R.id.iv_user_info_avatar);
        nickNameView = (TextView) findViewById(R.id.tv_user_info_nick_name);
        genderView = (TextView) findViewById(R.id.tv_user_info_gender);
        phoneView = (TextView) findViewById(R.id.tv_user_info_phone);
        findViewById(R.id.tv_user_info_back).setOnClickListener(this);
        findViewById(R.id.ll_user_info_avatar).setOnClickListener(this);
        findViewById(R.id.ll_user_info_nick_name).setOnClickListener(this);
        findViewById(R.id.ll_user_info_gender).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The nickname page may have changed the user.
        showUserInfo();
    }

    private void showUserInfo() {
        UserLoginInfo userInfo = CommonSource.getUserInfo();
        if (userInfo == null) {
            return;
        }
        ImageLoader.getInstance().loadNetWithCircle(avatarView, userInfo.getAvatarUrl(), R.drawable.icon_default_avatar_circle);
        nickNameView.setText(userInfo.getNickName());
        genderView.setText(genderName(userInfo.getGender()));
        phoneView.setText(TextUtils.isEmpty(userInfo.getPhone()) ? "未绑定" : userInfo.getPhone());
    }

    static String genderName(String gender) {
        if (UserLoginInfo.GENDER_MALE.equals(gender)) {
            return "男";
        } else if (UserLoginInfo.GENDER_FEMALE.equals(gender)) {
            return "女";
        }
        return "未设置";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_user_info_back) {
            finish();
        } else if (id == R.id.ll_user_info_avatar) {
            pickAvatar();
        } else if (id == R.id.ll_user_info_nick_name) {
            ActivityRouter.openUserNickNameEditActivity(this);
        } else if (id == R.id.ll_user_info_gender) {
            chooseGender();
        }
    }

    private void pickAvatar() {
        PicturePickerDialogFragment picker = new PicturePickerDialogFragment();
        picker.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ActivityRouter.openSystemImagePickActivity(UserInfoEditActivity.this, REQUEST_PICK_IMAGE);
                } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });
        picker.show(getFragmentManager(), "picturePickerDialog");
    }

    private void chooseGender() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserInfoUpdateBean update = new UserInfoUpdateBean();
                        update.gender = which == 0 ? UserLoginInfo.GENDER_MALE : UserLoginInfo.GENDER_FEMALE;
                        viewModel.updateUserLoginInfo(update, new GeneralCallback<GeneralServerResult>() {
                            @Override
                            public void onSuccess(GeneralServerResult result) {
                                showUserInfo();
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                ToastManager.toast(MyApplication.getInstance(), TextUtils.isEmpty(errorMsg) ? "修改失败" : errorMsg);
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        File avatarFile = new File(getCacheDir(), "avatar_upload.jpg");
        try {
            if (requestCode == REQUEST_PICK_IMAGE && data.getData() != null) {
                copy(data.getData(), avatarFile);
            } else if (requestCode == REQUEST_TAKE_PHOTO && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                save((Bitmap) data.getExtras().get("data"), avatarFile);
            } else {
                return;
            }
        } catch (IOException e) {
            ToastManager.toast(MyApplication.getInstance(), "读取图片失败");
            return;
        }
        uploadAvatar(avatarFile);
    }

    private void copy(Uri uri, File target) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static void save(Bitmap bitmap, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    private void uploadAvatar(File avatarFile) {
        viewModel.uploadUserHeadIcon(avatarFile.getAbsolutePath(), new GeneralUploadCallback<String>() {
            @Override
            public void onProgress(long uploaded, long total) {
            }

            @Override
            public void onSuccess(String avatarUrl) {
                ToastManager.toast(MyApplication.getInstance(), "头像已更新");
                showUserInfo();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastManager.toast(MyApplication.getInstance(), TextUtils.isEmpty(errorMsg) ? "上传失败" : errorMsg);
            }
        });
    }
}
