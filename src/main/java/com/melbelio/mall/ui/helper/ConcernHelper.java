/*
 * Shows a horizontal row of recommended accounts to follow, loaded through MallListDataRepository,
 * and keeps each account's follow flag current through EventBus. The constructor registers this
 * helper with EventBus, so release must be called to unregister it. initView creates the list and
 * adapter, wires the "more" button, then calls updateData. The success callback of updateData
 * refills the shared virtualUsers list in place. handle flips one user's flag when a dialog-close
 * event names its guid, and fetches again on a refresh event. Both rely on the list and adapter
 * that initView creates, so initView must run before any event arrives.
 */
package com.melbelio.mall.ui.helper;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.ConcernRecommendBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.widget.tabbar.jptabbar.DensityUtils;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.ui.base.BaseHelperSaveMoneySection;
import com.melbelio.mall.ui.main.adapter.RecommendConcernAdapter;
import com.melbelio.statistics.ClickStatistic;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConcernHelper extends BaseHelperSaveMoneySection {
    private View emptyView;
    private TextView titleView;
    private List<ConcernRecommendBean.VirtualUsersBean> virtualUsers;
    private RecommendConcernAdapter concernAdapter;
    private RecyclerView recyclerView;
    private TextView moreButton;

    public ConcernHelper(Context context, View containerView, FragmentManager fm) {
        super(context, containerView, fm);
        // Registers only when not yet registered, because EventBus refuses to register the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        virtualUsers = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rvConcern);
        emptyView = view.findViewById(R.id.vEmpty);
        titleView = view.findViewById(R.id.tvListTitle);
        moreButton = view.findViewById(R.id.tvMore);
        // A grid with one span in horizontal orientation lays every item out in a single scrolling
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // With 12dp, the first item gets 12dp on its left and every item gets 12dp on its
                // right. Neighbours are therefore 12dp apart, with 12dp at both ends of the row.
                int padding = DensityUtils.dp2px(context, 12);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = padding;
                }
                outRect.right = padding;
            }});
        // The adapter is handed the virtualUsers object itself, so later updates must change that
        // list in place rather than replace it.
        concernAdapter = new RecommendConcernAdapter(context, virtualUsers, fragmentManager);
        recyclerView.setAdapter(concernAdapter);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickStatistic.Builder("click")
                        .setCType("eshop_concern_uper_more")
                        .build()
                        .sendStatistic();

                ActivityRouter.gotoRecommendConcernPage(context);
            }
        });
        updateData();
    }

    @Override
    public void updateData() {
        MallListDataRepository.getInstance()
                .getConcernRecommend(String.valueOf(0),
                        new GeneralCallback() {

                            @Override
                            public void onSuccess(Object result) {
                                updateConcernList((ConcernRecommendBean) result);
                            }

                            // A failed request is ignored, and whatever list was shown before
                            // stays on screen.
                            @Override
                            public void onFail(int errorId, String errorMsg) {

                            }
                        });
    }

    /**
     * 更新推荐关注列表
     *
     * @param bean 请求数据
     */
    private void updateConcernList(ConcernRecommendBean bean) {
        if (bean != null) {
            List<ConcernRecommendBean.VirtualUsersBean> beans = bean.getVirtualUsers();
            if (virtualUsers.size() > 0) {
                // Clearing before addAll makes each successful response replace the old rows
                // instead of adding to them.
                virtualUsers.clear();
            }
            virtualUsers.addAll(beans);
            concernAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(MessageEvent event) {
        int eventType = event.getEventType();
        if (MessageEvent.EVENT_CONCERN_DIALOG_CLOSE == eventType) {
            String eventUserId = event.getId();
            for (int i = 0; i < virtualUsers.size(); i++) {
                ConcernRecommendBean.VirtualUsersBean userInfo = virtualUsers.get(i);
                if (TextUtils.equals(userInfo.getGuid(), eventUserId)) {
                    // 已经有的，手动更新。
                    userInfo.setIsAttention(1 - userInfo.getIsAttention());
                    concernAdapter.notifyItemChanged(i);
                    // 同步
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_REFRESH_CONCERN, virtualUsers.get(i).getGuid(), virtualUsers.get(i).getIsAttention() == 1));
                    // Only the first row whose guid matches is changed.
                    return;
                }
            }
        } else if (MessageEvent.EVENT_REFRESH_CONCERN == eventType) {
            updateData();
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    public void setHasData(boolean hasData) {
        // Exactly one of the title and the empty view is visible: the title for true, the empty
        // view for false.
        titleView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(!hasData ? View.VISIBLE : View.GONE);
    }

    public void showMyConcernTitle() {
        // titleView is only assigned in initView, so before that the call does nothing.
        if (titleView != null) {
            titleView.setText(context.getString(R.string.concerning));
        }
    }
}
