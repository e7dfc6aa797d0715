/*
 * Shows a permission dialog before the game starts. On success it reads the game's main activity
 * class name from the u8_developer_config.properties asset under the key GameMainActivity, starts
 * that activity with a copy of this activity's launch extras, and then finishes itself so it does
 * not stay behind the game.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.permission.EyouPermission;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class EYouPermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TaldaLiaSDK", "EYouPermissionActivity onCreate");
        EyouPermission.init().showPermissionDialog(EYouPermissionActivity.this, new OnPermissionListener() {
            @Override
            public void onSuccess() {
                Log.d("TaldaLiaSDK", "EYouPermissionActivity onCreate onSuccess");
                // The launch goes through runOnUiThread, so startActivity and finish run on the
                // main thread whichever thread the permission listener is called on.
                EYouPermissionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Class.forName resolves the configured name, and the raw Class
                            // becomes the explicit target component of the Intent.
                            Class clz = Class.forName(mainActivityName());
                            Log.d("TaldaLiaSDK", "EYouPermissionActivity onCreate clz" + clz);
                            Intent intent = new Intent(EYouPermissionActivity.this, clz);
                            // Extras from the intent that started this activity are copied over,
                            // so the game activity receives the same launch data.
                            Bundle bundle = getIntent().getExtras();
                            if (bundle != null) {
                                intent.putExtras(bundle);
                            }
                            startActivity(intent);
                            finish();
                        } catch (ClassNotFoundException e) {
                            // An unknown, empty or absent class name only prints the trace, so
                            // no game activity is started.
                            e.printStackTrace();
                        }
                    }
                });
                TaldaLiaLog.d("EYouPermissionActivity.finish()");
                EYouPermissionActivity.this.finish(); // 申请完成后直接关闭自动启动的activity
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Returns "" if the file cannot be read or the key is absent.
     */
    private String mainActivityName() {
        String name = "";
        try {
            Properties pro = new Properties();
            // Loading through a UTF-8 reader keeps non-Latin-1 values intact, because
            // Properties.load on a raw InputStream assumes ISO-8859-1; try-with-resources closes
            // the asset stream.
            try (InputStreamReader inputStreamReader = new InputStreamReader(getAssets().open("u8_developer_config.properties"), StandardCharsets.UTF_8)) {
                pro.load(inputStreamReader);
            }
            name = pro.getProperty("GameMainActivity", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        TaldaLiaLog.d("mainActivityName = " + name);
        return name;
    }
}
