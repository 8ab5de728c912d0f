package com.ixvoro.step.counter;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StepStatisticsServiceTest {

    @Test
    public void todayCountsFromTheFirstReadingAndSurvivesAReboot() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(0, StepStatisticsService.recordSensorSteps(context, 5000, "2024-05-01"));
        assertEquals(120, StepStatisticsService.recordSensorSteps(context, 5120, "2024-05-01"));
        // Reboot: the sensor starts again from 0; the 120 steps already made stay.
        assertEquals(150, StepStatisticsService.recordSensorSteps(context, 30, "2024-05-01"));
        assertEquals(150, StepStatisticsService.storedTodaySteps(context, "2024-05-01"));
        // A new day starts over.
        assertEquals(0, StepStatisticsService.recordSensorSteps(context, 40, "2024-05-02"));
        assertEquals(0, StepStatisticsService.storedTodaySteps(context, "2024-05-01"));
    }
}
