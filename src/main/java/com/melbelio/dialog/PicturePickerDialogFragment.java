/*
 * Offers three choices (system album, camera, cancel) and reports the pick to a
 * DialogInterface.OnClickListener as BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE. Album and
 * camera first check their permission through PermissionManager. When it is missing, the request
 * is sent from this fragment with code 4097 or 4098, and onRequestPermissionsResult completes the
 * pick if the permission is granted. A refused request shows a toast and leaves the dialog open so
 * the user can choose again.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixvoro.apps.R;
import com.melbelio.biz.PermissionManager;
import com.melbelio.biz.ToastManager;

import java.util.ArrayList;

public class PicturePickerDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * May be null; every call site checks it, and the dialog dismisses whether or not a listener
     * is set.
     */
    private DialogInterface.OnClickListener pickListener;

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.pickListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        shareParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_picture_picker_system).setOnClickListener(this);
        view.findViewById(R.id.tv_picture_picker_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_picture_picker_cancel).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_picture_picker_dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_picture_picker_system) {
            if (PermissionManager.hasPermission(getActivity(), PermissionManager.STORAGE)) {
                // The listener receives this dialog before dismiss() runs.
                if (pickListener != null)
                    pickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                dismiss();
            } else {
                // Requested through this fragment, so the answer arrives in
                // onRequestPermissionsResult with code 4097 (4098 for the camera below).
                PermissionManager.executeRequestPermission(this, PermissionManager.STORAGE, 4097);
            }
        } else if (id == R.id.tv_picture_picker_camera) {
            if (PermissionManager.hasPermission(getActivity(), PermissionManager.CAMERA)) {
                if (pickListener != null)
                    pickListener.onClick(getDialog(), DialogInterface.BUTTON_NEUTRAL);
                dismiss();
            } else {
                PermissionManager.executeRequestPermission(this, PermissionManager.CAMERA, 4098);
            }
        } else if (id == R.id.tv_picture_picker_cancel) {
            if (pickListener != null)
                pickListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
            dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ArrayList<String> passedPermissions = new ArrayList<>();
        ArrayList<String> refusePermissions = new ArrayList<>();
        // Only results for the two codes are sorted; any other code leaves both lists empty and
        // matches neither branch below.
        if (requestCode == 4097
                || requestCode == 4098) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    passedPermissions.add(permission);
                } else {
                    refusePermissions.add(permission);
                }
            }
        }

        if (requestCode == 4097) {
            // Success needs at least one granted permission and none refused, so empty result
            // arrays count as refusal and show the toast.
            if (!passedPermissions.isEmpty() && refusePermissions.isEmpty()) {
                if (pickListener != null)
                    pickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                dismiss();
            } else {
                // The dialog stays open here, so tapping the album entry again repeats the check
                // and request.
                ToastManager.toast(getActivity(), "相册权限被禁止");
            }
        } else if (requestCode == 4098) {
            // Same rule as the album branch, reported as BUTTON_NEUTRAL.
            if (!passedPermissions.isEmpty() && refusePermissions.isEmpty()) {
                if (pickListener != null)
                    pickListener.onClick(getDialog(), DialogInterface.BUTTON_NEUTRAL);
                dismiss();
            } else {
                ToastManager.toast(getActivity(), "相机权限被禁止");
            }
        }
    }
}
