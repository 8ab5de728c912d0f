/*
 * Tells the user about the level system through a centered dialog. Each time its view is created
 * it records an exposure event. Its detail button opens the level-detail web page through the app
 * router, records a click event, and then closes the dialog.
 */
package com.melbelio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

public class BbsLevelNotifyDialogFragment extends BaseDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.tv_bbs_level_notify_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a web-type target from the configured level-detail URL, so the router
                // opens it as a web page.
                TargetPage target = new TargetPage();
                target.setUrl(Config.SERVER_URLS.USER_LEVEL_DETAIL_URL.url);
                target.setType("web");
                ActivityRouter.jumpPage(getActivity(), target);
                new ClickStatistic.Builder().setCType("level_notify_detail").build().sendStatistic();
                // Dismissal comes after the jump and the statistic, so the activity from
                // getActivity is still attached when they run.
                dismissAllowingStateLoss();
            }
        });

        // Runs on every view creation, so recreating the view records the exposure again.
        new ExposureStatistic.Builder("inview").setEType("level_notify").build().sendStatistic();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.layout_bbs_level_notify_dialog;
    }
}
