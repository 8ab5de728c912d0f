package com.melbelio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.usercenter.CoinResult;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;

/**
 * Tells a new person about the gift that logging in brings. The gift (a {@link CoinResult} under
 * "login_guide", from the config) gives the texts; without it the layout's texts stay. The main
 * button opens the login page.
 */
public class NewsPersonTipsDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String KEY_LOGIN_GUIDE = "login_guide";

    private CoinResult loginGuide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            loginGuide = args.getParcelable(KEY_LOGIN_GUIDE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tipsView = (TextView) view.findViewById(R.id.tv_news_person_tips);
        TextView coinView = (TextView) view.findViewById(R.id.tv_news_person_coin);
        TextView loginView = (TextView) view.findViewById(R.id.tv_news_person_login);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_news_person_cancel);

        if (loginGuide != null) {
            if (!TextUtils.isEmpty(loginGuide.getTips())) {
                tipsView.setText(loginGuide.getTips());
            }
            if (loginGuide.getCoin() > 0) {
                String unit = TextUtils.isEmpty(loginGuide.getCoinUnit()) ? "金币" : loginGuide.getCoinUnit();
                coinView.setText(loginGuide.getCoin() + unit);
            }
            if (!TextUtils.isEmpty(loginGuide.getBtnDesc())) {
                loginView.setText(loginGuide.getBtnDesc());
            }
            if (!TextUtils.isEmpty(loginGuide.getCancelDesc())) {
                cancelView.setText(loginGuide.getCancelDesc());
            }
        }
        loginView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_news_person_login) {
            ActivityRouter.openLoginActivity(getActivity());
        }
        dismissAllowingStateLoss();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_news_person_tips_dialog;
    }
}
