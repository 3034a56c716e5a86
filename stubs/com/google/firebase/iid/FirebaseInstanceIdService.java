// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (Firebase Instance ID, not served
// here at a support-library version). The push service rotates the token by starting the app's
// service with the action below; the old token is dropped and onTokenRefresh is called.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
	private static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";

	@Override
	public void onCreate() {
		super.onCreate();
		FirebaseInstanceId.init(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
			FirebaseInstanceId.getInstance().invalidateToken();
			onTokenRefresh();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	public void onTokenRefresh() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
