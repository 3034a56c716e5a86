/*
 * Requests the current Firebase instance ID token whenever it is refreshed; the returned token is
 * not stored or sent anywhere.
 */
package com.jalririx.appvegan;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService{
    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        FirebaseInstanceId.getInstance().getToken();

    }
}
