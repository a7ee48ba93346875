package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import jp.ad.iij.miodial.R;

/**
 * Stands in for appcompat's AlertDialog (shrunk to android.support.v7.a.e) on the framework's
 * AlertDialog. The builder's no-argument a() and b() had their arguments folded in by the
 * shrinker: they set the call log deletion title and a delete button without a listener.
 */
public class e extends AlertDialog {
    e(Context context, int theme) {
        super(context, theme);
    }

    /** getButton(BUTTON_POSITIVE) */
    public Button a() {
        return getButton(BUTTON_POSITIVE);
    }

    /** AlertDialog.Builder */
    public static class a {
        private final Context context;
        private final int theme;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public a(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        /** setTitle(R.string.title_call_log_delete) */
        public a a() {
            title = context.getText(R.string.title_call_log_delete);
            return this;
        }

        /** setMessage */
        public a a(int messageId) {
            message = context.getText(messageId);
            return this;
        }

        /** setPositiveButton */
        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /** setPositiveButton(R.string.menu_delete, null) */
        public a b() {
            positiveText = context.getText(R.string.menu_delete);
            positiveListener = null;
            return this;
        }

        /** setNegativeButton */
        public a a(int textId, DialogInterface.OnClickListener listener) {
            negativeText = context.getText(textId);
            negativeListener = listener;
            return this;
        }

        /** create */
        public e c() {
            e dialog = new e(context, theme);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }

        /** show */
        public e d() {
            e dialog = c();
            dialog.show();
            return dialog;
        }
    }
}
