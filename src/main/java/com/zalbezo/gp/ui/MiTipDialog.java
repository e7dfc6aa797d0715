/*
 * MiTipDialog is a themed Dialog with a MiTipBuilder that inflates the tip layout and wires its
 * two buttons. The wiring goes through MiTipOkListener and MiTipCancelListener, which read the
 * builder's package-private fields. Listeners must be registered before create(), because buttons
 * are wired only for listeners that are non-null at that time.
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

public class MiTipDialog extends Dialog {

    public MiTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    public static class MiTipBuilder {

        private Context context;
        private View contentView;

        /**
         * Package-private so MiTipOkListener and MiTipCancelListener can call them. They are
         * filled in by the setters.
         */
        OnClickListener okListener;
        OnClickListener cancelListener;

        TextView okButton;
        TextView cancelButton;
        /**
         * Replaced on every create() call, and passed to the listeners as the DialogInterface
         * argument.
         */
        MiTipDialog dialog;

        public MiTipBuilder(Context context) {
            this.context = context;
        }

        /**
         * Set the confirm button listener, you must implement
         */
        public MiTipBuilder setOkListener(
                DialogInterface.OnClickListener listener) {
            this.okListener = listener;
            return this;
        }

        /**
         * Set the cancel button listener, you must implement
         */
        public MiTipBuilder setCancelListener(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;

            return this;
        }

        /**
         * Create dialog
         */
        public MiTipDialog create() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                dialog = new MiTipDialog(context,
                        MResource.getIdByName(context, "style", "Dialog"));
                contentView = inflater.inflate(MResource.getIdByName(context,
                        "layout", "dialog_mimatip_layout"), null);
                dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                okButton = contentView.findViewById(MResource
                        .getIdByName(context, "id", "im_hide_ok"));// 确认
                cancelButton = contentView.findViewById(MResource
                        .getIdByName(context, "id", "im_hide_cancel"));// 取消
            } catch (Exception e) {
                e.printStackTrace();
            }
            // set the confirm button
            if (okListener != null) {
                // Without an OK listener the button gets no click handler at all.
                okButton.setOnClickListener(new MiTipOkListener(this));
            }
            // set the cancel button
            if (cancelListener != null) {
                // Without a cancel listener this button is likewise left without a handler.
                cancelButton.setOnClickListener(new MiTipCancelListener(this));
            }
            dialog.setContentView(contentView);
            return dialog;
        }

    }
}
