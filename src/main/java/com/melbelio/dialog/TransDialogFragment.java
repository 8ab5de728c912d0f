/*
 * Keeps a short code and an unlock flag in the private "dcna" preferences file, and shows a dialog
 * that asks for the code. init derives the code from an MD5 digest of a key and clears the flag
 * whenever the stored code changes. The dialog reads the stored code in onViewCreated and compares
 * input to it case-insensitively. A match sets the flag that check (and isDebug, which returns it)
 * later reads, and an OnClickCallback learns which button ended the dialog. The same file also
 * holds a separate use_test_server switch, read by useTestServer and written by setUseTestServer.
 */
package com.melbelio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.renrimex.common.tools.cipher.MD5;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TransDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    private EditText codeInput;

    /**
     * Copied from the "qsdf" preference when the view is created. It is empty if init has never
     * run, and then every entry fails because empty input is rejected first.
     */
    private String code;

    @Override
    public void onStart() {
        super.onStart();

        transParams();

        // The key listener is attached in onStart, once getDialog() has a dialog.
        getDialog().setOnKeyListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Back still works through onKey below, which reports a cancel; only the default cancel
        // and outside-touch cancel are turned off.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        codeInput = (EditText) view.findViewById(R.id.et_code_input);
        view.findViewById(R.id.btn_code_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_code_enter).setOnClickListener(this);

        code = getActivity().getSharedPreferences("dcna", Context.MODE_PRIVATE).getString("qsdf", "");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_dialog_trans;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_code_cancel) {
            if (clickCallback != null) {
                clickCallback.onClick(R.id.btn_code_cancel);
            }

            dismissAllowingStateLoss();
        } else if (id == R.id.btn_code_enter) {
            // Input is trimmed and then compared ignoring case, so " AB12 " matches a stored
            // "ab12".
            String codeStr = codeInput.getText().toString().trim();

            // A wrong or empty code does nothing: the dialog stays open and no callback fires.
            if (!TextUtils.isEmpty(codeStr) && codeStr.equalsIgnoreCase(code)) {
                // Writing "1" under "ophv" is what check looks for, together with a non-empty
                // stored code.
                getActivity().getSharedPreferences("dcna", Context.MODE_PRIVATE).edit()
                        .putString("ophv", "1").apply();

                if (clickCallback != null) {
                    clickCallback.onClick(R.id.btn_code_enter);
                }

                dismiss();
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back acts like the cancel button: the callback gets btn_code_cancel, and returning true
        // stops the default cancel handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (clickCallback != null) {
                clickCallback.onClick(R.id.btn_code_cancel);
            }

            dismiss();

            return true;
        }

        return false;
    }

    public interface OnClickCallback {
        void onClick(int id);
    }

    private OnClickCallback clickCallback;

    public void setOnClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public static boolean isDebug() {
        // Returns exactly what check returns.
        return check();
    }

    public static void change(String value) {
        // Writes any value, but check treats only "1" as on, so change("") or change("0") turns it
        // off.
        MyApplication.getInstance().getSharedPreferences("dcna", Context.MODE_PRIVATE).edit()
                .putString("ophv", value).apply();
    }

    public static boolean check() {
        boolean result = false;
        MyApplication app = MyApplication.getInstance();
        SharedPreferences sharedPreferences = app.getSharedPreferences("dcna", Context.MODE_PRIVATE);
        String debugFlag = sharedPreferences.getString("ophv", "");
        String storedCode = sharedPreferences.getString("qsdf", "");

        // True only when the flag is exactly "1" and init has stored a code; a flag of "1" with no
        // stored code still reads false.
        if (!TextUtils.isEmpty(debugFlag)) {
            if ("1".equals(debugFlag) && !TextUtils.isEmpty(storedCode)) {
                result = true;
            }
        }

        return result;
    }

    public static boolean useTestServer() {
        boolean result = false;
        MyApplication app = MyApplication.getInstance();
        SharedPreferences sharedPreferences = app.getSharedPreferences("dcna", Context.MODE_PRIVATE);
        // Stored as the strings "true" or "false"; a missing entry reads as false.
        String tag = sharedPreferences.getString("use_test_server", "");

        if (!TextUtils.isEmpty(tag)) {
            if ("true".equals(tag)) {
                result = true;
            }
        }

        return result;
    }

    public static void setUseTestServer(boolean value) {
        MyApplication app = MyApplication.getInstance();
        SharedPreferences sharedPreferences = app.getSharedPreferences("dcna", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("use_test_server", value ? "true" : "false");
        // commit writes synchronously, unlike the apply calls elsewhere, so the value is saved
        // when this returns.
        editor.commit();
    }

    // Stores a 4-char code derived from the key's MD5, picking the half by day-of-month parity
    public static void init(Context context, String filterKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("dcna", Context.MODE_PRIVATE);

        // Without a key, the last segment of the package name is used; for a package "a.b.app"
        // that is "app".
        if (TextUtils.isEmpty(filterKey)) {
            String packageName = context.getPackageName();
            int lastIndex = packageName.lastIndexOf(".");
            filterKey = packageName.substring(lastIndex + 1, packageName.length());
        }

        // "dd" gives a two-digit day of month in the default time zone, for example "07", and the
        // leading zero is stripped before parsing.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
        String dateStr = dateFormat.format(new Date());
        String newCode;

        if (!TextUtils.isEmpty(dateStr)) {
            if (dateStr.startsWith("0")) {
                dateStr = dateStr.substring(1, dateStr.length());
            }

            // If parsing fails, day stays 0 and counts as even, so the first four characters are
            // taken.
            int day = 0;

            try {
                day = Integer.parseInt(dateStr);

            } catch(Exception e) {

            }

            // On day 7 the code is characters 4 to 7 of the digest string, and on day 8 characters
            // 0 to 3. The 31st and the following 1st are both odd, so they share a code.
            if (day % 2 == 0) {
                newCode = MD5.getMessageDigest(filterKey.getBytes()).substring(0, 4);
            } else {
                newCode = MD5.getMessageDigest(filterKey.getBytes()).substring(4, 8);
            }

        } else {
            // An empty date string falls back to the even-day characters.
            newCode = MD5.getMessageDigest(filterKey.getBytes()).substring(0, 4);
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        String lastCode = sharedPreferences.getString("qsdf", "");
        editor.putString("qsdf", newCode);

        // A changed code clears the flag, so an unlock lasts only while the code stays the same;
        // running init again with an unchanged code keeps it.
        if (!lastCode.equalsIgnoreCase(newCode)) {
            editor.putString("ophv", "");
        }

        editor.apply();
    }
}
