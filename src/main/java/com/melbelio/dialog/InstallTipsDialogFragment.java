/*
 * Asks the user to install a downloaded update APK. onCreate reads either a DownloadData or an
 * UpgradeData from the arguments. onViewCreated wires the two buttons and, when either object is
 * marked forced, hides cancel and blocks dismissal. Pressing OK calls checkUpgrade again and
 * installs the APK whose file name is built from that response.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.upgrade.UpgradeData;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.arch.ArchConfig;
import com.ixvoro.apps.R;
import com.ixvoro.download.Utils;
import com.ixvoro.download.bean.DownloadData;
import com.melbelio.MyApplication;

import java.io.File;

public class InstallTipsDialogFragment extends BaseDialogFragment {

    /**
     * Argument key for an UpgradeData. It is read only when the "keyData" DownloadData key is
     * absent.
     */
    public static final String sKeyData = "upgradeData";

    private DownloadData downloadData;

    private UpgradeData upgradeData ;

    public TextView mTextViewOK;

    public TextView mTextViewCANCLE;

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_install_tips_dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTextViewOK = (TextView) view.findViewById(R.id.install_ok);

        mTextViewCANCLE = (TextView) view.findViewById(R.id.install_cancel);

        mTextViewCANCLE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTextViewOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Installs using fresh upgrade data from checkUpgrade, not the argument data. On
                // failure nothing happens and the dialog stays open.
                UserCenterRepository.getsInstance().checkUpgrade(new GeneralCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleUpgrade((UpgradeData) object);
                    }

                    @Override
                    public void onFail(int code, String message) {

                    }

                    public void handleUpgrade(UpgradeData mData) {
                        // Expects the APK at the download path, named package name + "_" + version
                        // name + ".apk"; for example "pkg_2.1.0.apk".
                        File file = new File(ArchConfig.getSDCardDownloadPath(),
                                MyApplication.multiAppsConfig.getPackageName() + "_" + mData.getVersionName() + ".apk");

                        Utils.install(view.getContext(), file);
                        // A forced upgrade keeps the dialog up after launching the installer.
                        if(!mData.ismForce()){
                            dismiss();
                        }

                    }

                });
            }
        });


        // onCreate has already filled these fields, so the forced check sees the argument data.
        if(this.downloadData != null) {
            if (this.downloadData.ismIsForce()) {
                mTextViewCANCLE.setVisibility(View.GONE);
                disableCancelOnForce();
            }
        }

        if(upgradeData != null){
            if (upgradeData.ismForce()) {
                mTextViewCANCLE.setVisibility(View.GONE);
                disableCancelOnForce();
            }
        }

    }

    private void disableCancelOnForce() {
        /*不允许取消*/
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keycode, KeyEvent keyEvent) {
                // Consumes only the back key, so together with the two calls above the dialog can
                // only close through the code.
                return (keycode == KeyEvent.KEYCODE_BACK);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //读取参数中的下载数据或升级数据
        Bundle data = getArguments();
        if (data != null) {
            // The two keys are exclusive: when "keyData" is present, any upgrade data is ignored.
            if (data.containsKey("keyData")) {
                downloadData = (DownloadData) data.getSerializable("keyData");
            }else if(data.containsKey(sKeyData)){
                upgradeData = (UpgradeData)data.getSerializable(sKeyData) ;
            }
        }
    }

}
