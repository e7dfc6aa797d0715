/*
 * An Android started service that logs on creation. On each start command it wraps a
 * ServiceStartTask in a Thread, calls its run method, and asks to be kept sticky. On teardown it
 * removes the floating view from the window manager if that view is attached. Binding is not
 * supported.
 */
package com.zalbezo.gp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.zalbezo.gp.utils.LogUtil;

public class MyService extends Service implements View.OnClickListener {

    private WindowManager windowManager;
    private FloatView floatView;
    private boolean isRunning = true;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("MYservice");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new ServiceStartTask(this)).run();
        // START_STICKY asks the system to recreate the service after killing it, redelivering a
        // null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks matter: WindowManager.removeView throws for a view that is not currently
        // attached.
        if (floatView != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
        super.onDestroy();
    }

    /**
     * Any bindService caller gets this exception, so the service can only be started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

}
