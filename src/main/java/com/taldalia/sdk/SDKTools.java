/*
 * Small helpers for the framework. The one helper builds a short toast through a Handler bound to
 * the main looper, so the caller's thread never touches the view.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.taldalia.sdk.log.TaldaLiaLog;

public class SDKTools {

	/**
	 * 开发调试提示：仅在 TaldaLiaLog.DEBUGModel 打开时显示。可在任意线程调用，提示总是在主线程显示。
	 */
	public static void showDevelopToast(final Context context, final String msg) {
		if (!TaldaLiaLog.DEBUGModel) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
