/*
 * Injectable helper that hands a downloaded package file to the activity handling the
 * package-archive MIME type.
 */
package com.bralevo.installer.app.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;

public class Navigator {

    @Inject
    public Navigator() {
    }

    /**
     * Opens the system package installer on the downloaded archive.
     */
    public void navigateToInstall(Activity activity, String archiveFilePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The argument is parsed as a URI, so callers pass it with its scheme.
        intent.setDataAndType(Uri.parse(archiveFilePath), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
