/*
 * Shows one user's profile page, with header counts, a follow button and a two-column staggered
 * grid of that user's articles, fetched page by page from MallListDataRepository using the guid
 * extra. Loading starts at page 0 in onCreate. Each time the NestedScrollView reaches its bottom,
 * page goes up by one and the next page is requested. Every response replaces userInfoBean, and it
 * either refills or extends the articles list that the adapter draws. Follow and like taps go
 * through the adapter's opration call with an ItemClick callback that updates the cached bean and
 * redraws the header. Share opens a bottom dialog routed to the WeChat or QQ helpers, and EventBus
 * events keep the like flags in step with other screens.
 */
package com.melbelio.mall.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrimex.blockchain.model.bean.mall.UserOperationBean;
import com.renrimex.blockchain.model.bean.mall.VirtualUserInfoBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.adapter.VirtualUserInfoAdapter;
import com.melbelio.mall.utils.MagicUtil;
import com.melbelio.thirdsdk.QQShare;
import com.melbelio.thirdsdk.WXShare;
import com.melbelio.widget.CircleImageView;
import com.melbelio.widget.ShareDialog;
import com.superluo.textbannerlibrary.utils.DisplayUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VirtualUserInfoActivity extends AppCompatActivity implements VirtualUserInfoAdapter.ClickListener {

    private WXShare wxShare;
    private RecyclerView recyclerView;
    private NestedScrollView scrollView;

    private CircleImageView userHead;
    private TextView nickName;
    private TextView followText;
    private TextView followNum;
    private TextView fansNum;
    private TextView thumbsCollectNum;
    /**
     * Handed to the adapter in setupRecyclerView and changed in place by loadData, clickEvent and
     * handle; each change is followed by a notify call so the grid redraws.
     */
    private List<VirtualUserInfoBean.ArticlesBean> articles = new ArrayList<>();
    private VirtualUserInfoAdapter adapter;
    /**
     * Profile id read from the launching extras. It is sent with every page request and is also
     * the target id of the follow operation.
     */
    private String guid;
    /**
     * Latest page response, null until the first load succeeds. The scroll listener, the follow
     * handler and the share dialog check it before use.
     */
    private VirtualUserInfoBean userInfoBean;
    private final String className = getClass().getSimpleName();
    private QQShare qqShare;
    /**
     * Zero-based page index sent to the server. The scroll listener increments it before a
     * load-more request, and onFail rolls that back.
     */
    private int page = 0;
    /**
     * Operation code sent to opration for a follow tap. After a toggle, followOp or unfollowOp is
     * also written into isAttention, where "1" is compared against attentionOn.
     */
    private final String followOp = "1";
    private final String unfollowOp = "0";
    private final String attentionOn = "1";        //已关注
    private ImageView backButton;
    private ImageView shareButton;
    /**
     * Operation code passed to opration when an article's like icon or like count is tapped.
     */
    private final String likeOp = "2";
    private final String shareOp = "3";
    /**
     * Set to false while a page request is in flight so repeated bottom-scroll events fire only
     * one request; handleResult or onFail sets it back to true.
     */
    private boolean canLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_user_info);
        // Registered here and unregistered in onDestroy, so handle receives like-change events
        // only while this screen is alive.
        EventBus.getDefault().register(this);
        wxShare = new WXShare(this);
        // Paired with wxShare.unregister in onDestroy.
        wxShare.register();
        qqShare = new QQShare(this);
        // Only QQ share errors reach the user, as a short toast with the SDK's message; the
        // completion and cancel callbacks have empty bodies.
        qqShare.setQQShareListener(new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(VirtualUserInfoActivity.this, uiError.errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

            }
        });
        recyclerView = findViewById(R.id.rv_content);
        scrollView = findViewById(R.id.nsv_content);
        userHead = findViewById(R.id.cv_userhead);
        nickName = findViewById(R.id.tv_nickname);
        followText = findViewById(R.id.tv_follow);
        followNum = findViewById(R.id.tv_follow_num);
        fansNum = findViewById(R.id.tv_fans_num);
        thumbsCollectNum = findViewById(R.id.tv_thumbs_collect_num);
        shareButton = findViewById(R.id.iv_share_button);
        backButton = findViewById(R.id.iv_back_button);
        // Must run after the findViewById calls above, because it attaches listeners to
        // followText, backButton and shareButton.
        bindClickListeners();
        Bundle mBundle = getIntent().getExtras();
        // Without extras no guid is read, no scroll listener is attached and no page is loaded.
        if (null != mBundle) {
            guid = mBundle.getString("guid", "");
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The bottom is reached when the offset equals content height minus viewport
                    // height. For example, 2400px of content in a 1600px viewport triggers at
                    // scrollY 800. The last response must have contained articles, so an empty
                    // page stops further requests.
                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()
                            && userInfoBean != null
                            && userInfoBean.getArticles() != null
                            && userInfoBean.getArticles().size() > 0
                            && canLoadMore) {
                        canLoadMore = false;
                        page ++;
                        loadData();
                    }
                }
            });
            // Starting from page 0 makes handleResult clear the list before filling it.
            page = 0;
            // The adapter has to exist before loadData, because handleResult calls setUserHead,
            // setNickName and notifyDataSetChanged on it.
            setupRecyclerView();
            loadData();
        }
    }

    private void setupRecyclerView() {
        // Each item goes into whichever column is shorter, so its span index decides left or right.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new VirtualUserInfoAdapter(articles, this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Left-span items get 12dp left and 6dp right, right-span items get 6dp left and
                // 12dp right. That gives 12dp at both screen edges and 6 + 6 = 12dp between the
                // columns.
                if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0) {
                    outRect.left = DisplayUtils.dip2px(VirtualUserInfoActivity.this, 12);
                    outRect.right = DisplayUtils.dip2px(VirtualUserInfoActivity.this, 6);
                } else {
                    outRect.left = DisplayUtils.dip2px(VirtualUserInfoActivity.this, 6);
                    outRect.right = DisplayUtils.dip2px(VirtualUserInfoActivity.this, 12);
                }
                // Positions 0 and 1 fill the first row, one per column, so they get no top gap.
                // Later items get 6dp on top, which adds to the 6dp bottom of the item above for a
                // 12dp vertical gap.
                if (position > 1) {
                    outRect.top = DisplayUtils.dip2px(VirtualUserInfoActivity.this, 6);
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = DisplayUtils.dip2px(VirtualUserInfoActivity.this, 6);
            }
        });
        // The outer NestedScrollView does all the scrolling, which is why the bottom check lives
        // on the scroll view rather than on the grid.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
    }

    private void loadData() {
        // Whatever the page number, each response replaces userInfoBean and refreshes the header;
        // only page 0 also clears the list.
        MallListDataRepository.getInstance().getVirtualUserInfo(guid, page + "", new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResult((VirtualUserInfoBean) data);
            }

            public void handleResult(VirtualUserInfoBean userInfoBean) {
                canLoadMore = true;
                VirtualUserInfoActivity.this.userInfoBean = userInfoBean;
                // Page 0 is a fresh load, so earlier items are dropped. Later pages append, so two
                // pages of 10 articles give 20 items.
                if (page == 0) {
                    articles.clear();
                }
                if (userInfoBean.getArticles() != null) {
                    articles.addAll(userInfoBean.getArticles());
                }
                VirtualUserInfoBean.UserInfoBean userInfo = userInfoBean.getUserInfo();
                if (userInfo != null) {
                    // The header image and the name are passed to the adapter only when they are
                    // non-empty.
                    if (!TextUtils.isEmpty(userInfo.getHeadImage())) {
                        adapter.setUserHead(userInfo.getHeadImage());
                    }
                    if (!TextUtils.isEmpty(userInfo.getUserName())) {
                        adapter.setNickName(userInfo.getUserName());
                    }
                    bindUserInfo(userInfo);
                }
                // A full refresh, since the list may have been cleared, extended, or both.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int code, String msg) {
                Log.e(className, msg);
                // Undoes the increment made by the scroll listener so the same page is requested
                // next time. A failure on page 0 leaves it at 0.
                if (page > 0) {
                    page--;
                }
                canLoadMore = true;
            }
        });
    }

    /**
     * Redraws the header from the given user info; called after each load, each follow toggle and
     * each confirmed like.
     */
    private void bindUserInfo(VirtualUserInfoBean.UserInfoBean userInfoBean) {
        if (!TextUtils.isEmpty(userInfoBean.getHeadImage())) {
            ImageLoader.getInstance().loadNet(userHead, userInfoBean.getHeadImage(),
                    R.drawable.ic_shop_default_style1);
        }
        if (!TextUtils.isEmpty(userInfoBean.getUserName())) {
            nickName.setText(userInfoBean.getUserName());
        }
        followNum.setText(userInfoBean.getAttentionNum() + "");
        fansNum.setText(userInfoBean.getFansNum() + "");
        thumbsCollectNum.setText(userInfoBean.getCollectionNum() + "");
        // Only the exact value "1" counts as followed. Any other value, including null, shows the
        // follow-prompt style and text.
        if (attentionOn.equals(userInfoBean.getIsAttention())) {
            followText.setBackgroundResource(R.drawable.virtual_userinifo_is_attention_shape);
            followText.setTextColor(ContextCompat.getColor(this, R.color.c9));
            followText.setText("已关注");
        } else {
            followText.setBackgroundResource(R.drawable.virtual_userinifo_to_attention_shape);
            followText.setTextColor(ContextCompat.getColor(this, R.color.white));
            followText.setText("+关注");
        }
    }

    private void bindClickListeners() {
        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoBean != null && userInfoBean.getUserInfo() != null) {
                    // Disabled until the operation answers, so a double tap cannot send two follow
                    // requests; both callbacks enable it again.
                    followText.setClickable(false);
                    // followOp is sent whatever the current state is. The new state is then
                    // derived locally in the callback from the old one.
                    adapter.opration(guid, followOp, new ItemClick() {
                        @Override
                        public void operationCallBack(UserOperationBean operationBean) {
                            followText.setClickable(true);
                            if (userInfoBean != null && userInfoBean.getUserInfo() != null && operationBean != null && operationBean.getVirtualUser() != null) {
                                String isFollow = userInfoBean.getUserInfo().getIsAttention();
                                // Flips the stored flag: "1" becomes unfollowOp "0", and anything
                                // else becomes followOp "1". The fan count is taken from the
                                // server reply, not computed locally.
                                userInfoBean.getUserInfo().setIsAttention(attentionOn.equals(isFollow) ? unfollowOp : followOp);
                                userInfoBean.getUserInfo().setFansNum(operationBean.getVirtualUser().getFansNum());
                                bindUserInfo(userInfoBean.getUserInfo());
                            }
                            // 刷新关注状态
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_REFRESH_CONCERN, userInfoBean.getUserInfo().getGuid(),
                                    followOp.equals(userInfoBean.getUserInfo().getIsAttention())));
                        }

                        @Override
                        public void operationFail() {
                            followText.setClickable(true);
                        }
                    });
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    @Override
    public void clickEvent(final int position, View view) {
        // A tap on the like icon or the like count sends a like operation. Any other tap,
        // including one with a null view, opens the article detail.
        if (view != null && (view.getId() == R.id.iv_thumbs || view.getId() == R.id.tv_thumbs_num)) {
            String aid = articles.get(position).getAid();
            adapter.opration(aid, likeOp, new ItemClick() {
                @Override
                public void operationCallBack(UserOperationBean operationBean) {
                    // The like flag is reversed locally only after the server confirms. The like
                    // count and the owner's collection count come from the reply.
                    articles.get(position).setIsLike(MagicUtil.reverse(articles.get(position).getIsLike()));
                    // Articles without a collection object skip the count update, but their flag
                    // is still flipped and their row redrawn.
                    if(articles.get(position).getArticleCollection() != null){
                        articles.get(position).getArticleCollection().setLikeNum(operationBean.getArticle().getLikeNum());
                    }
                    adapter.notifyItemChanged(position);
                    userInfoBean.getUserInfo().setCollectionNum(operationBean.getArticle().getCollectNum());
                    bindUserInfo(userInfoBean.getUserInfo());
                }

                @Override
                public void operationFail() {
                }
            });
        } else {
            // The list position is forwarded with the aid, title and images, along with the
            // owner's label.
            ActivityRouter.openArticleDetailActivity(VirtualUserInfoActivity.this, articles.get(position).getAid(),
                    userInfoBean.getUserInfo().getLabel(), position,
                    articles.get(position).getTitle(), articles.get(position).getImages());
        }
    }
    /**
     * Does nothing until user info has loaded. A null user name becomes an empty string, so the
     * title still builds.
     */
    private void showShareDialog() {
        if (userInfoBean != null && userInfoBean.getUserInfo() != null) {
            String userName = userInfoBean.getUserInfo().getUserName();
            if (userName == null) {
                userName = "";
            }
            final String shareTitle = userName + "的个人主页";
            final String shareUrl = "";
            final ArrayList<String> imageUrlList = new ArrayList<>();
            final ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.setListener(new ShareDialog.ShareDialogClickListener() {
                @Override
                public void clickEvent(View v) {
                    // Every tap dismisses the dialog first, then the tapped view's id picks the
                    // share target.
                    shareDialog.dismiss();
                    if (v.getId() == R.id.tv_cancel) {
                        shareDialog.dismiss();
                    } else if (v.getId() == R.id.ll_share_wx_friend) {
                        wxShare.sendLinkToFriend("", "ceshi", shareTitle, null);
                    } else if (v.getId() == R.id.ll_share_wx_group) {
                        wxShare.sendLinkToFCircle("", "ceshi", shareTitle, null);
                    } else if (v.getId() == R.id.ll_share_qq) {
                        // The QQ and QQ zone branches each build their own Bundle. Only the zone
                        // share adds an image list, which is created empty above.
                        Bundle params = new Bundle();
                        params.putString("title", shareTitle);
                        params.putString("summary", "ceshi");
                        params.putString("targetUrl", shareUrl);
                        params.putString("appName", "有品看看");
                        params.putInt("req_type", 1);
                        qqShare.share(params);
                    } else if (v.getId() == R.id.ll_share_qq_zone) {
                        final Bundle params = new Bundle();
                        params.putString("title", shareTitle);
                        params.putString("summary", "ceshi");
                        params.putString("targetUrl", shareUrl);
                        params.putStringArrayList("imageUrl", imageUrlList);
                        params.putString("appName", "有品看看");
                        qqShare.shareToQZone(params);
                    }
                }
            }).show();
            // Window settings are applied after show(), placing the dialog at the bottom of the
            // screen and stretching it to full width.
            Window window = shareDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the WeChat and EventBus registrations made in onCreate.
        wxShare.unregister();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(MessageEvent event) {
        int eventType = event.getEventType();
        int position = event.getPosition();
        String aid = event.getId();
        // Acts only when the position is in range and the article there still has the event's aid.
        // A stale position, such as one left over after a reload, is therefore ignored instead of
        // flipping the wrong row.
        if ((42 == eventType || 43 == eventType) && articles.size() > position && aid != null && aid.equals(articles.get(position).getAid())) {
            VirtualUserInfoBean.ArticlesBean articlesBean = articles.get(position);
            articlesBean.setIsLike(MagicUtil.reverse(articlesBean.getIsLike()));
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the QQ SDK can deliver share outcomes to the listener set in
        // onCreate.
        if (qqShare != null) {
            qqShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Callback handed to adapter.opration. The handlers here treat operationCallBack as success
     * carrying the server reply, and operationFail as failure.
     */
    public interface ItemClick {
        void operationCallBack(UserOperationBean operationBean);

        void operationFail();
    }
}
