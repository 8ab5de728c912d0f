package com.renrimex.common.widget.tabbar.jptabbar;

import android.app.Application;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JPTabBarTest {
    private JPTabBar bar;
    private final List<Integer> selected = new ArrayList<>();
    private boolean interrupt;
    private int barClicks;

    @Before
    public void setUp() {
        bar = new JPTabBar(RuntimeEnvironment.getApplication());
        bar.setTabListener(new OnTabSelectListener() {
            @Override
            public boolean onInterruptSelect(int index) {
                return interrupt;
            }

            @Override
            public void onTabSelect(int index) {
                selected.add(index);
            }
        });
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barClicks++;
            }
        });
    }

    @Test
    public void tapSelectsTabAndTellsListenerOnce() {
        bar.setMiddleViewEnable(false);
        bar.setTitles("a", "b", "c", "d").generate();

        bar.getTabAtPosition(2).performClick();
        // The pager following the tab calls setSelectTab again: no second notice.
        bar.setSelectTab(2);

        assertEquals(2, bar.getSelectPosition());
        assertEquals(1, selected.size());
        assertEquals(2, (int) selected.get(0));
        assertTrue(bar.getTabAtPosition(2).isSelected());
        assertFalse(bar.getTabAtPosition(0).isSelected());
    }

    @Test
    public void interruptedTapKeepsSelection() {
        bar.setMiddleViewEnable(false);
        bar.setTitles("a", "b").generate();
        interrupt = true;

        bar.getTabAtPosition(1).performClick();

        assertEquals(0, bar.getSelectPosition());
        assertTrue(selected.isEmpty());
    }

    @Test
    public void tapOnSelectedTabClicksBarInstead() {
        bar.setMiddleViewEnable(false);
        bar.setTitles("a", "b").generate();

        bar.getTabAtPosition(0).performClick();

        assertEquals(1, barClicks);
        assertTrue(selected.isEmpty());
    }

    @Test
    public void middleViewStandsForCentreTabOfOddCount() {
        bar.setMiddleViewText("mid");
        bar.setTitles("a", "b", "c", "d", "e").generate();

        assertSame(bar.getMiddleView(), bar.getChildAt(2));
        bar.getMiddleView().performClick();

        assertEquals(2, bar.getSelectPosition());
        assertEquals(2, (int) selected.get(0));
    }
}
