/*
 * Robolectric tests of the two alert dialogs shown over the empty screen. With no network, a Retry
 * dialog's click rechecks connectivity and reaches the start screen. When a stored download fails
 * validation, the error dialog's button opens the support fragment, removes the download and
 * brings back the start screen. Both drive the activity through InstallerTestCase's launch and
 * waitUntil.
 */
package com.bralevo.installer.app;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bralevo.installer.app.support.FragmentSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The no-network dialog and the error dialog of the download. */
public class DialogsTest extends InstallerTestCase {

    @Test
    public void noNetworkShowsRetryDialogThatChecksAgain() {
        ConnectivityManager connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes NetworkUtil.getConnectivityStatus return TYPE_NOT_CONNECTED
        // at launch.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        InstallerActivity activity = launch();
        // Waits for the empty screen and a dialog together; checking only one could read the
        // dialog before it exists.
        waitUntil(() -> shown(activity, R.id.rl_empty_screen) && ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.network_is_not_available), shadowOf(dialog).getMessage().toString());
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // Connectivity is restored before the click so the recheck behind Retry finds a connected
        // Wi-Fi network; otherwise it would fail again and the start screen would never show.
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shown(activity, R.id.rl_start_screen));
        assertFalse(shown(activity, R.id.rl_empty_screen));
    }

    @Test
    public void errorDialogSupportOpensPageRemovesDownloadAndReturnsToStart() {
        // A successful download without a local file fails validation.
        enqueueUpdate(DownloadManager.STATUS_SUCCESSFUL, false);
        InstallerActivity activity = launch();
        waitUntil(() -> shown(activity, R.id.rl_empty_screen) && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.error_processing_updates), shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The support fragment appearing in the container is the sign that the button's click has
        // been handled.
        waitUntil(() -> activity.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof FragmentSupport);
        assertTrue(shown(activity, R.id.rl_start_screen));
        // Zero requests left in the shadow DownloadManager means the stored download was removed,
        // not merely ignored.
        assertEquals(0, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
    }
}
