/*
 * Backs a horizontal list of flash-sale session tabs, one per SessionTime, showing the session's
 * time and a status label. Selection lives in each SessionTime's selected flag: setSecect clears
 * every flag, marks one and rebinds all rows, and onBindViewHolder turns that flag into a larger
 * font and a visible indicator. Taps go to an optional OnItemClick callback.
 */
package com.melbelio.mall.ui.helper.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.SessionTime;
import com.ixvoro.apps.R;

import java.util.List;

public class SecKillTimeAdapter extends RecyclerView.Adapter<SecKillTimeAdapter.SecKillTimeHolder> {

    /**
     * Shared with the caller, not copied; setSecect writes the selected flags straight into these
     * objects, and a null list shows as zero rows.
     */
    private List<SessionTime> sessionTimes;

    public SecKillTimeAdapter(List<SessionTime> sessionTimes) {
        this.sessionTimes = sessionTimes;
    }

    @Override
    public SecKillTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shop_main_sec_kill_time, parent, false);
        return new SecKillTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(final SecKillTimeHolder holder, int position) {
        // The selected flag picks the style: 14sp text plus a visible indicator when selected,
        // otherwise 12sp with the indicator GONE.
        holder.timeText.setText(sessionTimes.get(position).getTime());
        int state = sessionTimes.get(position).getSeckillStatus();
        if (sessionTimes.get(position).isSelected()) {
            holder.itemLayout.setSelected(true);
            holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.indicatorView.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setSelected(false);
            holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.indicatorView.setVisibility(View.GONE);
        }
        // Only statuses 0, 1 and 2 set the label; any other status leaves stateText as it was.
        if (state == 0) {//已开抢
            holder.stateText.setText("抢购中");
        } else if (state == 1) {//开抢中
            holder.stateText.setText("正在抢购");
        } else if (state == 2) {//即将开始
            holder.stateText.setText("即将开始");
        }
        // The listener is attached only if a callback was set before this row was bound.
        if (onItemClick != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position at tap time, not the
                    // position captured when it was bound.
                    onItemClick.click(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return sessionTimes == null ? 0 : sessionTimes.size();
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position.
        return position;
    }

    /**
     * Keeps exactly one session selected. The position is not range-checked, so an index outside
     * the list throws IndexOutOfBoundsException. An empty or null list is ignored.
     */
    public void setSecect(int position) {
        if (sessionTimes != null && sessionTimes.size() > 0) {
            for (int i = 0; i < sessionTimes.size(); i++) {
                sessionTimes.get(i).setSelected(false);
            }
            sessionTimes.get(position).setSelected(true);
            // A full rebind is needed because both the newly selected row and the previously
            // selected row change style.
            notifyDataSetChanged();
        }
    }

    class SecKillTimeHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        TextView stateText;
        LinearLayout itemLayout;
        View indicatorView;

        public SecKillTimeHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.time);
            stateText = (TextView) itemView.findViewById(R.id.state);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            indicatorView = itemView.findViewById(R.id.vIndicator);
        }
    }

    public interface OnItemClick {
        void click(int position);
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

}
