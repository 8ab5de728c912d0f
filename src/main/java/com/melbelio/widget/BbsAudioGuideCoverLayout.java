/*
 * Shows a one-time audio guide overlay with two panels, scene and material, meant to appear in
 * that order. Tapping the done button hides whichever panel is visible through AnimManager; once
 * the scene has hidden, the material panel is shown if isShowMaterial reports it has not been
 * shown before. isShowScene and isShowMaterial both record their panel as shown in
 * SharedPreferences, so each returns true only until that record exists. showScene and
 * showMaterial do not consult those checks themselves.
 */
package com.melbelio.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.biz.AnimManager;

public class BbsAudioGuideCoverLayout extends FrameLayout {

    private RelativeLayout sceneRoot, materialRoot;
    private ImageView doneButton;

    public BbsAudioGuideCoverLayout(@NonNull Context context) {
        this(context, null);
    }

    public BbsAudioGuideCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbsAudioGuideCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BbsAudioGuideCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null parent and then added, so the root's layout_ attributes from XML
        // are dropped and FrameLayout's default params apply.
        View baseView = LayoutInflater.from(context).inflate(R.layout.layout_bbs_audio_guide, null);
        addView(baseView);
        sceneRoot = baseView.findViewById(R.id.rl_bbs_guide_audio_scene_root);
        materialRoot = baseView.findViewById(R.id.rl_bbs_guide_audio_material_root);
        doneButton = baseView.findViewById(R.id.iv_bbs_guide_done);
        doneButton.setOnClickListener(clickListener);
        // The whole layout and both panels start hidden until showScene or showMaterial runs.
        setVisibility(GONE);
        sceneRoot.setVisibility(GONE);
        materialRoot.setVisibility(GONE);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView attaches it.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays disabled until the hide animation ends, so a second tap cannot start another
            // hide while one is running.
            doneButton.setEnabled(false);
            // The scene is checked first; if both panels were visible, only the scene hides on
            // this tap.
            if (sceneRoot.getVisibility() == VISIBLE) {
                //隐藏场景
                AnimManager.hide(BbsAudioGuideCoverLayout.this, sceneRoot, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (doneButton != null) {
                            doneButton.setEnabled(true);
                            // Also marks the material as shown, so this branch shows it only while
                            // the material flag is unset or still true.
                            if (isShowMaterial()) {
                                showMaterial();
                            }
                        }
                    }
                });
            } else if (materialRoot.getVisibility() == VISIBLE) {
                //隐藏材料，直接消失
                AnimManager.hide(BbsAudioGuideCoverLayout.this, materialRoot, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (doneButton != null) {
                            doneButton.setEnabled(true);
                        }
                    }
                });
            }
        }
    };

    //场景、材料只需要显示一次
    public void showScene() {
        // Makes the panel visible before AnimManager.show animates the whole layout in.
        sceneRoot.setVisibility(VISIBLE);
        AnimManager.show(BbsAudioGuideCoverLayout.this);
    }

    public void showMaterial() {
        materialRoot.setVisibility(VISIBLE);
        AnimManager.show(BbsAudioGuideCoverLayout.this);
    }

    /**
     * Defaults to true when the key is absent and writes false on the first true read. Example:
     * the first call returns true and stores false, and later calls return false. apply() writes
     * to disk asynchronously, but the in-memory value changes at once, so a second call in the
     * same process already sees false.
     */
    public static boolean isShowScene() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("bbs_guide_file", Context.MODE_PRIVATE);
        boolean isShow = sharedPreferences.getBoolean("scene", true);
        if (isShow) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("scene", false);
            editor.apply();
        }
        return isShow;
    }

    /**
     * Same one-shot pattern as isShowScene, under the key material in the same bbs_guide_file
     * preferences.
     */
    public static boolean isShowMaterial() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("bbs_guide_file", Context.MODE_PRIVATE);
        boolean isShow = sharedPreferences.getBoolean("material", true);
        if (isShow) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("material", false);
            editor.apply();
        }
        return isShow;
    }
}
