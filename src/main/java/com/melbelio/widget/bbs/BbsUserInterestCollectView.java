package com.melbelio.widget.bbs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renrimex.blockchain.model.bean.bbs.UserInterestData;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;

import java.util.List;

/**
 * Cover on the community tab that asks a user, once, for their profession and age group. The
 * chosen profession is the topic handed to {@link OnCompleteListener} (the caller subscribes to
 * it); skipping hands on "".
 */
public class BbsUserInterestCollectView extends FrameLayout {

    private static final String PREFS = "bbs_user_interest";
    private static final String KEY_SHOWED = "showed";

    private RadioGroup professionGroup;
    private RadioGroup ageGroup;
    private boolean hasShowed;
    private OnCompleteListener completeListener;

    public BbsUserInterestCollectView(@NonNull Context context) {
        this(context, null);
    }

    public BbsUserInterestCollectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_bbs_user_interest_collect, this, false);
        addView(root);
        professionGroup = (RadioGroup) root.findViewById(R.id.rg_bbs_interest_profession);
        ageGroup = (RadioGroup) root.findViewById(R.id.rg_bbs_interest_age_group);
        root.findViewById(R.id.tv_bbs_interest_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                complete(checkedText(professionGroup));
            }
        });
        root.findViewById(R.id.tv_bbs_interest_skip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                complete("");
            }
        });
    }

    /**
     * Fills in the choices and shows the cover.
     */
    public void setDatas(Context context, UserInterestData data) {
        fill(context, professionGroup, data.getProfession());
        fill(context, ageGroup, data.getAgeGroup());
        show();
    }

    private static void fill(Context context, RadioGroup group, List<String> choices) {
        group.removeAllViews();
        if (choices == null) {
            return;
        }
        for (String choice : choices) {
            RadioButton button = new RadioButton(context);
            button.setText(choice);
            group.addView(button);
        }
    }

    private static String checkedText(RadioGroup group) {
        RadioButton checked = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
        return checked != null ? checked.getText().toString() : "";
    }

    private void complete(String topicName) {
        setShowed();
        hide();
        if (completeListener != null) {
            completeListener.onComplete(topicName);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Whether this view already holds the choices (so {@link #show()} is enough).
     */
    public boolean isHasShowed() {
        return hasShowed;
    }

    public void setHasShowed(boolean hasShowed) {
        this.hasShowed = hasShowed;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.completeListener = listener;
    }

    /**
     * Whether this user has answered or skipped the question.
     */
    public static boolean hadShowed() {
        return MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SHOWED, false);
    }

    public static void setShowed() {
        MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOWED, true).apply();
    }

    /**
     * The question is asked again, of the next user.
     */
    public static void reset() {
        MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public interface OnCompleteListener {
        /**
         * @param topicName the chosen profession, "" when skipped or none chosen
         */
        void onComplete(String topicName);
    }
}
