/*
 * Lists recommended users, each with an avatar, a name and a follow toggle. Tapping the avatar
 * opens the user's info page and sends a statistic. Tapping the toggle when the user's attention
 * flag is 0 sends a userOperation request; on success the flag is flipped, the button is refreshed
 * if the row still shows that user, and a MessageEvent is posted so other screens can update. Any
 * other flag value opens a ConcernDialog through the given FragmentManager instead. A follow
 * statistic is sent on every toggle tap, without waiting for the request.
 */
package com.melbelio.mall.ui.main.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.ConcernRecommendBean;
import com.renrimex.blockchain.model.bean.mall.UserOperationBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.biz.ToastManager;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.ui.ConcernDialog;
import com.melbelio.mall.utils.ConcernUtil;
import com.melbelio.statistics.ClickStatistic;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendConcernAdapter extends RecyclerView.Adapter<RecommendConcernAdapter.ViewHolder> {

    private List<ConcernRecommendBean.VirtualUsersBean> users;

    private FragmentManager fragmentManager;

    private Context context;

    public RecommendConcernAdapter(Context context, List<ConcernRecommendBean.VirtualUsersBean> users,FragmentManager fragmentManager) {
        this.context = context;
        this.users = users;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public RecommendConcernAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendConcernAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_concern_recommend_concern, null));
    }

    @Override
    public void onBindViewHolder(final RecommendConcernAdapter.ViewHolder holder, int position) {
        // This bean is captured by both listeners and by the request callback, which later changes
        // its attention flag in place.
        final ConcernRecommendBean.VirtualUsersBean user = users.get(holder.getAdapterPosition());

        ImageLoader.getInstance().loadNetWithCircleSimple(holder.avatarImage,user.getHeadImage(),0);
        holder.nameText.setText(user.getUserName());
        // Only a flag of exactly 1 is shown as followed; any other value is shown as not followed.
        ConcernUtil.switchState(holder.concernText,user.getIsAttention()==1);

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openVirtualUserInfoActivity(holder.avatarImage.getContext(),user.getGuid());
                new ClickStatistic.Builder("click")
                        .setCateId(user.getGuid())
                        .setCType("eshop_concern_uper_recommend").build().sendStatistic();
            }
        });


        holder.concernText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a flag of exactly 0 sends the request; every other value, including 1,
                // opens the dialog.
                if( user.getIsAttention() == 0 ) {

                    MallListDataRepository.getInstance().userOperation(user.getGuid(), "1", new GeneralCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            onAttentionUpdated((UserOperationBean) data);
                        }

                        @Override
                        public void onFail(int errcode, String errmsg) {
                            // On failure the server's error message is shown and the flag is left
                            // unchanged.
                            ToastManager.toast(context,errmsg);
                        }

                        public void onAttentionUpdated(UserOperationBean operationBean) {
                            // Because the request is only sent when the flag is 0, this turns 0
                            // into 1.
                            user.setIsAttention(1 -user.getIsAttention());
                            int pos = holder.getAdapterPosition();
                            // While the request was in flight, the holder may have been recycled
                            // for another row. The NO_POSITION check avoids reading index -1. The
                            // identity check makes sure the button is only redrawn when the holder
                            // still shows this same user.
                            if (pos != RecyclerView.NO_POSITION && users.get(pos) == user) {
                                ConcernUtil.switchState(holder.concernText,user.getIsAttention()==1);
                            }

                            //广播告知其他界面关注状态已更新
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_REFRESH_CONCERN,user.getGuid(),user.getIsAttention()==1));
                        }
                    });
                } else{
                    // The dialog receives the current adapter position and the user's guid; this
                    // adapter does not change the flag on this path.
                    ConcernDialog.newInstance(holder.getAdapterPosition(),user.getGuid()).show(fragmentManager,"ConcerDialog");
                }

                new ClickStatistic.Builder("click")
                        .setCateId(user.getGuid())
                        .setCType("eshop_concern_uper_focus").build().sendStatistic();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return users == null ? 0 : users.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarImage;

        TextView nameText;

        TextView concernText;

        public ViewHolder(View itemView) {
            super(itemView);

            avatarImage = (ImageView)itemView.findViewById(R.id.ivUser);
            nameText = (TextView)itemView.findViewById(R.id.tvName);
            concernText = (TextView)itemView.findViewById(R.id.tvConcern);
        }
    }
}
