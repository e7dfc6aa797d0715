/*
 * Builds a themed dialog whose style, layout and button are looked up by resource name at run time
 * through MResource, and wires an optional positive-button callback. Callers set the listener on
 * Builder first and then call create(), which inflates the layout, finds the button and hands its
 * clicks to PositiveClickListener. That listener reads the callback and the dialog back from the
 * builder's package-visible fields.
 */
package com.zalbezo.gp.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalbezo.gp.utils.MResource;

public class AppDialog extends Dialog {
    public AppDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        private Context context;
        /**
         * Read by PositiveClickListener when the button is tapped; null means no click handler is
         * attached.
         */
        DialogInterface.OnClickListener positiveListener;
        /**
         * Set by create() and passed to the callback as its DialogInterface, so create() must run
         * before any click.
         */
        AppDialog dialog;
        private LinearLayout positiveButton;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the positive button's click listener
         *
         * @param listener
         * @return
         */
        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }


        /**
         * Each call builds a new AppDialog and overwrites dialog, contentView and positiveButton,
         * so a click handler made earlier reports the newest dialog.
         */
        public AppDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            try {
                dialog = new AppDialog(context,
                        MResource.getIdByName(context, "style", "Dialog"));
                contentView = inflater.inflate(MResource.getIdByName(context, "layout", "dialog_my_layout"), null);
                dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                positiveButton = contentView.findViewById(MResource.getIdByName(context, "id", "positiveButton"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The handler is attached only if a listener was set before create(); setting one
            // afterwards does not change the dialog already built.
            if (positiveListener != null) {
                positiveButton.setOnClickListener(new PositiveClickListener(this));
            }
            dialog.setContentView(contentView);
            return dialog;
        }

    }
}
