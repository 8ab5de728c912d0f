/*
 * Tools tab screen with three cards (waste clean, speed-up and cooling), each drawn in a normal or
 * an alert look from the flags in CleanTools. onResume and onFragmentSelected re-read those flags
 * and repaint the cards; the waste-clean result also sets statusBarStyle, which decides the status
 * bar and header colors. A tap on a card opens a page through ActivityRouter.jumpPage with a
 * TargetPage type and sends a ClickStatistic. The waste-clean card first needs storage permission,
 * requested with code 4097 and finished in onRequestPermissionsResult. The root view is cached and
 * re-attached across view recreation, and its children are looked up again in onViewCreated each
 * time.
 */
package com.melbelio.tools;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.tools.system.ViewUtil;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MainActivity;
import com.melbelio.biz.PermissionManager;
import com.melbelio.biz.ToastManager;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import java.util.ArrayList;
import java.util.List;

/**
 * 小工具
 */

public class MainTabToolsFragment extends Fragment implements View.OnClickListener, MainActivity.MainTabFragment {

    private TextView wasteCleanEnter;
    private TextView wasteCleanTip;
    private ImageView wasteCleanIcon;
    private TextView topTitle;
    private View topBgRoot;

    private ImageView accelerateIcon;
    private TextView accelerateTitle;
    private TextView accelerateTip;
    private ImageView accelerateDangerIcon;

    private ImageView coolingIcon;
    private TextView coolingTitle;
    private TextView coolingTip;
    private ImageView coolingDangerIcon;

    private View statusBarPlaceHolder;

    /**
     * Root view kept across onCreateView calls so the same hierarchy is reused when the fragment's
     * view is recreated; dropped with the fragment, whose next screen builds its own.
     */
    private View cachedView;
    /**
     * 0 matches neither style constant, so updateStatusBarColor and onFragmentSelected change
     * nothing until updateWasteCleanView has picked blue or red.
     */
    private int statusBarStyle = 0;

    private static final int STATUS_BAR_STYLE_BLUE = 5;
    private static final int STATUS_BAR_STYLE_RED = 6;

    private LinearLayout guideToNewsLayout;

    public MainTabToolsFragment() {

    }


    /**
     * updateWasteCleanView overwrites this field on each refresh, so a value set through the
     * setter lasts only until the next onResume or onFragmentSelected.
     */
    public int getStatusBarStyle() {
        return statusBarStyle;
    }

    public void setStatusBarStyle(int statusBarStyle) {
        this.statusBarStyle = statusBarStyle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // A reused root may still be attached to its old container. It is detached first because
        // adding a view that already has a parent throws.
        if (cachedView != null) {
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
            view = cachedView;
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            cachedView = inflater.inflate(R.layout.fragment_main_tab_tools, container, false);
            view = cachedView;
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cachedView = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initStatusBar calls updateStatusBarColor, which uses
        // topTitle and statusBarPlaceHolder. Both run again on a reused root, rebinding the same
        // children.
        initView(view);
        initStatusBar(view);
    }

    private void initView(View view) {
        guideToNewsLayout = (LinearLayout) view.findViewById(R.id.ll_main_tab_guide_to_news);
        guideToNewsLayout.setOnClickListener(this);

        topTitle = (TextView) view.findViewById(R.id.tv_main_tab_top_title);
        topBgRoot = view.findViewById(R.id.ll_main_tab_top_bg_root);

        wasteCleanEnter = (TextView) view.findViewById(R.id.tv_main_tab_waste_clean_enter);
        wasteCleanIcon = (ImageView) view.findViewById(R.id.iv_main_tab_waste_clean_icon);
        wasteCleanTip = (TextView) view.findViewById(R.id.tv_main_tab_waste_clean_tip);
        wasteCleanIcon.setOnClickListener(MainTabToolsFragment.this);
        wasteCleanEnter.setOnClickListener(MainTabToolsFragment.this);

        view.findViewById(R.id.rl_main_tab_phone_accelerate_root).setOnClickListener(this);
        accelerateIcon = (ImageView) view.findViewById(R.id.iv_main_tab_phone_accelerate_icon);
        accelerateTitle = (TextView) view.findViewById(R.id.tv_main_tab_phone_accelerate_title);
        accelerateTip = (TextView) view.findViewById(R.id.tv_main_tab_phone_accelerate_tip);
        accelerateDangerIcon = (ImageView) view.findViewById(R.id.iv_main_tab_phone_accelerate_danger_icon);

        view.findViewById(R.id.rl_main_tab_phone_cooling_root).setOnClickListener(this);
        coolingIcon = (ImageView) view.findViewById(R.id.iv_main_tab_phone_cooling_icon);
        coolingTitle = (TextView) view.findViewById(R.id.tv_main_tab_phone_cooling_title);
        coolingTip = (TextView) view.findViewById(R.id.tv_main_tab_phone_cooling_tip);
        coolingDangerIcon = (ImageView) view.findViewById(R.id.iv_main_tab_phone_cooling_danger_icon);
    }

    private void initStatusBar(View view) {
        try {
            statusBarPlaceHolder = view.findViewById(R.id.status_bar_place_holder);
            // The placeholder's height is set to the status bar height so the content below it
            // starts under the system bar.
            ViewGroup.LayoutParams params = statusBarPlaceHolder.getLayoutParams();
            params.height = ViewUtil.getStatusBarHeight(getActivity());
            statusBarPlaceHolder.setLayoutParams(params);

            updateStatusBarColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isAlert comes from CleanTools.isWasteCleanDue. This also sets statusBarStyle, which
     * updateStatusBarColor reads later, so the colors in both places must stay equal.
     */
    private void updateWasteCleanView(boolean isAlert) {
        if (isAlert) {
            statusBarStyle = STATUS_BAR_STYLE_RED;
            statusBarPlaceHolder.setBackgroundColor(Color.parseColor("#FF7B60"));
            topTitle.setBackgroundColor(Color.parseColor("#FF7B60"));
            topBgRoot.setBackgroundResource(R.drawable.bg_tools_linear_orange_red);
            wasteCleanEnter.setTextColor(Color.parseColor("#FF5045"));
            wasteCleanEnter.setBackgroundResource(R.drawable.main_tab_tools_clean_btn_orange_red_shape);
            wasteCleanIcon.setImageResource(R.drawable.ic_main_tab_waste_clean_active);
            wasteCleanTip.setText("手机存在大量垃圾，请马上清理");
        } else {
            statusBarStyle = STATUS_BAR_STYLE_BLUE;
            statusBarPlaceHolder.setBackgroundColor(Color.parseColor("#238AF7"));
            topTitle.setBackgroundColor(Color.parseColor("#238AF7"));
            topBgRoot.setBackgroundResource(R.drawable.bg_tools_linear_blue);
            wasteCleanEnter.setTextColor(Color.parseColor("#238AF7"));
            wasteCleanEnter.setBackgroundResource(R.drawable.main_tab_tools_clean_btn_blue_shape);
            wasteCleanIcon.setImageResource(R.drawable.ic_main_tab_waste_clean_inactive);
            wasteCleanTip.setText("清理手机垃圾，提升运行速度");
        }
    }

    /**
     * isAlert comes from CleanTools.isCpuHigh through refreshCpuStatus. The danger icon is shown
     * only in the alert state and removed from layout (GONE) otherwise.
     */
    private void updateAccelerateView(boolean isAlert) {
        if (isAlert) {
            accelerateIcon.setImageResource(R.drawable.ic_main_tab_phone_accelerate_active);
            accelerateTitle.setText("手机卡慢");
            accelerateTitle.setTextColor(Color.parseColor("#F23D3D"));
            accelerateTip.setText("CPU占用过高\n请马上加速！");
            accelerateDangerIcon.setVisibility(View.VISIBLE);
        } else {
            accelerateIcon.setImageResource(R.drawable.ic_main_tab_phone_accelerate_inactive);
            accelerateTitle.setText("手机加速");
            accelerateTitle.setTextColor(Color.parseColor("#238AF7"));
            accelerateTip.setText("手机卡慢？试试一键加速");
            accelerateDangerIcon.setVisibility(View.GONE);
        }
    }

    /**
     * isAlert comes from CleanTools.isMemoryHigh through refreshMemoryStatus, not from the CPU
     * temperature helper.
     */
    private void updateCoolingView(boolean isAlert) {
        if (isAlert) {
            coolingIcon.setImageResource(R.drawable.ic_main_tab_phone_cooling_active);
            coolingTitle.setText("温度过高");
            coolingTitle.setTextColor(Color.parseColor("#F23D3D"));
            coolingTip.setText("手机快烧起来了！\n快给手机降温！");
            coolingDangerIcon.setVisibility(View.VISIBLE);
        } else {
            coolingIcon.setImageResource(R.drawable.ic_main_tab_phone_cooling_inactive);
            coolingTitle.setText("手机降温");
            coolingTitle.setTextColor(Color.parseColor("#238AF7"));
            coolingTip.setText("手机烫手？手机降温一下");
            coolingDangerIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFragmentSelected() {
        // Both known styles request dark mode for the status bar; style 0 leaves the activity's
        // status bar as it is.
        switch (statusBarStyle) {
            case STATUS_BAR_STYLE_BLUE:
                StatusBarUtil.setDarkMode(getActivity());
                break;
            case STATUS_BAR_STYLE_RED:
                StatusBarUtil.setDarkMode(getActivity());
            default:
                break;
        }
        // This paints with the style from the previous refresh. refreshWasteCleanStatus then
        // recomputes the style and repaints the same two views, so the final colors follow the
        // current waste-clean state.
        updateStatusBarColor();
        refreshCpuStatus();
        refreshMemoryStatus();
        refreshWasteCleanStatus();
    }

    private void updateStatusBarColor() {
        switch (statusBarStyle) {
            case STATUS_BAR_STYLE_BLUE:
                statusBarPlaceHolder.setBackgroundColor(Color.parseColor("#238AF7"));
                topTitle.setBackgroundColor(Color.parseColor("#238AF7"));
                break;
            case STATUS_BAR_STYLE_RED:
                statusBarPlaceHolder.setBackgroundColor(Color.parseColor("#FF7B60"));
                topTitle.setBackgroundColor(Color.parseColor("#FF7B60"));
            default:
                break;
        }
    }

    @Override
    public void onFragmentTabClicked() {

    }

    @Override
    public void onOpenFragmentSubTid(String subTid) {

    }

    private void refreshCpuStatus() {
        // getActivity() is null while detached; isCpuHigh then returns false and the card shows
        // its normal look.
        boolean isHighCpu = CleanTools.isCpuHigh(getActivity());
        updateAccelerateView(isHighCpu);
    }

    private void refreshMemoryStatus() {
        // As with the CPU card, a null activity makes isMemoryHigh return false.
        boolean isHighMemory = CleanTools.isMemoryHigh(getActivity());
        updateCoolingView(isHighMemory);
    }

    private void refreshWasteCleanStatus() {
        // Reads only the stored clean time, so it needs no context.
        boolean wasteCleanDue = CleanTools.isWasteCleanDue();
        updateWasteCleanView(wasteCleanDue);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCpuStatus();
        refreshMemoryStatus();
        refreshWasteCleanStatus();

        // The guide is hidden outright when a channel config is present and its isAccount() is
        // false. Otherwise it shows only while CleanTools.needShowNewsGuide() is true. When no
        // config value is loaded yet, the stored flag alone decides.
        AppConfigResult result = MainActivityViewModel.getsInstance().channelTabConfig.getValue();
        if (result != null && result.getConfig() != null && !result.getConfig().isAccount()) {
            guideToNewsLayout.setVisibility(View.GONE);
        } else if (CleanTools.needShowNewsGuide()) {
            // The exposure statistic is sent only when the guide turns visible, so repeated
            // resumes while it is already showing do not count again.
            if (guideToNewsLayout.getVisibility() != View.VISIBLE) {
                guideToNewsLayout.setVisibility(View.VISIBLE);
                new ExposureStatistic.Builder("inview")
                        .setEType("jump_to_feeds")
                        .setPageId(AbstractStatistic.PageId.tab_tools.toString())
                        .build().sendStatistic();
            }
        } else {
            guideToNewsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_main_tab_waste_clean_icon || id == R.id.tv_main_tab_waste_clean_enter) {

            // The click statistic below is sent whether the page opens now, a permission request
            // starts, or the request later fails.
            if (PermissionManager.hasPermission(getActivity(), PermissionManager.STORAGE)) {
                openWasteCleanPage();
            } else {
                // Request code 4097 ties this request to the check in onRequestPermissionsResult;
                // nothing opens here when permission is missing.
                PermissionManager.executeRequestPermission(this, PermissionManager.STORAGE,
                        4097);
            }

            new ClickStatistic.Builder()
                    .setCType("waste_clean")
                    .setPageId(AbstractStatistic.PageId.tab_tools.toString())
                    .build().sendStatistic();
        } else if (id == R.id.rl_main_tab_phone_accelerate_root) {
            // 加速
            TargetPage targetPage = new TargetPage();
            // The type string picks the destination in ActivityRouter.jumpPage. The same string is
            // sent as the stats source, and ref names this tab.
            targetPage.setType("cleanmemory");
            StatsParams statsParams = new StatsParams();
            statsParams.setRef(AbstractStatistic.PageId.tab_tools.toString());
            statsParams.setSource("cleanmemory");
            ActivityRouter.jumpPage(getActivity(), targetPage, statsParams);
            new ClickStatistic.Builder()
                    .setCType("clean_memory")
                    .setPageId(AbstractStatistic.PageId.tab_tools.toString())
                    .build().sendStatistic();
        } else if (id == R.id.rl_main_tab_phone_cooling_root) {
            // 降温
            TargetPage targetPage = new TargetPage();
            targetPage.setType("coolcpu");
            StatsParams statsParams = new StatsParams();
            statsParams.setRef(AbstractStatistic.PageId.tab_tools.toString());
            statsParams.setSource("coolcpu");
            ActivityRouter.jumpPage(getActivity(), targetPage, statsParams);
            new ClickStatistic.Builder()
                    .setCType("cool_cpu")
                    .setPageId(AbstractStatistic.PageId.tab_tools.toString())
                    .build().sendStatistic();
        } else if (id == R.id.ll_main_tab_guide_to_news) {
            // The tab switch happens only when the host is a MainActivity. The guide is marked
            // done and hidden in every case.
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).changeTab("-1", "");
            }

            // Stores 1, so needShowNewsGuide returns false and onResume keeps the guide hidden
            // until resetShowCleanMaster clears the file.
            CleanTools.changeShowNewsGuide();
            guideToNewsLayout.setVisibility(View.GONE);
            new ClickStatistic.Builder()
                    .setCType("jump_to_feeds")
                    .setPageId(AbstractStatistic.PageId.tab_tools.toString())
                    .build().sendStatistic();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();

        // grantResults is read at the same index as permissions. Other request codes leave both
        // lists empty and skip the handling below.
        if (requestCode == 4097) {
            for (int i = 0; i < permissions.length; i++) {
                String originPerm = permissions[i];
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(originPerm);
                } else {
                    deniedPermissions.add(originPerm);
                }
            }
        }

        if (requestCode == 4097) {
            // Opens the page only when at least one permission was granted and none denied. An
            // empty result, as Android returns for an interrupted request, shows the denial toast.
            // So does a mixed result, such as one granted and one denied.
            if (!grantedPermissions.isEmpty() && deniedPermissions.isEmpty()) {
                // 授权成功
                openWasteCleanPage();
            } else {
                ToastManager.toast(getActivity(), "存储卡权限被禁止");
            }
        }
    }

    /**
     * Reached from a tap when storage permission is already held, or from
     * onRequestPermissionsResult after a full grant.
     */
    private void openWasteCleanPage() {
        TargetPage targetPage = new TargetPage();
        targetPage.setType("wasteclean");
        StatsParams statsParams = new StatsParams();
        statsParams.setRef(AbstractStatistic.PageId.tab_tools.toString());
        statsParams.setSource("wasteclean");
        ActivityRouter.jumpPage(getContext(), targetPage, statsParams);
    }
}
