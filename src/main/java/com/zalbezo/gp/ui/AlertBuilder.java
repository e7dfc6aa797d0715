/*
 * Reusable custom alert: the setters store a title, a message and two buttons, and show fills a
 * layout from them. The Dialog is created on the first show and then kept, so each later show
 * binds the current settings to the same views. A null text hides its view, and a null listener
 * leaves that button without a click handler.
 */
package com.zalbezo.gp.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalbezo.gp.utils.MResource;

/**
 * 通用提示框：标题、内容、确定/取消按钮。
 * The builder keeps its settings, so it can be set up again and shown again; the button
 * listeners dismiss it themselves when they should.
 */
public class AlertBuilder {

    private final Context context;
    private Dialog dialog;
    private String title;
    private String message;
    /**
     * Defaults to true, so the back key closes the alert unless setCancelable(false) is called.
     */
    private boolean cancelable = true;
    private String positiveText;
    private View.OnClickListener positiveListener;
    private String negativeText;
    private View.OnClickListener negativeListener;

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public AlertBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertBuilder setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public AlertBuilder setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public void show() {
        // Created once; requestWindowFeature has to come before setContentView.
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(MResource.getIdByName(context, "layout", "zalbezo_alert_dialog"));
        }
        // All four views are bound again on every show, so a text set back to null since the last
        // show is now hidden.
        bindText("alert_title", title, null);
        bindText("alert_message", message, null);
        bindText("alert_positive", positiveText, positiveListener);
        bindText("alert_negative", negativeText, negativeListener);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Does nothing before the first show or while the dialog is hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A view without text is hidden.
     */
    private void bindText(String id, String text, View.OnClickListener listener) {
        // The layout zalbezo_alert_dialog must hold all four ids looked up here.
        TextView view = dialog.findViewById(MResource.getIdByName(context, "id", id));
        view.setText(text);
        // Only null hides the view; an empty string still shows it.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        view.setOnClickListener(listener);
    }
}
