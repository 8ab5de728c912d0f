/*
 * Empty RecyclerView.ViewHolder subclass that NotificationChildViewHolder extends for child rows.
 */
package com.melbelio.notification.notificationtool.notificationAdapter.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChildVH extends RecyclerView.ViewHolder {

    public ChildVH(View itemView) {
        super(itemView);
    }

}
