package com.taldalia.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.zalbezo.gp.EGameApplication;
import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * Forwards each application lifecycle event to TaldaLiaSDK after the EGameApplication base class has
 * handled it, so the base runs first in every case.
 */
public class EYouApplication extends EGameApplication {
    @Override  
    public void onCreate() {  
        super.onCreate();  
        TaldaLiaSDK.getInstance().onAppCreate(this);
        TaldaLiaLog.d("EYouApplication onCreate... ");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The base context is attached only after super, so TaldaLiaSDK receives both the
        // application and the raw base context.
        TaldaLiaSDK.getInstance().onAppAttachBaseContext(this,base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TaldaLiaSDK.getInstance().onAppConfigurationChanged(this,newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        TaldaLiaSDK.getInstance().onTerminate();
    }
}
