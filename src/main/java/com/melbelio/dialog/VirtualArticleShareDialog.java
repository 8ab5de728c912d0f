/*
 * Bottom sheet offering four share targets for an article: two through WXShare and two through
 * QQShare. The article arrives as Gson JSON in the arguments together with optional StatsParams.
 * The label, title and image URL are set through setters and carried across recreation in the
 * saved state. onViewCreated wires the buttons and registers WXShare, which onDestroy unregisters.
 * A click builds the share link from the article id and label, hands it to the matching share
 * object and dismisses the dialog; with no article, every click does nothing.
 */
package com.melbelio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.mall.ArticleDetailBean;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.tools.system.AndroidUtil;
import com.google.gson.Gson;
import com.ixvoro.apps.R;
import com.melbelio.thirdsdk.QQShare;
import com.melbelio.thirdsdk.WXShare;

public class VirtualArticleShareDialog extends BaseDialogFragment implements View.OnClickListener {

    public final static String INTENT_EXTRA_VIRTUAL_ARTICLE = "INTENT_EXTRA_VIRTUAL_ARTICLE";
    private ArticleDetailBean articleBean;

    private TextView wxButton;
    private TextView friendsCircleButton;
    private TextView qqButton;
    private TextView qqZoneButton;

    private WXShare wxShare;
    private QQShare qqShare;

    /**
     * Also used as the log tag by ShareRewardCallback.
     */
    public static final String TAG = VirtualArticleShareDialog.class.getSimpleName();
    /**
     * Appended as the labels query value. A null label is written into the link as the text
     * "null".
     */
    private String lable;
    private String title;
    private String imageUrl;
    private StatsParams statsParams;

    /**
     * Builds a dialog with stats only. No article JSON is stored, so articleBean stays null and
     * every share click is ignored.
     */
    public static VirtualArticleShareDialog getInstance(StatsParams statsParams){
        VirtualArticleShareDialog virtualArticleShareDialog = new VirtualArticleShareDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
        virtualArticleShareDialog.setArguments(bundle);
        return virtualArticleShareDialog;
    }

    public static VirtualArticleShareDialog getInstance(ArticleDetailBean articleBean,StatsParams statsParams){
        VirtualArticleShareDialog virtualArticleShareDialog = new VirtualArticleShareDialog();
        Bundle bundle = new Bundle();
        // The article goes into the Bundle as a JSON string, and onCreate parses it back with
        // Gson.
        String json = new Gson().toJson(articleBean);
        bundle.putString(INTENT_EXTRA_VIRTUAL_ARTICLE, json);
        if(statsParams!=null) {
            bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
        }
        virtualArticleShareDialog.setArguments(bundle);
        return virtualArticleShareDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values saved by a previous instance are restored first. The arguments supply only the
        // article and stats, so they do not overwrite these.
        if(savedInstanceState!=null) {
            lable = savedInstanceState.getString("EXTRA_LABLE");
            title = savedInstanceState.getString("EXTRA_TITLE");
            imageUrl = savedInstanceState.getString("EXTRA_IMAGE_URL");
        }
        if(getArguments()!=null) {
            if(!TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_VIRTUAL_ARTICLE))) {
                String objStr = getArguments().getString(INTENT_EXTRA_VIRTUAL_ARTICLE);
                articleBean = new Gson().fromJson(objStr, ArticleDetailBean.class);
            }
            if(getArguments().getParcelable("EXTRA_STATS_PARAMS")!=null){
                statsParams = getArguments().getParcelable("EXTRA_STATS_PARAMS");
            }
        }
    }

    /**
     * Only the setter-provided fields are saved; the article and stats are recovered from the
     * arguments, which the framework keeps across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("EXTRA_LABLE", lable);
        outState.putString("EXTRA_TITLE", title);
        outState.putString("EXTRA_IMAGE_URL", imageUrl);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        wxButton = (TextView) view.findViewById(R.id.tv_wx);
        friendsCircleButton = (TextView) view.findViewById(R.id.tv_friends_comment);
        qqButton = (TextView) view.findViewById(R.id.tv_qq);
        qqZoneButton = (TextView) view.findViewById(R.id.tv_qq_friend_share);


        wxButton.setOnClickListener(this);
        friendsCircleButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);

        // The registration here is paired with unregister in onDestroy.
        wxShare = new WXShare(getActivity());
        wxShare.register();
        qqShare = new QQShare(getActivity());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_virual_article_share_dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    /**
     * The first width assignment is replaced by the screen width, so the sheet spans the screen
     * while its height follows the content. normalParams copies both values into the window.
     */
    @Override
    protected void calc() {
        mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWidth = AndroidUtil.screenWidth(getActivity());
    }

    /**
     * Does nothing when there is no dialog. Otherwise it applies the BottomInOutAnimation style,
     * bottom gravity and the sizes from calc.
     */
    @Override
    protected void normalParams() {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.BottomInOutAnimation;
            params.gravity = Gravity.BOTTOM;
            params.width = mWidth;
            params.height = mHeight;

            window.setBackgroundDrawableResource(android.R.color.transparent);

            window.setAttributes(params);
        }
    }


    /**
     * For example, aid 42 and label "news" give the base URL followed by "?aid=42&&labels=news".
     * Both WXShare calls pass an empty description along with the title and image URL fields. Both
     * QQ branches pass an empty Bundle. Each branch dismisses only when its share object exists,
     * allowing state loss so that a dismiss after the state is saved does not throw.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(articleBean!=null){
            String articleShareUrl = Config.SERVER_URLS.ESHOP_ARTICLE_SHARE_H5.url + "?aid=" + articleBean.getAid()+"&&labels="+lable;
            String title = this.title;
            String imageUrl = this.imageUrl;

            if (viewId == R.id.tv_wx) {
                if (wxShare != null) {
                    wxShare.sendLinkToFriend(articleShareUrl, "", title, imageUrl );
                    dismissAllowingStateLoss();
                }
            } else if (viewId == R.id.tv_friends_comment) {
                if (wxShare != null) {
                    wxShare.sendLinkToFCircle(articleShareUrl, "", title, imageUrl );
                    dismissAllowingStateLoss();
                }
            } else if (viewId == R.id.tv_qq) {
                if (qqShare != null) {
                    Bundle params = new Bundle();
                    qqShare.share(params);
                    dismissAllowingStateLoss();
                }
            } else if (viewId == R.id.tv_qq_friend_share) {
                if (qqShare != null) {
                    Bundle params = new Bundle();
                    qqShare.shareToQZone(params);
                    dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Unregisters before the superclass teardown; wxShare is null if the view was never created.
     */
    @Override
    public void onDestroy() {
        if (wxShare != null) {
            wxShare.unregister();
        }

        super.onDestroy();
    }


    /**
     * Accessors for the values used in the share link and message; set them before the user taps a
     * target.
     */
    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
