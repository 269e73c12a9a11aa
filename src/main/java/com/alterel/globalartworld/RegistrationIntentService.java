/*
 * Each start of the service becomes one token request on IntentService's worker thread, where the
 * blocking getToken call can wait on the network. Its outcome becomes a boolean that is saved
 * before the local broadcast goes out. Because apply updates the in-memory preferences at once, a
 * receiver reading SENT_TOKEN_TO_SERVER on REGISTRATION_COMPLETE sees the new value.
 */
package com.alterel.globalartworld;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

/**
 * Gets this device's push token in the background, records in the default preferences under
 * QuickstartPreferences.SENT_TOKEN_TO_SERVER whether that worked, and then announces
 * QuickstartPreferences.REGISTRATION_COMPLETE to StartupActivity through LocalBroadcastManager.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean sent;
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM");
            Log.i("DeviceToken", "GCM Registration Token received");
            sent = true;
        } catch (Exception e) {
            // Any exception from InstanceID, not only a network failure, counts as not sent and is
            // logged with its stack trace at debug level.
            Log.d("DeviceToken", "Failed to complete token refresh", e);
            sent = false;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, sent).apply();
        // The broadcast goes out on both success and failure, so listeners must read the
        // preference to tell the two apart.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
    }
}
