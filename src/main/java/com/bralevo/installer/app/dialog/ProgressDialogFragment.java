/*
 * Shows a blocking "Please wait" spinner as a DialogFragment, with static helpers that show or
 * hide it by a fixed fragment tag. Checking the tag first keeps a second copy from being added
 * while one is already attached. The dialog cannot be cancelled; pressing back finishes the
 * hosting activity instead of dismissing it.
 */
package com.bralevo.installer.app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bralevo.installer.app.R;

public class ProgressDialogFragment extends DialogFragment {

    private static String DIALOG_TAG = "DIALOG_TAG" + ProgressDialogFragment.class.getSimpleName();
    ProgressDialog dialog;
    private String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocks back-press and outside-touch dismissal; back is handled by the key listener
        // below.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new ProgressDialog(getActivity(), getTheme());
        dialog.setTitle("Please wait");
        if (getArguments() != null) {
            // The "message" argument holds a string resource id, not text.
            dialog.setMessage(getString(getArguments().getInt("message")));
        }
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one back press finish the activity once;
                // returning true consumes the key.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    getActivity().finish();
                    return true;
                } else {
                    return false;
                }
            }
        });

        return dialog;
    }

    public static void showProgressDialog(FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag(DIALOG_TAG) == null) {
            ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
            Bundle args = new Bundle();
            // The message is passed as a resource id so it can be resolved again when the fragment
            // is recreated.
            args.putInt("message", R.string.please_wait);
            progressDialogFragment.setArguments(args);
            progressDialogFragment.show(fragmentManager, DIALOG_TAG);
        }
    }

    public static void hide(FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag(DIALOG_TAG) != null) {
            ((DialogFragment) fragmentManager.findFragmentByTag(DIALOG_TAG)).dismissAllowingStateLoss();
        }
    }

    /**
     * Works only after onCreateDialog has run; before that, dialog is null.
     */
    public void setMessage(String message) {
        dialog.setMessage(message);
    }

}
