/*
 * A Dialog subclass with a Builder that inflates dialog_hide_layout, attaches optional positive
 * and negative listeners to its im_hide_ok and im_hide_cancel views, and returns the dialog
 * unshown. Both listeners must be set before create() is called. The Hide click wrappers read this
 * Builder's fields, and they also switch the tapped button off.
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

public class HideDialog extends Dialog {
    public HideDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        HideDialog dialog;
        private View contentView;
        OnClickListener positiveListener;
        OnClickListener negativeListener;
        /**
         * Package-private, unlike in EmailDialog, so the click wrappers can make a button
         * unclickable after a tap.
         */
        TextView positiveButton;
        TextView negativeButton;

        public Builder(Context context) {
            this.context = context;
        }

        public HideDialog.Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public HideDialog.Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public HideDialog create() {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Failures are printed and not rethrown, so the steps after this block run even when a
            // field here was not assigned.
            try {
                this.dialog = new HideDialog(this.context, MResource.getIdByName(this.context, "style", "Dialog"));
                this.contentView = inflater.inflate(MResource.getIdByName(this.context, "layout", "dialog_hide_layout"), null);
                this.dialog.addContentView(this.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                this.positiveButton = this.contentView.findViewById(MResource.getIdByName(this.context, "id", "im_hide_ok"));
                this.negativeButton = this.contentView.findViewById(MResource.getIdByName(this.context, "id", "im_hide_cancel"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Without a listener the button gets no handler and stays inert.
            if (this.positiveListener != null) {
                this.positiveButton.setOnClickListener(new HidePositiveClickListener(this));
            }

            if (this.negativeListener != null) {
                this.negativeButton.setOnClickListener(new HideNegativeClickListener(this));
            }

            this.dialog.setContentView(this.contentView);
            // Returned without show(); showing it is up to the caller.
            return this.dialog;
        }
    }
}
