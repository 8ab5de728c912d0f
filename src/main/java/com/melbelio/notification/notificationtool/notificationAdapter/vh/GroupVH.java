/*
 * Empty RecyclerView.ViewHolder subclass that only passes the item view to its parent.
 */
package com.melbelio.notification.notificationtool.notificationAdapter.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GroupVH extends RecyclerView.ViewHolder{

    public GroupVH(View itemView) {
        super(itemView);
    }

}
