/*
 * Adapter for a single-choice list of strings, in the form the Madapter base class expects.
 * setItems supplies the strings, and setSelectedPosition marks one index. getView draws the
 * selected row in selectedColor with its tick icon shown, and the other rows in unselectedColor
 * with the icon hidden. Row views are recycled through a ViewHolder stored as the view's tag.
 */
package com.melbelio.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.mall.utils.Madapter;

import java.util.List;

public class FillterAdapter extends Madapter {
    private int selectedColor = Color.parseColor("#FFFE2E24");
    private int unselectedColor = Color.parseColor("#FF686868");
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 means no row is selected, since no position is ever equal to it.
     */
    private int selectedPosition = -1;
    private List<String> items;


    public FillterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public List<String> getItems() {
        return items;
    }

    @Override
    public String getShowKey(int position, String showKey) {
        return items.get(position);
    }

    @Override
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    @Override
    public void setSelectColor(int selectColor) {
        this.selectedColor = selectColor;
    }

    @Override
    public int getCount() {
        // items starts null, so setItems must be called before the list asks for a count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when there is nothing to reuse. Otherwise the holder cached
        // in the tag avoids repeating the findViewById calls.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_select, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_list_select_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_item_list_select_dg);
            holder.lineView = convertView.findViewById(R.id.view_item_list_select_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the colour and the visibility, because a reused view still carries the
        // last row's state.
        if (selectedPosition == position) {
            holder.nameView.setTextColor(selectedColor);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(unselectedColor);
            holder.iconView.setVisibility(View.GONE);
        }
        holder.nameView.setText(items.get(position));

        return convertView;

    }

    class ViewHolder {
        TextView nameView;
        ImageView iconView;
        View lineView;
    }
}
