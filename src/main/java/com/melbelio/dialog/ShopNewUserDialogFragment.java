/*
 * Shows a full-width new-user dialog whose banner and click behavior depend on whether the publish
 * id equals Config.SAVE_MONEY_GUIDE. onViewCreated takes the newtype query parameter from the
 * configured new-user route URL for statistics, wires the close and content views to onClick,
 * loads the banner, and blocks back and outside cancellation. onClick records which view was
 * tapped in closeFlag, then either posts a tab-change event or opens the route URL as a web page,
 * and dismisses. onDismiss posts a float event, stores the shown flag under SHOP_NEW_USER,
 * notifies the listener and sends the open/close statistic.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.RequestParamsManager;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.ConfigInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import org.greenrobot.eventbus.EventBus;

public class ShopNewUserDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * SharedPreferences key set to true on every dismissal, marking that the dialog has been
     * shown.
     */
    public static final String SHOP_NEW_USER="SHOP_NEW_USER";

    private OnCloseClickListener closeListener;

    private ImageView goImage;
    /**
     * Value of the route URL's newtype parameter, attached as the source of both statistics; it
     * stays empty when the config, the URL or the parameter is missing.
     */
    private String newType="";
    /**
     * Starts true. Only the content view sets it false, so the dismiss statistic reports "open"
     * after a content click and "close" after the close view or any other dismissal.
     */
    private boolean closeFlag=true;

    @Override
    public void onStart() {
        super.onStart();
        fullWidthParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        goImage = (ImageView) view.findViewById(R.id.img_go);
        ConfigInfoBean configInfoBean = ConfigInfoManager.Instance().getConfigInfoBean();
        // Any link in the config chain may be null, so each step is checked before the route URL
        // is read.
        if (configInfoBean != null
                && configInfoBean.getZeroPurchase() != null
                && configInfoBean.getZeroPurchase().getNewUser() != null
                && configInfoBean.getZeroPurchase().getNewUser().getNewUserRoute() != null) {
            String url = configInfoBean.getZeroPurchase().getNewUser().getNewUserRoute().getUrl();
            if (!TextUtils.isEmpty(url)) {
                // For a URL ending in ?newtype=a, newType becomes "a" and the exposure statistic
                // is sent; without the parameter, no exposure is sent.
                Uri uri = Uri.parse(url);
                String newType_t= uri.getQueryParameter("newtype");
                if(!TextUtils.isEmpty(newType_t)){
                    newType=newType_t;
                    new ExposureStatistic.Builder().setEType("eshop_zero_dialog").setSource(newType).build().sendStatistic();

                }
            }
        }
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);
        loadBanner();
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                boolean consume = false;
                // Every back key event is consumed, and cancellation is disabled, so the user can
                // close the dialog only through the close or content views.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    // 屏蔽Dialog的返回按钮
                    consume = true;
                }
                return consume;
            }
        });
    }

    private void loadBanner() {

        // In the save-money-guide build, the banner comes from the configured background image
        // URL, falling back to the bundled drawable when the config or the URL is missing.
        // Otherwise the banner is the new-user route picture, and nothing is loaded when the route
        // chain is incomplete.
        if (Config.SAVE_MONEY_GUIDE.equalsIgnoreCase(RequestParamsManager.getPublishID())) {
            if (ConfigInfoManager.Instance().getConfigInfoBean() == null) {
                goImage.setImageResource(R.drawable.ic_open_save_money_bg);
            } else {
                String backImageUrl = ConfigInfoManager.Instance().getConfigInfoBean().getZeroBackImgUrl();
                if (TextUtils.isEmpty(backImageUrl)) {
                    goImage.setImageResource(R.drawable.ic_open_save_money_bg);
                } else {
                    ImageLoader.getInstance().loadNet(goImage, backImageUrl);
                }
            }
        }else {
            ConfigInfoBean configInfoBean = ConfigInfoManager.Instance().getConfigInfoBean();
            if (configInfoBean != null && configInfoBean.getZeroPurchase() != null
                    && configInfoBean.getZeroPurchase().getNewUser() != null
                    && configInfoBean.getZeroPurchase().getNewUser().getNewUserRoute() != null) {
                String pict = configInfoBean.getZeroPurchase().getNewUser().getNewUserRoute().getPict();
                if (TextUtils.isEmpty(pict)) {
                }
                ImageLoader.getInstance().loadNet(goImage, pict);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The order of steps here is: post EVENT_SHOW_HOME_SAVE_MONEY_FLOAT, persist the shown flag, notify the listener,
        // send the statistic, then call super. The statistic reads the closeFlag value set by
        // onClick.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_SHOW_HOME_SAVE_MONEY_FLOAT));
        SharedPreferenceUtil.putBoolean(MyApplication.getInstance(), SHOP_NEW_USER, true);
        if (closeListener != null) {
            closeListener.onCloseClick();
        }
        new ClickStatistic.Builder("click").setCType("eshop_zero_dialog").setOp( (closeFlag ?
                AbstractStatistic.Operator.close.toString() : (AbstractStatistic.Operator.open.toString()))).setSource(newType)
                .build().sendStatistic();
        super.onDismiss(dialog);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_dialog_shop_new_user;
    }

    @Override
    public void onClick(View v) {
        int vId= v.getId();
        // Only the close and content views set closeFlag and continue; any other id returns
        // without dismissing. A content tap sets closeFlag false, and a close tap sets it true.
        if(vId== R.id.close || vId==R.id.rl_content){
            closeFlag= vId!=R.id.rl_content;
        }else return;
        // In the save-money-guide build, a content tap posts the tab-change event and a close tap
        // posts nothing; both then dismiss.
        if(Config.SAVE_MONEY_GUIDE.equalsIgnoreCase(RequestParamsManager.getPublishID())){
            if (vId==R.id.rl_content) EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_CHANGE_TAB_SAVE_MONET));
            dismissAllowingStateLoss();
        }else {
            // The jump happens only on a content click for new users whose config has a route.
            // The dialog is dismissed in every case.
            if (vId==R.id.rl_content && ConfigInfoManager.isIsNewUser()) {
                ConfigInfoBean configInfoBean = ConfigInfoManager.Instance().getConfigInfoBean();
                if (configInfoBean != null
                        && configInfoBean.getZeroPurchase() != null
                        && configInfoBean.getZeroPurchase().getNewUser() != null) {
                    if (configInfoBean.getZeroPurchase().getNewUser().getNewUserRoute() != null) {
                        // Builds a web TargetPage with the route URL as the page parameter and the
                        // eshop_banner_home ref, then routes through ActivityRouter from the
                        // hosting activity.
                        String url = configInfoBean.getZeroPurchase().getNewUser().getNewUserRoute().getUrl();
                        TargetPage targetPage = new TargetPage();
                        targetPage.setType("web");
                        PageParams pageParams = new PageParams();
                        pageParams.setUrl(url);
                        StatsParams statsParams = new StatsParams();
                        statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
                        ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, statsParams);
                    }

                }
            }
            dismissAllowingStateLoss();
        }
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.closeListener = listener;
    }

    /**
     * Callback fired from onDismiss on every dismissal, not only when the close view is tapped.
     */
    public interface OnCloseClickListener {
        void onCloseClick();
    }
}
