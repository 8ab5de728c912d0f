package com.renrimex.common.tools;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.renrimex.common.tools.convert.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The app's own Application class is not in the build yet
@Config(application = Application.class)
public class StringUtilTest {

    @Test
    public void removeZeroTrimDropsFractionZerosEvenBeforeText() {
        assertEquals("19.9", StringUtil.removeZeroTrim("19.90"));
        assertEquals("20", StringUtil.removeZeroTrim("20.00"));
        assertEquals("5元返现红包(可提现)", StringUtil.removeZeroTrim("5.00元返现红包(可提现)"));
        assertEquals("100", StringUtil.removeZeroTrim("100"));
        assertEquals("10.05", StringUtil.removeZeroTrim("10.05"));
    }

    @Test
    public void amountsAreFormattedToTwoDecimals() {
        assertEquals("12.50", StringUtil.changeF2Y(1250));
        assertEquals("0.05", StringUtil.changeF2Y(5));
        // A boxed Double gives text, a primitive gives the number itself.
        assertEquals("1.01", StringUtil.formatNumber(Double.valueOf(1.005), 2, true));
        assertEquals(19.9, StringUtil.formatNumber(19.899, 2, true).doubleValue(), 0);
        assertEquals("1.2万", StringUtil.getTimesStr("12345"));
        assertEquals("9999", StringUtil.getTimesStr("9999"));
    }
}
