/*
 * A Dialog subclass with a Builder that inflates dialog_email_layout, attaches optional positive
 * and negative listeners to its positiveButton and cancelButton views, and returns the dialog
 * without showing it. Listeners must be set before create(), because it reads them only once. The
 * click wrappers keep a reference to the Builder and call its listener fields with the dialog it
 * built.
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

public class EmailDialog extends Dialog {
    public EmailDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        EmailDialog dialog;
        private View contentView;
        /**
         * Package-private so the email click wrappers can call them. The unqualified
         * OnClickListener is DialogInterface.OnClickListener, inherited through Dialog.
         */
        OnClickListener positiveListener;
        OnClickListener negativeListener;
        private TextView positiveButton;
        private TextView negativeButton;

        public Builder(Context context) {
            this.context = context;
        }

        public EmailDialog.Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public EmailDialog.Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public EmailDialog create() {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Any exception here is only printed and not rethrown. The steps below still run with
            // whichever fields were assigned.
            try {
                this.dialog = new EmailDialog(this.context, MResource.getIdByName(this.context, "style", "Dialog"));
                this.contentView = inflater.inflate(MResource.getIdByName(this.context, "layout", "dialog_email_layout"), null);
                this.dialog.addContentView(this.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                this.positiveButton = this.contentView.findViewById(MResource.getIdByName(this.context, "id", "positiveButton"));
                this.negativeButton = this.contentView.findViewById(MResource.getIdByName(this.context, "id", "cancelButton"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A button whose listener was never set gets no click handler, so tapping it does
            // nothing.
            if (this.positiveListener != null) {
                this.positiveButton.setOnClickListener(new EmailPositiveClickListener(this));
            }

            if (this.negativeListener != null) {
                this.negativeButton.setOnClickListener(new EmailNegativeClickListener(this));
            }

            this.dialog.setContentView(this.contentView);
            // Returned unshown, so the caller must call show().
            return this.dialog;
        }
    }
}
