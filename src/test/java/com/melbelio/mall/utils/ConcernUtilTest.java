package com.melbelio.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.ixvoro.apps.R;

@RunWith(RobolectricTestRunner.class)
// The app's own Application class is not in the build yet
@Config(application = Application.class)
public class ConcernUtilTest {

    @Test
    public void followLabelSwitchesTextAndIcon() {
        TextView label = new TextView(RuntimeEnvironment.getApplication());

        ConcernUtil.switchState(label, false);
        assertEquals(label.getContext().getString(R.string.concern), label.getText().toString());
        assertNotNull(label.getCompoundDrawables()[0]);

        ConcernUtil.switchState(label, true);
        assertEquals(label.getContext().getString(R.string.concerned), label.getText().toString());
        assertNull(label.getCompoundDrawables()[0]);
    }
}
