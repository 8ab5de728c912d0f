/*
 * Shows a confirmation whose text and button label come from the arguments, and logs click
 * statistics chosen by a show type. On confirm it calls whichever of two listeners are set and
 * then closes. getInstance marks any content containing a specific phrase as show type 3 and sends
 * an exposure statistic at that moment. onCreate copies the arguments into fields, and
 * onViewCreated uses them to pick the content text and the button label. The confirm button uses
 * OnMultiClickListener, while the close button goes through this class's onClick.
 */
package com.melbelio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.OnMultiClickListener;
import com.ixvoro.apps.R;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

public class CreateGiftConfirmDialog extends BaseDialogFragment implements View.OnClickListener{

    public static final String INTENT_EXTRA_DISCOUNT             = "INTENT_EXTRA_DISCOUNT";
    public static final String INTENT_EXTRA_NEW_USER_TYPE = "INTENT_EXTRA_NEW_USER_TYPE";
    public static final String INTENT_EXTRA_CONTENT = "INTENT_EXTRA_CONTENT";
    public static final String INTENT_EXTRA_BTN_TEXT = "INTENT_EXTRA_BTN_TEXT";
    public static final String INTENT_EXTRA_SHOW_TYPE = "INTENT_EXTRA_SHOW_TYPE";

    private TextView contentView;
    private TextView confirmView;
    private ImageView closeView;

    private String discount;
    private String content;
    private String btnText;
    /**
     * 0 means no type. The values 1, 2 and 3 each pick a click type in the two switches, and any
     * other value logs nothing.
     */
    private int showType;
    private int newUserType = -1;

    private OnCreateNormalTljClickListener normalListener;
    private onCreateNewUserTljClickListener newUserListener;

    public CreateGiftConfirmDialog() {}

    public static CreateGiftConfirmDialog getInstance(String content,String btnText) {
        CreateGiftConfirmDialog dialog = new CreateGiftConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_EXTRA_CONTENT, content);
        bundle.putString(INTENT_EXTRA_BTN_TEXT, btnText);
        // The phrase check is a plain substring match on the content. For any other content no
        // show type is stored, showType stays 0, and clicks send no statistic.
        if(!TextUtils.isEmpty(content) && content.contains("此商品库存被抢光啦")){
            bundle.putInt(INTENT_EXTRA_SHOW_TYPE, 3);
            // The exposure is sent when the instance is built, so a dialog that is created but
            // never shown still counts as exposed.
            new ExposureStatistic.Builder().setEType("ehsop_goods_too_hot").build().sendStatistic();
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * A value is copied only when present and non-empty, so a missing key leaves its field at its
     * initial value: null for the strings, 0 for showType and -1 for newUserType.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_DISCOUNT))) {
                discount = getArguments().getString(INTENT_EXTRA_DISCOUNT);
            }
            // -1 marks an absent value, so newUserType stays -1 unless a type is passed. 0 is a
            // real value and is the only one for which onCreateNewUserTljClick gets isNewUserZero true.
            if (getArguments().getInt(INTENT_EXTRA_NEW_USER_TYPE, -1) != -1) {
                newUserType = getArguments().getInt(INTENT_EXTRA_NEW_USER_TYPE);
            }
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_CONTENT))) {
                content = getArguments().getString(INTENT_EXTRA_CONTENT);
            }
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_BTN_TEXT))) {
                btnText = getArguments().getString(INTENT_EXTRA_BTN_TEXT);
            }
            // getInt defaults to 0 here, so a missing key leaves showType at its initial 0.
            if (getArguments().getInt(INTENT_EXTRA_SHOW_TYPE,0)!=0) {
                showType = getArguments().getInt(INTENT_EXTRA_SHOW_TYPE);
            }
        }
    }

    @Override protected int getLayoutResource() {
        return R.layout.layout_create_gift_confirm_dialog;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        closeView = (ImageView) view.findViewById(R.id.iv_close);

        // If both listeners are set, both are called, the normal one first. The dialog is
        // dismissed afterwards even when no listener is set.
        confirmView.setOnClickListener(new OnMultiClickListener() {
            @Override public void onMultiClick(View view) {
                switch (showType){
                    case 1:
                        new ClickStatistic.Builder().setCType("eshop_create_tlj_selected").setOp(AbstractStatistic.Operator.ok.toString()).build().sendStatistic();
                        break;
                    case 2:
                        new ClickStatistic.Builder().setCType("eshop_new_user_create_tlj_selected").setOp(AbstractStatistic.Operator.ok.toString()).build().sendStatistic();
                        break;
                    case 3:
                        new ClickStatistic.Builder().setCType("ehsop_goods_is_too_hots").setOp(AbstractStatistic.Operator.retry.toString()).build().sendStatistic();
                        break;
                }
                if (normalListener != null) {
                    normalListener.onCreateNormalTLjClick();
                }
                if (newUserListener != null) {
                    newUserListener.onCreateNewUserTljClick(newUserType == 0);
                }
                dismissAllowingStateLoss();
            }
        });
        closeView.setOnClickListener(this);

        // Content takes precedence over the discount message. When both are present, the discount
        // text is set first and then replaced, so only the content shows. When neither is present,
        // the layout's own text stays.
        if (!TextUtils.isEmpty(discount)) {
            // The discount string is inserted as given; for example, "10" lands between the fixed
            // words of the sentence.
            setContentText("即将消耗"+discount+"元礼金生成抵扣券，由于淘宝规则限制，抵扣券生成后无论购买与否都无法退回，确定购买该商品再跳转哦~");
        }
        if (!TextUtils.isEmpty(content)) {
            setContentText(content);
        }
        // An empty or missing label leaves the layout's default button text.
        if (!TextUtils.isEmpty(btnText)) {
            setConfirmText(btnText);
        }
    }

    @Override public void onStart() {
        super.onStart();
        normalParams();
    }

    private void setContentText(String text) {
        contentView.setText(text);
    }

    private void setConfirmText(String text) {
        confirmView.setText(text);
    }

    /**
     * Only the close icon is routed here. It logs the close operator for show types 1 to 3 and
     * then dismisses without calling either listener.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            switch (showType){
                case 1:
                    new ClickStatistic.Builder().setCType("eshop_create_tlj_selected").setOp(AbstractStatistic.Operator.close.toString()).build().sendStatistic();
                    break;
                case 2:
                    new ClickStatistic.Builder().setCType("eshop_new_user_create_tlj_selected").setOp(AbstractStatistic.Operator.close.toString()).build().sendStatistic();
                    break;
                case 3:
                    new ClickStatistic.Builder().setCType("ehsop_goods_is_too_hots").setOp(AbstractStatistic.Operator.close.toString()).build().sendStatistic();
                    break;
            }
            dismissAllowingStateLoss();
        }}

    /**
     * The two setters store independent listeners, and setting one does not clear the other.
     */
    public void setOnCreateNormalTljClickListener(OnCreateNormalTljClickListener listener) {
        this.normalListener = listener;
    }

    public void setOnCreateNewUserTljClickListener(onCreateNewUserTljClickListener listener) {
        this.newUserListener = listener;
    }

    public interface OnCreateNormalTljClickListener {
        void onCreateNormalTLjClick();
    }

    public interface onCreateNewUserTljClickListener {
        void onCreateNewUserTljClick(boolean isNewUserZero);
    }
}
