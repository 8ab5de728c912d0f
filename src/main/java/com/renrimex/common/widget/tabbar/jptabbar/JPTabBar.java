package com.renrimex.common.widget.tabbar.jptabbar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.apps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom tab bar. Set it up with {@link #setTitles}, {@link #setNormalIcons},
 * {@link #setSelectedIcons} and {@link #setSelectedColors}, then build the tabs with
 * {@link #generate()}; the first tab starts selected.
 * <p>
 * With an odd number of tabs and the middle view enabled (the default), the centre tab is shown
 * by the middle view ({@link #getMiddleView()}, layout jptabbar_middle_view) instead of a
 * {@link JPTabItem}; it still counts as that tab's position.
 * <p>
 * A tap on another tab asks {@link OnTabSelectListener#onInterruptSelect}, then selects it. Every
 * change of the selection, by a tap, by {@link #setSelectTab} or by the page of the container,
 * tells {@link OnTabSelectListener#onTabSelect} once. A tap on the selected tab changes nothing
 * and calls the bar's own OnClickListener instead, so callers can react to a repeated tap.
 */
public class JPTabBar extends LinearLayout {
    private final List<JPTabItem> tabs = new ArrayList<>();
    private final View middleView;
    private boolean middleViewEnabled = true;
    private String middleViewText;
    private String[] titles;
    private int[] normalIcons;
    private int[] selectedIcons;
    private int[] selectedColors;
    private int selectPosition = 0;
    private int middlePosition = -1;
    private OnTabSelectListener tabListener;
    private OnTabViewAddListener tabViewAddListener;
    private ViewPager container;
    private Animatable animatable;

    /**
     * Told each time {@link #generate()} has added the tab views.
     */
    public interface OnTabViewAddListener {
        void onTabViewAdded();
    }

    public JPTabBar(Context context) {
        this(context, null);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        middleView = LayoutInflater.from(context).inflate(R.layout.jptabbar_middle_view, this, false);
        middleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(middleIndex());
            }
        });
    }

    public JPTabBar setTitles(String... titles) {
        this.titles = titles;
        return this;
    }

    public JPTabBar setNormalIcons(int... icons) {
        this.normalIcons = icons;
        return this;
    }

    public JPTabBar setSelectedIcons(int... icons) {
        this.selectedIcons = icons;
        return this;
    }

    public JPTabBar setSelectedColors(int... colors) {
        this.selectedColors = colors;
        return this;
    }

    /**
     * (Re)builds the tabs from the titles, icons and colours set. The selection is kept when it
     * is still in range, else the first tab is selected; no listener is told.
     */
    public void generate() {
        removeAllViews();
        tabs.clear();
        int count = titles == null ? 0 : titles.length;
        middlePosition = middleViewEnabled && count % 2 == 1 ? count / 2 : -1;
        for (int i = 0; i < count; i++) {
            final int index = i;
            JPTabItem tab = new JPTabItem(getContext());
            tab.setTitle(titles[i]);
            tab.setNormalIcon(valueAt(normalIcons, i, 0));
            tab.setSelectedIcon(valueAt(selectedIcons, i, 0));
            tab.setSelectedColor(valueAt(selectedColors, i, JPTabItem.DEFAULT_NORMAL_COLOR));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(index);
                }
            });
            tabs.add(tab);
            addView(i == middleIndex() ? middleView : tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        int middle = middleIndex();
        if (middle >= 0) {
            int icon = valueAt(normalIcons, middle, 0);
            if (icon != 0) {
                ((ImageView) middleView.findViewById(R.id.tab_middle_icon)).setImageResource(icon);
            }
            middleTextView().setText(TextUtils.isEmpty(middleViewText) ? titles[middle] : middleViewText);
        }
        if (selectPosition < 0 || selectPosition >= count) {
            selectPosition = 0;
        }
        showSelection();
        if (tabViewAddListener != null) {
            tabViewAddListener.onTabViewAdded();
        }
    }

    /**
     * Selects the tab at index and tells the listener, unless it is already selected or out of
     * range. Before {@link #generate()} the index is only kept for it.
     */
    public void setSelectTab(int index) {
        if (tabs.isEmpty()) {
            selectPosition = index;
            return;
        }
        if (index < 0 || index >= tabs.size() || index == selectPosition) {
            return;
        }
        int old = selectPosition;
        selectPosition = index;
        showSelection();
        if (animatable != null) {
            animatable.onSelectChanged(viewAt(old), false);
            animatable.onSelectChanged(viewAt(index), true);
        }
        if (tabListener != null) {
            tabListener.onTabSelect(index);
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * The tab at index, or null when there is none. The centre tab has one too while the middle
     * view shows it.
     */
    public JPTabItem getTabAtPosition(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /**
     * The middle view; it exists even while disabled or unused.
     */
    public View getMiddleView() {
        return middleView;
    }

    public void setMiddleViewText(String text) {
        middleViewText = text;
        middleTextView().setText(text);
    }

    /**
     * Whether the centre tab is shown by the middle view; applies from the next
     * {@link #generate()}.
     */
    public void setMiddleViewEnable(boolean enable) {
        middleViewEnabled = enable;
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.tabListener = listener;
    }

    public void setOnTabViewAddListener(OnTabViewAddListener listener) {
        this.tabViewAddListener = listener;
    }

    /**
     * Links the bar to pager: the page follows the tapped tab and the selection follows the page.
     */
    public void setContainer(ViewPager pager) {
        container = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setSelectTab(position);
                }
            });
        }
    }

    /**
     * The animation played on tabs whose selection changes.
     */
    public void setAnimation(Animatable animatable) {
        this.animatable = animatable;
    }

    private void onTabClicked(int index) {
        if (index == selectPosition) {
            performClick();
            return;
        }
        if (tabListener != null && tabListener.onInterruptSelect(index)) {
            return;
        }
        setSelectTab(index);
        if (container != null && container.getCurrentItem() != index) {
            container.setCurrentItem(index, false);
        }
    }

    /** The position shown by the middle view, or -1 when it shows none. */
    private int middleIndex() {
        return middlePosition;
    }

    private View viewAt(int index) {
        return index == middleIndex() ? middleView : tabs.get(index);
    }

    private TextView middleTextView() {
        return (TextView) middleView.findViewById(R.id.tab_middle_text);
    }

    private void showSelection() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == selectPosition);
        }
        int middle = middleIndex();
        if (middle >= 0 && middle < tabs.size()) {
            middleTextView().setTextColor(middle == selectPosition
                    ? valueAt(selectedColors, middle, JPTabItem.DEFAULT_NORMAL_COLOR)
                    : JPTabItem.DEFAULT_NORMAL_COLOR);
        }
    }

    private static int valueAt(int[] values, int index, int fallback) {
        return values != null && index < values.length ? values[index] : fallback;
    }
}
