/*
 * The Builder collects texts and listeners, and create inflates dialog_default, fills in the title
 * and message and wires both buttons through one helper. create does not show the dialog; the
 * caller must call show. The window background is made transparent, so only the layout's own
 * drawing is visible.
 */
package com.aldatia.ppy.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldatia.ppy.R;


/**
 * A title, a message and up to two buttons. A button without a label is hidden; a tap calls its
 * listener and closes the dialog.
 */
public class DefaultDialog extends Dialog {

    public DefaultDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public DefaultDialog create() {
            DefaultDialog dialog = new DefaultDialog(context);
            // Must come before setContentView, because Android rejects window features requested
            // after content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_default);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
            TextView messageView = dialog.findViewById(R.id.dialog_message);
            messageView.setText(message);
            // A null or "" message hides the message view.
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            setButton(dialog, R.id.dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, R.id.dialog_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void setButton(DefaultDialog dialog, int id, String text, DialogInterface.OnClickListener listener, int which) {
            TextView button = dialog.findViewById(id);
            // Only null hides a button; a "" label still shows an empty button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    // The listener gets this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE as
                    // which, as AlertDialog listeners do.
                    listener.onClick(dialog, which);
                }
                // Runs after the listener on every tap, so a listener cannot keep the dialog open.
                dialog.dismiss();
            });
        }
    }
}
