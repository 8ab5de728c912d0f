/*
 * Bottom-anchored dialog with one text field for editing a value, configured by a Parcelable
 * StartParams taken from the fragment arguments. onCreate reads the params. onViewCreated binds
 * the views, prefills the text, and attaches a watcher that recolours the submit area and updates
 * a character counter on every change. The keyboard is raised 300 ms after the view is built. A
 * submit click hands the untrimmed text to the Callback only when a callback is set and the
 * trimmed text passes the same check the watcher uses; the dialog does not dismiss itself.
 */
package com.melbelio.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.apps.R;

public class UserInfoEditDialog extends BaseDialogFragment {

    /**
     * Arguments key under which the caller stores a StartParams before the dialog is created.
     */
    public static final String EXTRA_START_PARMAS = "EXTRA_START_PARMAS";

    /**
     * These view references are assigned in onViewCreated and are null before it.
     */
    EditText contentEdit;
    TextView submitButton;
    TextView countHint;
    View submitWrapper;

    /**
     * Read once in onCreate; the view setup and both input checks read its limit and flags.
     */
    private StartParams startParams;

    /**
     * Not kept in the fragment state, so it stays null after recreation until setCallback is
     * called again, and submit clicks then do nothing.
     */
    private Callback callback;

    /**
     * Runs on every start and sets the window to full width and content height, pinned to the
     * bottom with a 0.7 dim behind it.
     */
    @Override
    public void onStart() {
        super.onStart();
        android.view.Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; // 底部
        lp.dimAmount = 0.7f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A transparent window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }



    /**
     * When there are no arguments, getArguments returns null and the getParcelable call throws.
     * The catch then falls back to default StartParams: no limit, no counter, and no hint or
     * starting text.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        try {
            startParams =  bundle.getParcelable(EXTRA_START_PARMAS);
        }catch (Exception ex){
            startParams = new StartParams();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and touches outside the dialog both cancel it.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

        submitButton = (TextView) view.findViewById(R.id.ok_submit);
        submitWrapper = view.findViewById(R.id.ok_submit_wrapper);
        countHint = (TextView) view.findViewById(R.id.text_count_hint);

        // The counter is shown only when the caller asks for it; otherwise it is GONE and takes no
        // space.
        if(startParams.showInputSizeCount){
            countHint.setVisibility(View.VISIBLE);
        }else{
            countHint.setVisibility(View.GONE);
        }

        contentEdit = (EditText) view.findViewById(R.id.edit_content);
        contentEdit.setHint(startParams.mHintText);

        // Prefills only non-empty text and places the cursor after its last character; for
        // example, originText "abc" gives selection index 3.
        if(!TextUtils.isEmpty(startParams.originText)){
            contentEdit.setText(startParams.originText);
            contentEdit.setSelection(startParams.originText.length());
        }
        // The watcher is attached after the prefill, so the prefilled text does not trigger it.
        // The button and counter keep their layout state until the first edit.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The raw text is checked here, so a field holding only spaces counts as valid
                // while typing, whereas the submit click checks the trimmed text. The label stays
                // white in both states; only the background drawable changes.
                if (isInputValid(charSequence)) {
                    submitWrapper.setBackgroundResource(R.drawable.button_bg_user_info_edit_valid);
                    submitButton.setTextColor(Color.WHITE);
                } else {
                    submitWrapper.setBackgroundResource(R.drawable.button_bg_user_info_edit_invalid);
                    submitButton.setTextColor(Color.WHITE);
                }
                if(startParams.showInputSizeCount) {
                    // Counts trimmed characters. With mMaxInputSize 10, "  hello " shows "5/10",
                    // while 11 trimmed characters replace the count with the over-limit text in a
                    // different colour.
                    if (exceedsLimit(charSequence)) {
                        countHint.setText("已超出字数限制");
                        countHint.setTextColor(getActivity().getResources().getColor(R.color.bbs_content_list_praise_num_text_praise));
                    } else {
                        countHint.setText(charSequence.toString().trim().length()+"/" + startParams.mMaxInputSize);
                        countHint.setTextColor(getActivity().getResources().getColor(R.color.bbs_attention_button_text_cancel));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // A Handler created here posts to the main thread's looper, which delays the keyboard
        // request by 300 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showSoftInputMethod(contentEdit);
            }
        }, 300);


        submitWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback!=null){
                    // Trimming here rejects text made only of spaces; text above the limit is also
                    // rejected, for example 11 trimmed characters when the limit is 10.
                    if(isInputValid(contentEdit.getText().toString().trim())) {
                        // The text passed on is not trimmed, so leading and trailing spaces reach
                        // the callback.
                        callback.onSubmitClick(contentEdit.getText().toString());
                    }
                }
            }
        });

    }

    /**
     * True only with a positive limit and non-empty text whose trimmed length is above it. A limit
     * of 0 or less means no limit, so the over-limit text never shows.
     */
    private boolean exceedsLimit(CharSequence charSequence){
        if(startParams.mMaxInputSize>0 && !TextUtils.isEmpty(charSequence) && charSequence.toString().trim().length() > startParams.mMaxInputSize){
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_user_info_edit_dialog;
    }


    /**
     * toggleSoftInput flips the keyboard state, so a keyboard that is already visible is hidden
     * rather than shown. Focus is then requested on the field.
     */
    public static void showSoftInputMethod(EditText mEtView){
        Context context = mEtView.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        mEtView.setFocusable(true);
        mEtView.setFocusableInTouchMode(true);
        mEtView.findFocus();
        mEtView.requestFocus();
    }

    /**
     * Empty text is invalid. Otherwise the text is invalid only when a positive limit exists and
     * its trimmed length exceeds it; for example, with limit 5, "abcdef" is invalid and "abcde" is
     * valid.
     */
    private boolean isInputValid(CharSequence text){
        boolean isValid = true;
        if(TextUtils.isEmpty(text)){
            isValid = false;
        }else{
            if(startParams.mMaxInputSize>0 && isValid && text.toString().trim().length() > startParams.mMaxInputSize){
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Dialog settings carried through the arguments Bundle. The defaults mean no length limit, no
     * counter, and a null hint and starting text.
     */
    public static class StartParams implements Parcelable{
        public int mMaxInputSize = 0;
        public boolean showInputSizeCount = false;
        public String mHintText;
        public String originText;

        public StartParams(){

        }

        /**
         * Read order must match writeToParcel exactly: int, flag byte, strings.
         */
        protected StartParams(Parcel in) {
            mMaxInputSize = in.readInt();
            showInputSizeCount = in.readByte() != 0;
            mHintText = in.readString();
            originText = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mMaxInputSize);
            // The flag is written as byte 1 or 0, and the reading constructor treats any nonzero
            // byte as true.
            dest.writeByte((byte) (showInputSizeCount ? 1 : 0));
            dest.writeString(mHintText);
            dest.writeString(originText);
        }

        /**
         * Rebuilds StartParams from a Parcel through the reading constructor, and creates typed
         * arrays for Parcelable arrays.
         */
        public static final Creator<StartParams> CREATOR = new Creator<StartParams>() {
            @Override
            public StartParams createFromParcel(Parcel parcel) {
                return parseStartParams(parcel);
            }

            @Override
            public StartParams[] newArray(int size) {
                return newStartParamsArray(size);
            }

            public StartParams parseStartParams(Parcel parcel) {
                return new StartParams(parcel);
            }

            public StartParams[] newStartParamsArray(int size) {
                return new StartParams[size];
            }
        };
    }

    /**
     * A callback must be set for submit clicks to have any effect.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    /**
     * Receives the untrimmed field text once submission passes validation.
     */
    public interface Callback{
        void onSubmitClick(String content);
    }
}
