/*
 * On each start intent, reads the FROM_WIFI flag, false when absent, and passes it with this
 * service to a new UserActiveTask, which it starts at once.
 */
package com.daltalin.client.android.service;

import android.app.IntentService;
import android.content.Intent;

import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.tasks.UserActiveTask;

public class UserActiveService extends IntentService {
	public UserActiveService()
	{
		super("UserActiveService");
	}

	protected void onHandleIntent(Intent intent) {
		boolean fromWifi = intent.getBooleanExtra(Constants.FROM_WIFI, false);
		UserActiveTask userActiveTask = new UserActiveTask(this, fromWifi);
		userActiveTask.execute();
	}
}
