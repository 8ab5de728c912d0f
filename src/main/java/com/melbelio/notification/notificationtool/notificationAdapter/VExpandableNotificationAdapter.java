package com.melbelio.notification.notificationtool.notificationAdapter;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.notification.NotificationBean;
import com.ixvoro.apps.R;
import com.melbelio.notification.notificationtool.notificationAdapter.vh.GroupVH;
import com.melbelio.notification.notificationtool.notificationAdapter.vh.child.NotificationChildViewHolder;
import com.melbelio.notification.notificationtool.notificationtool.NotificationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The notifications to clean, one group row per app (icon, name, count) and, while the group is
 * expanded, one row per notification (title, text, time). A tap on a group row opens or closes
 * it.
 */
public class VExpandableNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    private final Context context;
    private List<NotificationBean> groups;
    /**
     * Package names of the groups shown open.
     */
    private final Set<String> expandedPackages = new HashSet<>();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public VExpandableNotificationAdapter(Context context, ArrayList<NotificationBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Shows these groups; the list is kept, not copied. Call notifyDataSetChanged after.
     */
    public void setData(List<NotificationBean> groups) {
        this.groups = groups;
    }

    public void collapseAllGroup() {
        expandedPackages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (groups != null) {
            for (NotificationBean group : groups) {
                count += 1 + (isExpanded(group) ? childCount(group) : 0);
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_GROUP) {
            return new NotificationGroupViewHolder(inflater.inflate(R.layout.item_notification_group, parent, false));
        }
        return new NotificationChildViewHolder(inflater.inflate(R.layout.item_notification_child, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        final NotificationBean group = groups.get(location[0]);
        if (holder instanceof NotificationGroupViewHolder) {
            NotificationGroupViewHolder groupHolder = (NotificationGroupViewHolder) holder;
            String pkg = group.getAppPackage();
            String name = NotificationUtil.getAPPName(context, pkg);
            groupHolder.iconView.setImageDrawable(NotificationUtil.getIcon(context, pkg));
            groupHolder.nameText.setText(name != null ? name : pkg);
            groupHolder.countText.setText(childCount(group) + "条");
            groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!expandedPackages.remove(group.getAppPackage())) {
                        expandedPackages.add(group.getAppPackage());
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            NotificationChildViewHolder childHolder = (NotificationChildViewHolder) holder;
            StatusBarNotification sbn = group.getChildNotificationList().get(location[1]);
            Bundle extras = sbn.getNotification().extras;
            childHolder.titleText.setText(extras != null ? extras.getCharSequence(Notification.EXTRA_TITLE) : null);
            childHolder.contentText.setText(extras != null ? extras.getCharSequence(Notification.EXTRA_TEXT) : null);
            childHolder.timeText.setText(timeFormat.format(new Date(sbn.getPostTime())));
        }
    }

    /**
     * {group index, child index} of an adapter position; the child index is -1 for a group row.
     * With groups of 2 and 3 rows and the first open, position 2 is {0, 1} and 3 is {1, -1}.
     */
    private int[] locate(int position) {
        int remaining = position;
        for (int i = 0; i < groups.size(); i++) {
            NotificationBean group = groups.get(i);
            if (remaining == 0) {
                return new int[]{i, -1};
            }
            remaining--;
            int children = isExpanded(group) ? childCount(group) : 0;
            if (remaining < children) {
                return new int[]{i, remaining};
            }
            remaining -= children;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    private boolean isExpanded(NotificationBean group) {
        return expandedPackages.contains(group.getAppPackage());
    }

    private static int childCount(NotificationBean group) {
        return group.getChildNotificationList() == null ? 0 : group.getChildNotificationList().size();
    }

    static class NotificationGroupViewHolder extends GroupVH {
        ImageView iconView;
        TextView nameText;
        TextView countText;

        NotificationGroupViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.group_icon);
            nameText = itemView.findViewById(R.id.group_name);
            countText = itemView.findViewById(R.id.group_count);
        }
    }
}
