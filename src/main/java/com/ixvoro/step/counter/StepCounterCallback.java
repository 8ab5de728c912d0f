package com.ixvoro.step.counter;

import android.os.RemoteException;

/**
 * What the step service answers ({@link StepStatisticsService#bindService}).
 */
public interface StepCounterCallback {

    /**
     * Steps walked today, counted since the service first saw the step sensor today.
     */
    int queryTodayStepsData() throws RemoteException;

    /**
     * Whether the device has a step counter sensor.
     */
    boolean supportStepCounter() throws RemoteException;
}
