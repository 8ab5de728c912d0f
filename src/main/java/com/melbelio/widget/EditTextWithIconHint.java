/*
 * Wraps an EditText in a RelativeLayout with an icon-and-hint overlay that stays visible only
 * while the field is unfocused and empty, and passes the keyboard search action to a listener. The
 * constructor inflates the layout into this view and reads the optional icon and hint attributes.
 * It then calls setupViews, which applies them and attaches the focus and editor listeners.
 */
package com.melbelio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.apps.R;

/**
 * Desccription: 带小icon的hint编辑框
 */

public class EditTextWithIconHint extends RelativeLayout {
    TextView hintView;
    EditText editText;
    LinearLayout hintContainer;
    ImageView iconView;
    int iconResId;
    String hintText;
    ClickSearchListener searchListener;

    public EditTextWithIconHint(Context context) {
        this(context, null, 0);
    }

    public EditTextWithIconHint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextWithIconHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.myview_edit_with_icon_hint, this);

        hintView = (TextView)rootView.findViewById(R.id.tv_hint);
        editText = (EditText)rootView.findViewById(R.id.et_content);
        hintContainer = (LinearLayout)rootView.findViewById(R.id.ll_hint);
        iconView = (ImageView)rootView.findViewById(R.id.iv_icon);
        // Attributes come only from XML inflation; a view built in code keeps the layout's own
        // icon and hint, because setupViews skips a zero icon and an empty hint.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditWithIconHint, defStyleAttr, 0);
            iconResId = ta.getResourceId(R.styleable.EditWithIconHint_mIcon, 0);
            hintText = ta.getString(R.styleable.EditWithIconHint_mHint);
            ta.recycle();
        }

        setupViews();
    }

    private void setupViews() {
        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
        }

        if (!TextUtils.isEmpty(hintText)) {
            hintView.setText(hintText);
        }

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The overlay hides on focus, and on focus loss it comes back only if the field is
                // empty.
                if (hasFocus || !editText.getText().toString().equals("")) {
                    hintContainer.setVisibility(GONE);
                } else {
                    hintContainer.setVisibility(VISIBLE);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Only the search action is consumed, and it returns true even with no listener
                // set; other actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = editText.getText().toString();
                    if (searchListener != null) {
                        searchListener.clickSearchEvent(keyword);
                    }
                    ret = true;
                }
                return ret;
            }
        });

    }

    public void setClickSearchListener(ClickSearchListener listener) {
        searchListener = listener;
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Setting text from code does not change focus, so the overlay visibility is set here to match
     * the new text.
     */
    public void setText(String text) {
        editText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            hintContainer.setVisibility(View.GONE);
        } else {
            hintContainer.setVisibility(View.VISIBLE);
        }
    }

    public interface ClickSearchListener {
        void clickSearchEvent(String keyword);
    }
}
