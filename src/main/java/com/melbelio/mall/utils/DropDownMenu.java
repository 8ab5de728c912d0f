package com.melbelio.mall.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvoro.apps.R;

/**
 * A single-choice list dropped below a filter tab. The panel (pup_selectlist) holds the list and,
 * with the shadow on, a dimmed area down to the bottom of the screen that closes the menu when
 * tapped. Choosing a row marks it, writes its text into the tab's label and reports it to the
 * listener.
 */
public class DropDownMenu {

    private final OnListCkickListence listener;
    private boolean showShadow = false;
    private PopupWindow popupWindow;

    /**
     * What a chosen row and a panel change report.
     */
    public interface OnListCkickListence {
        /**
         * @param code the chosen row's text (the adapter's show key)
         * @param type the tag the menu was shown with
         */
        void search(String code, String type);

        /**
         * Lets the caller change the panel before it shows, when showSelectList asks for it.
         */
        void changeSelectPanel(Madapter adapter, View contentView);
    }

    private DropDownMenu(OnListCkickListence listener) {
        this.listener = listener;
    }

    /**
     * A menu of its own for each caller, so one screen's choices never reach another's listener.
     * The panel views come from the caller, so the context is not kept.
     */
    public static DropDownMenu getInstance(Context context, OnListCkickListence listener) {
        return new DropDownMenu(listener);
    }

    /**
     * Whether the screen below the list is dimmed while the menu is open.
     */
    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    /**
     * Opens the menu below anchor, or closes it when it is open.
     *
     * @param screenWidth  width of the menu, in px
     * @param screenHeight screen height in px; the list takes at most half of it
     * @param adapter      the rows; its selected row is drawn marked
     * @param contentView  the panel, inflated from pup_selectlist
     * @param itemView     one row inflated from the row layout, measured for the list height
     * @param anchor       the tab the menu hangs from
     * @param labelText    the tab's label, set to the chosen row's text
     * @param type         tag passed back with the choice
     * @param changePanel  true to let the listener change the panel first
     */
    public void showSelectList(int screenWidth, int screenHeight, final Madapter adapter, View contentView, View itemView,
                               View anchor, final TextView labelText, final String type, boolean changePanel) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        ListView listView = contentView.findViewById(R.id.lv_pup_select_list);
        View shadowView = contentView.findViewById(R.id.view_pup_select_shadow);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                String code = adapter.getShowKey(position, type);
                labelText.setText(code);
                popupWindow.dismiss();
                if (listener != null) {
                    listener.search(code, type);
                }
            }
        });

        // The list is as tall as its rows, up to half the screen: 3 rows of 44 dp at density 3
        // give 396 px.
        itemView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int listHeight = Math.min(itemView.getMeasuredHeight() * adapter.getCount(), screenHeight / 2);
        listView.getLayoutParams().height = listHeight;

        int popupHeight;
        if (showShadow) {
            shadowView.setVisibility(View.VISIBLE);
            shadowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // From the anchor's bottom edge down to the bottom of the screen.
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            popupHeight = Math.max(listHeight, screenHeight - location[1] - anchor.getHeight());
        } else {
            shadowView.setVisibility(View.GONE);
            popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (changePanel && listener != null) {
            listener.changeSelectPanel(adapter, contentView);
        }

        // A panel still held by the last window must be freed before a new window takes it.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        popupWindow = new PopupWindow(contentView, screenWidth, popupHeight, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }
}
