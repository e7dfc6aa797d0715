/*
 * Dialog subclass whose builder inflates a confirm layout. The builder stores a message and two
 * DialogInterface listeners. create makes a new ConfirmDialog with the Dialog style, sets the
 * content and fills in the message. It then wires ConfirmOkListener and ConfirmCancelListener,
 * which receive the builder and so its listeners and dialog. The dialog comes back unshown.
 */
package com.zalbezo.gp.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbezo.gp.utils.MResource;

/**
 * Confirm dialog with a message and confirm/cancel buttons, built through ConfirmDialogBuilder.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds a ConfirmDialog; set listeners before create(), only buttons with a listener get a
     * click handler.
     */
    public static class ConfirmDialogBuilder {

        private Context context;
        private View contentView;
        private String message;

        /**
         * Stored on the builder; create hands the builder itself to the click wrappers.
         */
        OnClickListener okListener;
        OnClickListener cancelListener;

        /**
         * Replaced on each create, so it always refers to the dialog made last.
         */
        ConfirmDialog dialog;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ConfirmDialogBuilder setOkListener(DialogInterface.OnClickListener listener) {
            this.okListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setCancelListener(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public ConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new ConfirmDialog(context, MResource.getIdByName(context, "style", "Dialog"));
            contentView = inflater.inflate(MResource.getIdByName(context, "layout", "dialog_confirm_layout"), null);
            // Full width, with the height wrapping the content.
            dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView messageView = contentView.findViewById(MResource.getIdByName(context, "id", "confirm_message"));
            // Without a message, the text from the layout stays.
            if (message != null) {
                messageView.setText(message);
            }
            // A button without a listener gets no handler from this code, so tapping it neither
            // acts nor dismisses.
            if (okListener != null) {
                contentView.findViewById(MResource.getIdByName(context, "id", "confirm_ok"))
                        .setOnClickListener(new ConfirmOkListener(this));
            }
            if (cancelListener != null) {
                contentView.findViewById(MResource.getIdByName(context, "id", "confirm_cancel"))
                        .setOnClickListener(new ConfirmCancelListener(this));
            }
            return dialog;
        }
    }
}
