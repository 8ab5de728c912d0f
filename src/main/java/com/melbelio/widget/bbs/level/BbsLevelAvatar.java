package com.melbelio.widget.bbs.level;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.ViewUtil;
import com.ixvoro.apps.R;
import com.melbelio.widget.CircleImageView;

/**
 * The logged-in user's round avatar with the badge of a community level at its foot, as the
 * level upgrade shows the level before and after.
 */
public class BbsLevelAvatar extends FrameLayout {

    private CircleImageView avatarView;
    private BbsLevelText levelView;

    public BbsLevelAvatar(Context context) {
        this(context, null);
    }

    public BbsLevelAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = ViewUtil.dp2px(context, 56);

        avatarView = new CircleImageView(context);
        LayoutParams avatarParams = new LayoutParams(size, size);
        avatarParams.gravity = Gravity.CENTER_HORIZONTAL;
        avatarParams.bottomMargin = ViewUtil.dp2px(context, 8);
        addView(avatarView, avatarParams);

        levelView = new BbsLevelText(context);
        LayoutParams levelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        levelParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(levelView, levelParams);

        UserLoginInfo userInfo = CommonSource.getUserInfo();
        String avatarUrl = userInfo != null ? userInfo.getAvatarUrl() : null;
        ImageLoader.getInstance().loadNetWithCircle(avatarView, avatarUrl, R.drawable.icon_default_avatar_circle);
    }

    public void setLevelName(String levelName) {
        levelView.setLevelName(levelName);
    }
}
