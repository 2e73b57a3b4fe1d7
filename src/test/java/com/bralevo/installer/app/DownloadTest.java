/*
 * Robolectric tests of the download flow. MockWebServer instances listen on the ports config.json
 * names for its domains, so the app's domain probe and download request reach local servers.
 * DownloadManager is Robolectric's shadow, whose requests the tests move through running and
 * successful states by hand. The tests cover picking the first answering domain, progress polling
 * and its teardown, the failure path, the completion broadcast and the hand-over to the package
 * installer.
 */
package com.bralevo.installer.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Download, completion and install, against the domains that config.json names. */
public class DownloadTest extends InstallerTestCase {

    @Test
    public void downloadUsesFirstDomainThatAnswers() throws Exception {
        MockWebServer baseDomain = new MockWebServer();
        MockWebServer mirror = new MockWebServer();
        // The base domain answers 404 and the mirror 200; responses are queued before start so
        // each server has its answer ready for the first request.
        baseDomain.enqueue(new MockResponse().setResponseCode(404));
        mirror.enqueue(new MockResponse());
        baseDomain.start(8081);
        mirror.start(8083);
        try {
            InstallerActivity activity = launch();
            waitUntil(() -> shown(activity, R.id.rl_start_screen));
            activity.findViewById(R.id.btn_download).performClick();
            // Flushes the fragment transactions the click queued before the spinner dialog is
            // read.
            activity.getFragmentManager().executePendingTransactions();
            Dialog spinner = ShadowDialog.getLatestDialog();
            assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());

            waitUntil(() -> shown(activity, R.id.rl_loading_screen));
            // The first request the base domain received is a HEAD probe, and the mirror's first
            // request is for the update file.
            assertEquals("HEAD", baseDomain.takeRequest().getMethod());
            assertEquals(UPDATE_PATH, mirror.takeRequest().getPath());
            DownloadManager downloadManager = activity.getSystemService(DownloadManager.class);
            // The enqueue id is read from the same preference key that enqueueUpdate writes; -1
            // means nothing was stored.
            long id = PreferenceManager.getDefaultSharedPreferences(activity).getLong(PreferencesConstants.APK_ENQUEUE_ID, -1);
            DownloadManager.Request request = shadowOf(downloadManager).getRequest(id);
            assertEquals(Uri.parse("http://localhost:8083" + UPDATE_PATH), shadowOf(request).getUri());
            // The spinner must close once the download is under way.
            waitUntil(() -> !spinner.isShowing());

            // With 50 of 200 bytes done, the progress bar is expected at 50 * 100 / 200 = 25.
            shadowOf(request).setTotalSize(200);
            shadowOf(request).setBytesSoFar(50);
            ProgressBar progress = activity.findViewById(R.id.pb_loading);
            waitUntil(() -> progress.getProgress() == 25);
        } finally {
            // Shutting both servers down in finally frees ports 8081 and 8083 for later tests even
            // when an assertion fails.
            baseDomain.shutdown();
            mirror.shutdown();
        }
    }

    @Test
    public void progressPollingEndsWhenUnsubscribed() {
        InstallerActivity activity = launch();
        // Threads alive before subscribing are removed below, leaving only those the subscription
        // started.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Subscription progress = activity.presenter.model.observeProgress().subscribe(percent -> { });
        Set<Thread> polling = new HashSet<>(Thread.getAllStackTraces().keySet());
        polling.removeAll(before);
        // Only RxJava newThread scheduler threads count; exactly one means observeProgress polls
        // on a single thread of its own.
        polling.removeIf(thread -> !thread.getName().startsWith("RxNewThreadScheduler"));
        assertEquals(1, polling.size());

        progress.unsubscribe();
        // Unsubscribing must end that thread; waitUntil gives it up to a hundred rounds to die.
        waitUntil(() -> !polling.iterator().next().isAlive());
    }

    @Test
    public void noDomainAnsweringShowsErrorDialog() {
        // No MockWebServer is started here, so no configured domain answers and the flow must end
        // in the error dialog without enqueuing anything.
        InstallerActivity activity = launch();
        waitUntil(() -> shown(activity, R.id.rl_start_screen));
        activity.findViewById(R.id.btn_download).performClick();
        waitUntil(() -> shown(activity, R.id.rl_empty_screen) && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.error_processing_updates), shadowOf(dialog).getMessage().toString());
        assertEquals(0, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
    }

    @Test
    public void completionBroadcastLeadsFromLoadingToInstallScreen() {
        // A running download with a file, as a previous launch would leave it, makes launch resume
        // on the loading screen.
        DownloadManager.Request request = enqueueUpdate(DownloadManager.STATUS_RUNNING, true);
        InstallerActivity activity = launch();
        waitUntil(() -> shown(activity, R.id.rl_loading_screen));

        // The status changes first, so whatever the broadcast triggers finds the download
        // successful.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        waitUntil(() -> shown(activity, R.id.rl_install_screen));
    }

    @Test
    public void installWritesDataFileAndOpensPackageInstaller() throws Exception {
        // An already successful download with a file lets launch go straight to the install
        // screen.
        DownloadManager.Request request = enqueueUpdate(DownloadManager.STATUS_SUCCESSFUL, true);
        InstallerActivity activity = launch();
        waitUntil(() -> shown(activity, R.id.rl_install_screen));

        activity.findViewById(R.id.btn_ok).performClick();
        // The activity finishing marks the end of the install hand-over.
        waitUntil(activity::isFinishing);

        // The data file sits under TEMP in external storage and holds the configured crefferer and
        // domain list.
        File data = new File(Environment.getExternalStorageDirectory(), "TEMP/installer_data.json");
        assertEquals("{\"crefferer\":\"installer-local\",\"domainList\":\"localhost:8082,localhost:8083\"}",
                new String(Files.readAllBytes(data.toPath()), "UTF-8"));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The intent matches the ACTION_VIEW intent Navigator.navigateToInstall builds, with the
        // download's destination as its data.
        assertEquals(shadowOf(request).getDestination(), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }
}
