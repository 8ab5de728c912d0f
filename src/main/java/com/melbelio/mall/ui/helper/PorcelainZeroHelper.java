/*
 * Shows one zero-purchase cover image whose picture and tap target depend on whether
 * ConfigInfoManager reports a new user. The constructor wires the tap handler, which reads the
 * config again at click time. initView prepares the view model and layout, and updateData chooses
 * the image or hides the section. For new users the tap also records the url's newtype query value
 * in sourceTag, which becomes the source of the next new-user click statistic.
 */
package com.melbelio.mall.ui.helper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.ConfigInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.AndroidUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.ui.base.BaseHelperSaveMoneySection;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginState;

public class PorcelainZeroHelper extends BaseHelperSaveMoneySection {
    private ImageView coverImage;
    private UserCenterViewModel viewModel;
    private int screenWidth;
    private String sourceTag;

    public PorcelainZeroHelper(Context context, View containerView) {
        super(context, containerView);

        // The cover is looked up on containerView and wired here in the constructor, so taps work
        // even before initView or updateData run.
        coverImage = containerView.findViewById(R.id.iv_cover);
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigInfoBean configInfoBean = ConfigInfoManager.Instance().getConfigInfoBean();
                if (configInfoBean == null) {
                    return;
                }

                // The new-user status is read at click time, so the route follows the current
                // status even if the image came from an earlier updateData.
                if (ConfigInfoManager.isIsNewUser()) {
                    // 新人专享

                    new ClickStatistic
                            .Builder()
                            .setCType("eshop_new_user_banner")
                            .setSource(sourceTag)
                            .build()
                            .sendStatistic();

                    // If any level down to the new-user route is missing, the tap stops after
                    // sending the statistic.
                    if (configInfoBean.getZeroPurchase() == null || configInfoBean.getZeroPurchase().getNewUser() == null || configInfoBean.getZeroPurchase()
                            .getNewUser()
                            .getNewUserRoute() == null) {
                        return;
                    }
                    String url = configInfoBean.getZeroPurchase().getNewUser().getNewUserRoute().getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        TargetPage targetPage = new TargetPage();
                        targetPage.setType("web");

                        PageParams pageParams = new PageParams();
                        pageParams.setUrl(url);

                        StatsParams statsParams = new StatsParams();
                        statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());

                        // web
                        ActivityRouter.jumpPage(context, targetPage, pageParams, statsParams);

                        // A url whose query holds newtype=abc sets sourceTag to "abc". A missing
                        // or empty newtype keeps the earlier tag, and until one is seen sourceTag
                        // stays null.
                        String source = Uri.parse(url).getQueryParameter("newtype");
                        if(!TextUtils.isEmpty(source)) {
                            sourceTag = source;
                        }
                    }
                } else {
                    // 老用户
                    new ClickStatistic
                            .Builder()
                            .setCType("eshop_old_user_banner")
                            .build()
                            .sendStatistic();

                    // getOldNser is the config's name for the old-user section; when it is absent
                    // the tap stops after the statistic.
                    if (configInfoBean.getZeroPurchase() == null || configInfoBean.getZeroPurchase().getOldNser() == null) {
                        return;
                    }

                    String oldUserRoute = configInfoBean.getZeroPurchase().getOldNser().getOldUserRoute();
                    // An empty old-user route means the tap only sends the statistic.
                    if (!TextUtils.isEmpty(oldUserRoute)) {
                        TargetPage targetPage = new TargetPage();
                        targetPage.setType("web");

                        PageParams pageParams = new PageParams();
                        pageParams.setUrl(oldUserRoute);

                        StatsParams statsParams = new StatsParams();
                        statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());

                        // web
                        ActivityRouter.jumpPage(context, targetPage, pageParams, statsParams);
                    }
                }

            }
        });
    }

    @Override
    public void initView() {
        viewModel = UserCenterViewModel.getInstance(MyApplication.getInstance());
        // Each initView call writes NO_LOGIN into the view model's loginProgressState.
        viewModel.loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);
        applyLayout();

    }

    private void applyLayout() {
        screenWidth = AndroidUtil.getScreenWidth(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

    public void hideView() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void showView() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        // Layout params are added only when the view has none, using full width and wrap-content
        // height.
        if (view != null && view.getLayoutParams() == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        }
    }

    @Override
    public void updateData() {
        // The section is made visible first; a null config or an old-user entry that is not open
        // hides it again below. The early returns leave it visible with whatever image it already
        // had.
        showView();
        ConfigInfoBean configInfoBean = ConfigInfoManager.Instance().getConfigInfoBean();
        if (configInfoBean != null) {
            if (ConfigInfoManager.isIsNewUser()) {
                // 新人专享
                if (configInfoBean.getZeroPurchase() == null || configInfoBean.getZeroPurchase().getNewUser() == null) {
                    return;
                }

                String pictUrl = configInfoBean.getZeroPurchase().getNewUser().getPict();
                if (!TextUtils.isEmpty(pictUrl)) {
                    // When no picture url is configured, the same ic_new_user_banner drawable is
                    // set directly instead of loading from the network.
                    ImageLoader.getInstance().loadNet(coverImage, pictUrl, R.drawable.ic_new_user_banner);
                } else {
                    coverImage.setImageResource(R.drawable.ic_new_user_banner);
                }
            } else {
                // 老用户
                if (configInfoBean.getZeroPurchase() == null || configInfoBean.getZeroPurchase().getOldNser() == null) {
                    return;
                }

                boolean open = configInfoBean.getZeroPurchase().getOldNser().isOpen();
                if (open) {
                    String pictUrl = configInfoBean.getZeroPurchase().getOldNser().getPict();
                    // An open old-user entry with an empty picture url leaves the current image
                    // unchanged.
                    if (!TextUtils.isEmpty(pictUrl)) {
                        ImageLoader.getInstance().loadNet(coverImage, pictUrl, R.drawable.ic_shop_default_style2);
                    }
                } else {
                    hideView();
                }
            }
        } else {
            // 无数据
            hideView();
        }
    }
}
