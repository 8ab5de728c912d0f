/*
 * Shows a popup that steps through a list of activity banners one image at a time. The list
 * travels in the arguments as JSON and is parsed in onCreate, which also sends exposure
 * statistics. The close button advances mIndex and dismisses after the last banner. Tapping the
 * content opens the current banner's URL as a web page and then triggers close, so each banner is
 * either opened or skipped in order.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.arch.loader.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import java.util.ArrayList;
import java.util.List;

public class ActivityDialog extends BaseDialogFragment {

    private ImageView mImageGo , mImageClose;
    private List<BannerInfoBean.DataBean> mActList = new ArrayList<>();
    /**
     * Position in mActList of the banner on screen. Only the close handler increases it, and it is
     * never reset.
     */
    private int mIndex = 0;
    /**
     * Set from the arguments in onCreate. The one-argument getInstance omits the flag, so it reads
     * as false.
     */
    private Boolean mIsNewUser ;

    public static final String INTENT_EXTRA_ACT_LIST = "INTENT_EXTRA_ACT_LIST";
    public static final String INTENT_EXTRA_IS_NEW_USER = "INTENT_EXTRA_IS_NEW_USER";

    @Override
    public void onStart() {
        super.onStart();
        fullWidthParams();
    }

    public static ActivityDialog getInstance(List<BannerInfoBean.DataBean> mActList){
        ActivityDialog activityDialog = new ActivityDialog();
        Bundle bundle = new Bundle();
        // Gson turns the list into a JSON string so the Bundle needs no Parcelable; onCreate
        // parses it back.
        bundle.putString(INTENT_EXTRA_ACT_LIST,new Gson().toJson(mActList));
        activityDialog.setArguments(bundle);
        return activityDialog;
    }

    public static ActivityDialog getInstance(List<BannerInfoBean.DataBean> mActList,Boolean isNewUser){
        ActivityDialog activityDialog = new ActivityDialog();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_EXTRA_ACT_LIST,new Gson().toJson(mActList));
        bundle.putBoolean(INTENT_EXTRA_IS_NEW_USER,isNewUser);
        activityDialog.setArguments(bundle);
        return activityDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            String result = getArguments().getString(INTENT_EXTRA_ACT_LIST);
            // Missing or empty JSON keeps the empty list from the field initializer.
            if (!TextUtils.isEmpty(result)){
                mActList = new Gson().fromJson(result, new TypeToken<List<BannerInfoBean.DataBean>>(){}.getType());
            }
            mIsNewUser = getArguments().getBoolean(INTENT_EXTRA_IS_NEW_USER,false);
        }
        // Each creation sends one new-or-old user exposure plus the general exposure below.
        if(mIsNewUser){
            new ExposureStatistic.Builder().setEType("eshop_home_act_pop_dialog_new").build().sendStatistic();
        }else{
            new ExposureStatistic.Builder().setEType("eshop_home_act_pop_dialog_old").build().sendStatistic();
        }
        new ExposureStatistic.Builder().setEType("eshop_home_act_pop_dialog").build().sendStatistic();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_activity_dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImageGo  = (ImageView) view.findViewById(R.id.img_go);
        mImageClose  = (ImageView) view.findViewById(R.id.close);
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ClickStatistic.Builder("click").
                        setCType("eshop_home_act_pop_dialog_close").
                        setOp(AbstractStatistic.Operator.close.toString()).build().sendStatistic();
                // Close moves to the next banner. For example, with 3 banners, closing at index 2
                // makes mIndex 3 and dismisses.
                mIndex++;
                if(mIndex >= mActList.size()){
                    dismissAllowingStateLoss();
                }else{
                    ImageLoader.getInstance().loadNet(mImageGo,mActList.get(mIndex).getImg());
                }
            }
        });

        view.findViewById(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ClickStatistic.Builder("click").setCType("eshop_home_act_pop_dialog_close").
                        setOp(AbstractStatistic.Operator.open.toString()).build().sendStatistic();
                // The guard matters once mIndex has passed the end. performClick then reuses the
                // close handler, so opening a banner also records a close click and moves to the
                // next banner or dismisses.
                if(mIndex < mActList.size()){
                    BannerInfoBean.DataBean dataBean = mActList.get(mIndex);
                    TargetPage page = new TargetPage();
                    //类型 web
                    page.setType("web");
                    PageParams pageParams = new PageParams();
                    //类型为web时，此为url
                    pageParams.setUrl(dataBean.getUrl());
                    StatsParams statsParams = new StatsParams();
                    statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
                    ActivityRouter.jumpPage(getActivity(), page, pageParams, statsParams);
                    mImageClose.performClick();
                }
            }
        });
        // Must run after mImageGo is found, because it loads the first image into it.
        setDataList(mActList);
        // The dialog cannot be cancelled, an outside touch does not cancel it, and the back key is
        // consumed, so only the close button and the content tap can end it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    /**
     * Replaces the list and shows its first image but does not reset mIndex. An empty list loads
     * nothing.
     */
    public void setDataList(List<BannerInfoBean.DataBean> dataList){
        mActList = dataList;
        if(mActList.size() != 0){
            ImageLoader.getInstance().loadNet(mImageGo,mActList.get(0).getImg());
        }
    }
}
