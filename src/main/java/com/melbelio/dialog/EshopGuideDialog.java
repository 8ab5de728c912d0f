/*
 * Shows a full-screen, non-dismissable guide overlay that moves through three stages on taps on a
 * GuideView, sending an exposure statistic at each stage. onCreate stores the stats params as JSON
 * in shared preferences and reads optional highlight positions from the arguments; these positions
 * reach GuideView before its first draw. The first two taps each raise clickCount, swap which
 * guide images are visible and pass the new stage to GuideView; later taps do nothing. A click
 * listener set before the view is created is bound to the two text views revealed at the last
 * stage. A dismissal listener runs before the base onDismiss.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.AndroidUtil;
import com.google.gson.Gson;
import com.ixvoro.apps.R;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.widget.GuideView;

public class EshopGuideDialog extends BaseDialogFragment {
  public static final String EXTRAL_POSTION = "EXTRAL_POSTION";
  private OnDismissionListener dismissionListener;
  private View.OnClickListener clickListener;
  private GuideView guideview;
  /**
   * Counts taps on the guide view. Stage 0 is the first screen, taps 1 and 2 advance it, and
   * higher counts are ignored.
   */
  private int clickCount = 0;
  /**
   * Stays null when the dialog was built without positions, and GuideView then receives null.
   */
  private int[] positons;

  public EshopGuideDialog() {
  }

  /**
   * Builds the dialog without positions; only the stats params go into the arguments.
   */
  public static EshopGuideDialog getInstance(StatsParams reportParams) {
    EshopGuideDialog dialog = new EshopGuideDialog();
    Bundle args = new Bundle();
    args.putParcelable("EXTRA_STATS_PARAMS", reportParams);
    dialog.setArguments(args);
    return dialog;
  }

  /**
   * positions is stored under EXTRAL_POSTION and handed to GuideView. Without it, positons stays null.
   */
  public static EshopGuideDialog getInstance(StatsParams reportParams, int[] positions) {
    EshopGuideDialog dialog = new EshopGuideDialog();
    Bundle args = new Bundle();
    args.putParcelable("EXTRA_STATS_PARAMS", reportParams);
    args.putIntArray(EXTRAL_POSTION, positions);
    dialog.setArguments(args);
    return dialog;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initArguments();
    // No frame, drawn with the app's dialog theme.
    setStyle(STYLE_NO_FRAME, R.style.style_dialog);
  }

  private void initArguments() {
    if (getArguments() != null) {
      // The params are serialized with Gson and written under a fixed preferences key each time
      // onCreate runs, including when the fragment is re-created.
      if (getArguments().getParcelable("EXTRA_STATS_PARAMS") != null) {
        SharedPreferenceUtil.putString(getActivity().getApplicationContext(),
            "eshop_goods_param", new Gson().toJson((StatsParams) getArguments().getParcelable("EXTRA_STATS_PARAMS")));
      }
      if (getArguments().getIntArray(EXTRAL_POSTION) != null) {
        positons = getArguments().getIntArray(EXTRAL_POSTION);
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    guideview = (GuideView) view.findViewById(R.id.gv);
    // Positions are set before invalidate so the first draw already uses them.
    guideview.setmPosition(positons);
    guideview.invalidate();
    guideview.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        clickCount++;
        // Example: first tap gives count 1, sends the second-page event and shows images 04 and
        // 05. Second tap gives count 2, sends the third-page event and shows images 01 and 03 plus
        // both text views. Third tap gives count 3 and changes nothing.
        if (clickCount < 3) {
          String eType = "eshop_new_person_page_sec";
          if (clickCount == 1) {
            eType = "eshop_new_person_page_sec";
          } else if (clickCount == 2) {
            eType = "eshop_new_person_page_third";
          }
          new ExposureStatistic.Builder().setEType(eType).build().sendStatistic();
          updateGuideImages(clickCount);
          guideview.setmType(clickCount);
          guideview.invalidate();
        }
      }
    });

    // Only a listener set before onViewCreated is bound; one set later has no effect on these
    // views.
    if (clickListener != null) {
      view.findViewById(R.id.tv_guide_tv01).setOnClickListener(clickListener);
      view.findViewById(R.id.tv_guide_tv02).setOnClickListener(clickListener);
    }

    // Cancel and outside-touch are both off, and the key listener consumes back, so only the
    // dialog's own buttons can close it.
    getDialog().setCancelable(false);
    getDialog().setCanceledOnTouchOutside(false);
    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          return true;
        } else {
          return false;
        }
      }
    });
    // The first-stage exposure is sent when the view is created; the later stages send theirs from
    // the tap handler.
    new ExposureStatistic.Builder().setEType("eshop_new_person_page_first").build().sendStatistic();
  }

  private void updateGuideImages(int clickCount) {
    // Without a view, the stage change only reaches GuideView and the images stay as they were.
    if (getView() != null) {
      if (clickCount == 1) {
        getView().findViewById(R.id.iv_guide_img01).setVisibility(View.GONE);
        getView().findViewById(R.id.iv_guide_img02).setVisibility(View.GONE);
        getView().findViewById(R.id.iv_guide_img04).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.iv_guide_img05).setVisibility(View.VISIBLE);
      } else if (clickCount == 2) {
        getView().findViewById(R.id.iv_guide_img04).setVisibility(View.GONE);
        getView().findViewById(R.id.iv_guide_img05).setVisibility(View.GONE);
        getView().findViewById(R.id.iv_guide_img01).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.iv_guide_img03).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.tv_guide_tv01).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.tv_guide_tv02).setVisibility(View.VISIBLE);
      }
    }
  }

  @Override public void onStart() {
    super.onStart();
    // The base sizing runs first, using the full-screen width and height from calc, and then the
    // dim is removed.
    normalParams();
    adjustDimAmount();
  }

  private void adjustDimAmount() {
    if (getDialog() != null) {
      WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
      // A dim amount of 0 leaves the content behind the dialog undarkened.
      layoutParams.dimAmount = 0f;
      getDialog().getWindow().setAttributes(layoutParams);
    }
  }

  @Override protected void calc() {
    // Supplies the full screen size as the base class's mWidth and mHeight.
    mWidth = AndroidUtil.screenWidth(getActivity());
    mHeight = AndroidUtil.screenHeight(getActivity());
  }

  @Override public void onDismiss(DialogInterface dialog) {
    // The outside listener runs before the base dismissal handling.
    if (dismissionListener != null) {
      dismissionListener.onDismiss();
    }
    super.onDismiss(dialog);
  }

  @Override protected int getLayoutResource() {
    return R.layout.dialog_eshop_guide;
  }

  public void setOnDismissionListener(OnDismissionListener dismissionListener) {
    this.dismissionListener = dismissionListener;
  }

  public View.OnClickListener getmOnClickListener() {
    return clickListener;
  }

  public void setmOnClickListener(View.OnClickListener mOnClickListener) {
    this.clickListener = mOnClickListener;
  }

  public interface OnDismissionListener {
    void onDismiss();
  }
}
