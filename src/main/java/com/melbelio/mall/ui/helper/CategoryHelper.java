/*
 * Builds the home page's horizontal strip of configured category entries from the home page config
 * held by ConfigInfoManager, read once when the view is set up. Each tap is counted and then
 * routed by the entry's type: to a tab, a deep link into the app, a web page, a WeChat mini
 * program or the share screen. Unrecognised types show an upgrade prompt. updateData does nothing,
 * so the strip keeps the entries read at construction.
 */
package com.melbelio.mall.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.ui.ChooseLoginActivity;
import com.melbelio.mall.ui.base.BaseHelperSaveMoneySection;
import com.melbelio.mall.ui.helper.adapter.CategoryAdapter;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

import java.util.List;

/**
 * Description: 首页 分类配置 HEADER
 */
public class CategoryHelper extends BaseHelperSaveMoneySection {

    private RecyclerView categoryRecyclerView;
    private ImageView shadowView;
    private CategoryAdapter categoryAdapter;

    public CategoryHelper(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initView() {
        categoryRecyclerView = view.findViewById(R.id.rvCategory);
        shadowView = view.findViewById(R.id.vShadow);
        // Lays the entries out in one horizontal, non-reversed row.
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false));
        // Without a config or its home page config, no adapter is attached and the strip stays
        // empty.
        if (ConfigInfoManager.Instance().getConfigInfoBean() != null
                && ConfigInfoManager.Instance().getConfigInfoBean().getHomePageConfig() != null) {
            // Captured by the click handler, which indexes this list with the clicked position.
            final List<BannerInfoBean.DataBean> categories = ConfigInfoManager.Instance().getConfigInfoBean()
                    .getHomePageConfig().getData();
            categoryAdapter = new CategoryAdapter(context, categories);
            // The shadow view is shown only when there are more than four entries: 5 shows it,
            // while 4 or a null list hides it.
            if (categories != null && categories.size() > 4) {
                shadowView.setVisibility(View.VISIBLE);
            } else {
                shadowView.setVisibility(View.GONE);
            }
            categoryAdapter.setOnItemClick(new CategoryAdapter.OnItemClick() {
                @Override
                public void click(int position) {
                    // Channel id is the zero-based position, so the first entry reports "0".
                    new ClickStatistic.Builder()
                            .setCType("eshop_home_config_scroll")
                            .setChannelId(position + "")
                            .build()
                            .sendStatistic();
                    String type = categories.get(position).getType();
                    String url = categories.get(position).getUrl();
                    // Types are compared ignoring case. "activity" jumps to tab id 1 with sub tab
                    // -1 through the router, with empty page and statistics params.
                    if ("activity".equalsIgnoreCase(type)) {
                        TargetPage pageTarget = new TargetPage();
                        pageTarget.setType("tab");
                        pageTarget.setId("1");
                        pageTarget.setSubTid("-1");
                        PageParams pageParams = new PageParams();
                        StatsParams statsParams = new StatsParams();
                        ActivityRouter.jumpPage(context, pageTarget, pageParams, statsParams);
                    } else if ("pddGuide".equalsIgnoreCase(type)) {
                        // Opens the app's own scheme at main with tid 14 and a from marker naming
                        // the guide. The new-task flag lets startActivity run from a context that
                        // may not be an Activity.
                        Intent _intent = new Intent();
                        _intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme()
                                + "://main?tid=14&subTid=-1&from=pddGuide"));
                        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(_intent);
                    } else if ("jdGuide".equalsIgnoreCase(type)) {
                        // Same deep link as the branch above, differing only in the from marker.
                        Intent _intent = new Intent();
                        _intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme()
                                + "://main?tid=14&subTid=-1&from=jdGuide"));
                        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(_intent);
                    } else if ("web".equalsIgnoreCase(type)) {
                        // When the URL equals the configured new-user sale URL and no guid is
                        // stored, the login chooser opens instead and the web page is not shown.
                        if (Config.SERVER_URLS.ESHOP_NEW_USER_WX_SEC_KILL.url.equals(url)
                                && TextUtils.isEmpty(CommonSource.getGuid())) {
                            Intent wechatIntent = new Intent(context, ChooseLoginActivity.class);
                            wechatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(wechatIntent);
                            return;
                        }
                        TargetPage pageTarget = new TargetPage();
                        pageTarget.setType("web");
                        PageParams pageParams = new PageParams();
                        pageParams.setUrl(url);
                        StatsParams statsParams = new StatsParams();
                        statsParams.setRef(AbstractStatistic.Ref.eshop_item_config_home.toString());
                        ActivityRouter.jumpPage(context, pageTarget, pageParams, statsParams);
                    } else if ("applet".equalsIgnoreCase(type)) {
                        // Mini program details come from the entry's app id, mini id, path and
                        // mini type, passed as is to the router.
                        BannerInfoBean.DataBean dataBean = categories.get(position);
                        String appId = dataBean.getAppId();
                        String originalId = dataBean.getMinId();
                        String path = dataBean.getMinPath();
                        int envType = dataBean.getMinType();
                        ActivityRouter.jumpWeChatMini(context, appId, originalId, path, envType);
                    } else if ("share".equalsIgnoreCase(type)) {
                        ActivityRouter.openShareEarnActivity(context);
                    } else {
                        // Any other type, including a null one, shows a prompt asking to upgrade.
                        ToastManager.toast(MyApplication.getInstance(), "请升级到最新版本使用～");
                    }
                }
            });
            categoryRecyclerView.setAdapter(categoryAdapter);
        }
    }

    /**
     * Left empty: the entries are not refreshed after initView.
     */
    @Override
    public void updateData() {

    }

}
