package com.melbelio.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ixvoro.apps.R;
import com.melbelio.ScreenShot;
import com.melbelio.MainActivity;
import com.melbelio.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/**
 * The first-start guide: three pages with their dots; the last page's start button opens the main
 * screen on the tab the guide was opened for, and the guide closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class EshopGuideActivityTest {

    @Test
    public void pagesLeadToTheMainScreenOnTheAskedTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EshopGuideActivity.class).putExtra("tabCode", "13");
        EshopGuideActivity guide = Robolectric.buildActivity(EshopGuideActivity.class, intent).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        ImageView first = guide.findViewById(R.id.point1);
        ImageView third = guide.findViewById(R.id.point3);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(R.drawable.shop_red_oval, shadowOf(first.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shop_gray_oval, shadowOf(third.getBackground()).getCreatedFromResId());

        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            ScreenShot.save(guide.getWindow().getDecorView(), "21-eshop-guide-page-" + (page + 1));
        }
        assertEquals(R.drawable.shop_gray_oval, shadowOf(first.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shop_red_oval, shadowOf(third.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, guide.findViewById(R.id.btn_back).getVisibility());

        View start = guide.findViewById(R.id.btn_start);
        assertTrue(start.isShown());
        start.performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(MyApplication.multiAppsConfig.getAppScheme() + "://main?tid=13&subTid=-1", main.getDataString());
        assertTrue(guide.isFinishing());
    }
}
