package com.melbelio.usercenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.usercenter.UserCenterFunctionBean;
import com.ixvoro.apps.R;

import java.util.List;

/**
 * The user centre's icon grid (from the config). The entry that opens the messages carries a
 * badge with the unread message count; a tap reaches {@link OnIconClickListener}.
 */
public class UsercenterIconsAdapter extends RecyclerView.Adapter<UsercenterIconsAdapter.IconViewHolder> {

    /** Target type of the messages entry. */
    private static final String TYPE_MESSAGE = "message";

    private final List<UserCenterFunctionBean> icons;
    private final Context context;
    private int messageCount;
    private OnIconClickListener iconClickListener;

    public UsercenterIconsAdapter(List<UserCenterFunctionBean> icons, Context context) {
        this.icons = icons;
        this.context = context;
    }

    /**
     * Unread messages shown on the messages entry; 0 hides the badge. Call notifyDataSetChanged
     * afterwards.
     */
    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setOnItemClickListener(OnIconClickListener listener) {
        this.iconClickListener = listener;
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_usercenter_icon, parent, false);
        return new IconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        final UserCenterFunctionBean item = icons.get(position);
        holder.nameView.setText(item.getName());

        if (isMessageEntry(item) && messageCount > 0) {
            holder.badgeView.setText(messageCount > 99 ? "99+" : String.valueOf(messageCount));
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iconClickListener != null) {
                    iconClickListener.onIconClick(item);
                }
            }
        });
    }

    private static boolean isMessageEntry(UserCenterFunctionBean item) {
        TargetPage target = item.getTarget();
        String type = target != null ? target.getType() : item.getNavigationType();
        return TYPE_MESSAGE.equalsIgnoreCase(type);
    }

    @Override
    public int getItemCount() {
        return icons == null ? 0 : icons.size();
    }

    static class IconViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView badgeView;

        IconViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_usercenter_icon_name);
            badgeView = (TextView) itemView.findViewById(R.id.tv_usercenter_icon_badge);
        }
    }

    public interface OnIconClickListener {
        void onIconClick(UserCenterFunctionBean item);
    }
}
