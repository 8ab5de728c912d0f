/*
 * Shows a star-light reward popup built from a StarLightResultBean and a StatsParams passed
 * through fragment arguments. The factory methods pack the bean as a Gson JSON string and the
 * params as a Parcelable. onCreate unpacks both and sends an exposure statistic chosen by the
 * params' type. onViewCreated fills the title and splits the description into three text views
 * around its digits, and for some types it schedules a close or swaps the title image. onStart
 * sizes the window through normalParams from the mWidth and mHeight fields that calc assigns, and
 * onDestroy clears the handler so a pending close cannot fire later.
 */
package com.melbelio.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.FilterStr;
import com.renrimex.blockchain.model.bean.mall.StarLightResultBean;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.tools.system.AndroidUtil;
import com.google.gson.Gson;
import com.ixvoro.apps.R;
import com.melbelio.mall.definition.CommonType;
import com.melbelio.statistics.ExposureStatistic;

public class StartLightActionDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = StartLightActionDialog.class.getSimpleName();

    /**
     * Argument key under which the bean travels as a JSON string; onCreate reads it back under the
     * same key.
     */
    public static final String INTENT_EXTRA_STARLIGHT_INFO = "INTENT_EXTRA_STARLIGHT_INFO";
    private TextView titleView;
    private TextView desc0View;
    private TextView desc1View;
    private TextView desc2View;
    
    private ImageView titleImageView;

    /**
     * Null when the dialog was created without a bean; onViewCreated then leaves every text view
     * at its layout default.
     */
    private StarLightResultBean starLightResult;

    /**
     * Read from the EXTRA_STATS_PARAMS argument. Its type picks both the exposure event in
     * onCreate and the per-type behaviour in onViewCreated.
     */
    private StatsParams statsParams;

    /**
     * Carries only the delayed dismiss runnable; onDestroy removes whatever is still queued on it.
     */
    private Handler handler = new Handler() {

    };

    /**
     * Builds the dialog with stats params only, so starLightResult stays null and the view keeps
     * its layout texts, while the exposure statistic is still sent.
     */
    public static StartLightActionDialog getInstance(StatsParams statsParams) {
        StartLightActionDialog dialog = new StartLightActionDialog();

        Bundle arguments = new Bundle();
        arguments.putParcelable("EXTRA_STATS_PARAMS", statsParams);
        dialog.setArguments(arguments);

        return dialog;
    }
    /**
     * The bean is serialised with Gson rather than parcelled. A null statsParams is not stored, so
     * onCreate finds no params and sends no exposure event.
     */
    public static StartLightActionDialog getInstance(StarLightResultBean starLightResultBean, StatsParams statsParams) {
        StartLightActionDialog dialog = new StartLightActionDialog();

        Bundle arguments = new Bundle();
        String json = new Gson().toJson(starLightResultBean);
        arguments.putString(INTENT_EXTRA_STARLIGHT_INFO, json);
        if (statsParams != null) {
            arguments.putParcelable("EXTRA_STATS_PARAMS", statsParams);
        }
        dialog.setArguments(arguments);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are absent when the dialog is built with the plain constructor; both fields
        // then stay null.
        if (getArguments() != null) {
            // An empty or missing JSON string is skipped, which leaves starLightResult null.
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_STARLIGHT_INFO))) {
                String starInfo = getArguments().getString(INTENT_EXTRA_STARLIGHT_INFO);
                starLightResult = new Gson().fromJson(starInfo, StarLightResultBean.class);
            }

            if (getArguments().getParcelable("EXTRA_STATS_PARAMS") != null) {
                statsParams = getArguments().getParcelable("EXTRA_STATS_PARAMS");
            }
        }

        // Maps the params type to an exposure event name; a type outside these six leaves eType
        // null and nothing is sent.
        if (statsParams != null) {
            String eType = null;

            if (statsParams.getType() == CommonType.TYPE_SIGN) {
                eType = "eshop_user_signed_pop";
            } else if (statsParams.getType() == CommonType.TYPE_BIND_PHONE) {
                eType = "eshop_user_bind_phone_pop";
            } else if (statsParams.getType() == CommonType.TYPE_MSG_NOTICE) {
                eType = "eshop_user_open_msg_pop";
            } else if (statsParams.getType() == CommonType.TYPE_SEARCH_ITEM_REWARD) {
                eType = "eshop_user_search_item_pop";
            } else if (statsParams.getType() == CommonType.TYPE_SHARE_FRIEND) {
                eType = "eshop_user_share_friend_pop";
            } else if (statsParams.getType() == CommonType.TYPE_READ_ARTICLE) {
                eType = "eshop_user_read_article_pop";
            }

            if (eType != null) {
                ExposureStatistic.Builder builder = new ExposureStatistic.Builder();
                builder.setEType(eType).build().sendStatistic();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        desc0View = (TextView) view.findViewById(R.id.tv_desc0);
        desc1View = (TextView) view.findViewById(R.id.tv_desc1);
        desc2View = (TextView) view.findViewById(R.id.tv_desc2);
        titleImageView = (ImageView) view.findViewById(R.id.iv_title);

        // The statsParams block below is nested inside this check, so without a bean neither the
        // texts nor the per-type timer or image are applied.
        if (starLightResult != null) {
            titleView.setText(starLightResult.getTitle());

            // A null description leaves all three description views untouched, while a description
            // with no digits clears all three.
            if (starLightResult.getDesc() != null) {
                // digit holds whatever FilterStr.getNumbers extracts from the description, and it
                // is shown on its own in desc1View.
                String digit = FilterStr.getNumbers(starLightResult.getDesc());

                if (!TextUtils.isEmpty(digit)) {
                    // Splits the description around the extracted digits. Example: desc "abc12def"
                    // with digit "12" gives digitStart = 3 and the last '2' at 4, so the parts are
                    // "abc", "12" and "def".
                    int digitStart = starLightResult.getDesc().indexOf(digit);
                    // lastDigit is the last occurrence, anywhere in the description, of digit's
                    // final character, and the right part starts just after it.
                    int lastDigit = starLightResult.getDesc().lastIndexOf(digit.substring(digit.length() - 1, digit.length()));

                    String leftDesc = "";
                    String rightDesc;
                    // When the description starts with the digits, leftDesc stays empty and
                    // desc0View is hidden below, so "12def" shows only "12" and "def".
                    if (digitStart != 0) {
                        leftDesc = starLightResult.getDesc().substring(0, digitStart);
                        rightDesc = starLightResult.getDesc().substring(lastDigit + 1, starLightResult.getDesc().length());
                    } else {
                        // 第一个就是数字的情况
                        rightDesc = starLightResult.getDesc().substring(lastDigit + 1, starLightResult.getDesc().length());
                    }

                    if (digitStart == 0) {
                        // GONE rather than INVISIBLE, so the empty left view takes no layout
                        // space.
                        desc0View.setVisibility(View.GONE);
                    }

                    desc0View.setText(leftDesc);
                    desc1View.setText(digit);
                    desc2View.setText(rightDesc);
                } else {
                    desc0View.setText("");
                    desc1View.setText("");
                    desc2View.setText("");
                }
            }


            // The sign-in type closes itself after 3 seconds and the bind-phone type swaps the title image. Other
            // types keep the layout defaults.
            if (statsParams != null) {
                if (statsParams.getType() == CommonType.TYPE_SIGN) {
                    // The runnable goes through handler so that onDestroy can cancel it.
                    // dismissAllowingStateLoss avoids a state-loss exception if the close fires
                    // after the host has saved its state.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissAllowingStateLoss();
                        }
                    }, 3000);
                } else if (statsParams.getType() == CommonType.TYPE_BIND_PHONE) {
                    titleImageView.setImageResource(R.drawable.eshop_dog_with_star);
                }
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_starlight_action_dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sizing runs each time the dialog starts; normalParams does nothing when there is no
        // dialog.
        normalParams();
    }

    @Override
    protected void calc() {
        // The height wraps its content; width ends up as the full screen width.
        mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWidth = AndroidUtil.screenWidth(getActivity());

    }

    @Override
    protected void normalParams() {
        // Skipped when getDialog() returns null.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = mWidth;
            params.height = mHeight;
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click routed here closes the dialog, allowing state loss as the timed close does.
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Passing null removes every pending runnable and message, so the 3-second close
            // cannot run against a destroyed fragment.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
