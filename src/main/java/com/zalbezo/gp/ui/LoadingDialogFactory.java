/*
 * Factory for a modal progress dialog that holds only a ProgressBar.
 */
package com.zalbezo.gp.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

/**
 *
 * 创建一个loading dialog
 */
public class LoadingDialogFactory {

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog;
        // If styling or building fails, the error is logged and a plain Dialog(context) is
        // returned instead, without the style, the progress bar or the outside-touch setting.
        // Callers therefore always get a non-null dialog.
        try {
            ProgressBar progressBar = new ProgressBar(context);
            dialog = new Dialog(context, MResource.getIdByName(context, "style", "loading_dialog"));
            // A touch outside the dialog does not dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(progressBar);
        } catch (Exception e) {
            LogUtil.e("创建Dialog异常： " + e.getMessage());
            e.printStackTrace();
            dialog = new Dialog(context);
        }
        return dialog;
    }
}
