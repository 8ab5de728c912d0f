/*
 * GCM task service whose onRunTask only logs the task parameters and returns 0, the
 * GcmNetworkManager success result, doing no other work.
 */
package com.melbelio.thirdsdk.push.gcm;

import android.util.Log;

import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

public class CustomService extends GcmTaskService {

	@Override
	public int onRunTask(TaskParams taskParams) {
		Log.e("GcmTask", "onRunTask " + taskParams);
		return 0;
	}
}
