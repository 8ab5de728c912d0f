/*
 * Holds the title, content and time TextViews of one child row. They are looked up once in the
 * constructor so that binding code can set them directly without searching the view again.
 */
package com.melbelio.notification.notificationtool.notificationAdapter.vh.child;

import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.notification.notificationtool.notificationAdapter.vh.ChildVH;

public class NotificationChildViewHolder extends ChildVH {

    public TextView titleText;
    public TextView contentText;
    public TextView timeText;

    public NotificationChildViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.child_title);
        contentText = itemView.findViewById(R.id.child_content);
        timeText = itemView.findViewById(R.id.child_time);
    }
}
