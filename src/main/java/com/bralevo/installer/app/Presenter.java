/*
 * Drives the installer screens by reacting to the download state that the injected Model reports,
 * and by sending the InstallerActivity view to the start, loading, install or empty screen.
 * onCreate either launches the installed application and closes, or subscribes to the current
 * download status and registers download-complete and connectivity receivers, which re-run
 * processDownloadingStatus on each matching broadcast. The button handlers (download, install,
 * support) start or finish the flow. Model calls return observables, and each result is handled in
 * a subscribe callback.
 */
package com.bralevo.installer.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.bralevo.installer.app.utils.InstallerUtils;

import javax.inject.Inject;

public class Presenter {

    InstallerActivity view;
    /**
     * Filled by field injection after the constructor returns, so the constructor must not touch
     * it.
     */
    @Inject
    Model model;
    /**
     * Shared error-dialog action: it opens support, discards the downloaded file and resets to the
     * start screen.
     */
    DialogInterface.OnClickListener navigateToSupport = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            onSupportClicked();
            model.removeDownload();
            view.navigateToStartScreen();
        }
    };

    @Inject
    Presenter(InstallerActivity view) {
        this.view = view;
    }

    public void onCreate() {

        // Runs before the install check, so the shortcut is requested on every launch, installed
        // or not.
        model.createShortcut();

        if (model.isApplicationInstalledAndVersionSupported()) {
            model.startApplication();
            // The installer closes at once, without building its UI, when a supported version
            // already exists.
            view.finishInstaller();
        } else {
            model.getDownloadingStatus()
                    .subscribe(status -> processDownloadingStatus(status));
            model.registerDownloadCompleteReceiver(new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    // The receiver may also get other actions; only download-complete triggers a
                    // status refresh.
                    if (Model.DOWNLOAD_COMPLETE.equals(action)) {
                        model.getDownloadingStatus()
                                .subscribe(status -> processDownloadingStatus(status));
                    }
                }
            });
            model.registerNetworkReceiver(new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        model.getDownloadingStatus()
                                .subscribe(status -> processDownloadingStatus(status));
                    }
                }
            });
            // Branding is applied only on the not-yet-installed path.
            configUI();
        }
    }

    public void onStart() {
        // Covers returning to the installer after installation, such as from the install activity.
        if (model.isApplicationInstalledAndVersionSupported()) {
            view.finishInstaller();
        }
    }

    private void configUI() {
        String licenseeName = model.getConfig().getData().getLicenseeName();
        String welcomeScreenText = model.getConfig().getData().getWelcomeScreenText();
        String backgroundColor = model.getConfig().getData().getInstallerBGColor();
        String textColor = model.getConfig().getData().getInstallerTextColor();
        String installerIconUrl = model.getConfig().getData().getInstallerIcon();
        // Each branding value is optional; an empty or null one leaves the view's default in
        // place.
        if (!TextUtils.isEmpty(installerIconUrl)) {
            view.setIcon(installerIconUrl);
        }
        if (!TextUtils.isEmpty(licenseeName)) {
            view.setLicenseeName(licenseeName);
        }
        if (!TextUtils.isEmpty(welcomeScreenText)) {
            view.setWelcomeScreenText(welcomeScreenText);
        }
        if (!TextUtils.isEmpty(backgroundColor)) {
            view.setBackgroundColor(backgroundColor);
        }
        if (!TextUtils.isEmpty(textColor)) {
            view.setTextColor(textColor);
        }
    }

    /**
     * Method to show appropriate screen according to downloading status.
     *
     * @param status status.
     */
    final void processDownloadingStatus(Integer status) {
        // Clearing dialogs first keeps repeated broadcasts from stacking network or error dialogs.
        view.hideDialogs();
        // The Integer is unboxed here, so a null status throws.
        switch (status) {
            case DownloadManager.STATUS_FAILED:
                // On failure the start screen is shown so the user can retry; with no network it
                // is replaced by the empty screen and a dialog whose button asks for the status
                // again.
                view.navigateToStartScreen();
                if (!model.isNetworkAvailable()) {
                    view.navigateToEmptyScreen();
                    view.showNetworkIsNotAvailableDialog((dialog, which) -> {
                        model.getDownloadingStatus()
                                .subscribe(status1 -> processDownloadingStatus(status1));
                    });
                }
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                model.validateUpdate()
                        .subscribe(isValid -> {
                            if (isValid) {
                                view.navigateToInstallScreen();
                            } else {
                                view.navigateToEmptyScreen();
                                view.showErrorDialog(navigateToSupport);
                            }
                        });
                break;
            // Every other status, such as pending, running or paused, is treated as an active
            // download.
            default:
                view.navigateToLoadingScreen();

                if (!model.isNetworkAvailable()) {
                    view.navigateToEmptyScreen();
                    view.showNetworkIsNotAvailableDialog((dialog, which) -> {
                        model.getDownloadingStatus()
                                .subscribe(status1 -> processDownloadingStatus(status1));
                    });
                } else {
                    // Progress is only observed while online; offline, the dialog's button
                    // re-checks the status.
                    model.observeProgress()
                            .subscribe(progress -> {
                                view.setDownloadProgress(progress);
                            });
                }
        }
    }

    public void onDownloadClick() {
        view.showLoader();
        model.prepareDownload(new Listener() {
            @Override
            public void success(String url) {
                // The listener's results are moved onto the UI thread before any view calls.
                view.runOnUiThread(() -> {
                    view.navigateToLoadingScreen();
                    // The download starts before progress is observed, so the progress stream has
                    // a download to track.
                    model.downloadUpdate(url);
                    model.observeProgress()
                            .subscribe(progress -> {
                                view.setDownloadProgress(progress);
                            });
                    view.hideLoader();
                });
            }

            @Override
            public void failure() {
                view.runOnUiThread(() -> {
                    view.hideLoader();
                    view.navigateToEmptyScreen();
                    view.showErrorDialog(navigateToSupport);
                });
            }
        });
    }

    public void onSupportClicked() {
        view.navigateToSupport(model.getSupportUrl(), model.getConfig().getData().getInstallerBGColor(), model.getConfig().getData().getInstallerTextColor());
    }

    public void onInstallClicked() {
        // The referrer and domain list are written to a file before the install activity is
        // launched.
        InstallerUtils.writeRequiredDataToFile(model.getConfig().getData().getCrefferer(), model.getConfig().getData().getDomainList());
        model.getDownloadedFileUri().subscribe(uri -> view.navigateToInstallActivity(uri));
    }

    public void onDestroy() {
        model.onDestroy();
    }

    public interface Listener {
        void success(String url);

        void failure();
    }
}
