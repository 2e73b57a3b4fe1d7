/*
 * Shows a non-cancelable one-button AlertDialog and remembers it in a static field, so later code
 * can dismiss it without holding a reference.
 */
package com.bralevo.installer.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * One-button message dialog. Only the dialog shown last is kept, so hide() dismisses that one.
 */
public class MessageDialog {

    private static AlertDialog dialog;

    public static void showDialog(Activity activity, String title, String message, String buttonText,
                                  int buttonColor, DialogInterface.OnClickListener onClickListener) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, onClickListener)
                .create();
        dialog.show();
        // getButton returns null until show() has run, so the colour can only be applied after
        // showing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonColor);
    }

    public static void hide() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second hide() do nothing.
            dialog = null;
        }
    }
}
