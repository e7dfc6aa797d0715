/*
 * Looks up the device advertising ID through Google Play services and saves it under the
 * "advertId" preference. Any failure in the lookup or the save is only printed, and nothing is
 * stored. getAdvertisingIdInfo blocks and may not be called on the main thread, so run has to
 * execute on a worker thread.
 */
package com.zalbezo.gp;

import android.content.Context;

import com.zalbezo.gp.utils.PrefsUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

class AdvertisingIdFetcher implements Runnable {
    final EyouSDK sdk;
    final Context context;

    AdvertisingIdFetcher(EyouSDK sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public void run() {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());

        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adInfo != null) {
            try {
                String id = adInfo.getId();
                // Concatenating with "" turns a null id into the text "null" rather than storing
                // null.
                PrefsUtil.put(context.getApplicationContext(), "advertId", id + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
