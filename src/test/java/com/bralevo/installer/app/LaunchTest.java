/*
 * Robolectric tests of launch: the start screen and the configuration saved to preferences and
 * files, the branding colours and texts, the one-time home-screen shortcut, and the hand-over to
 * the configured application when its package is installed, either at launch or on returning to
 * the activity. installConfiguredPackage marks that package as installed in Robolectric's package
 * manager.
 */
package com.bralevo.installer.app;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, branding, shortcut and hand-over. */
public class LaunchTest extends InstallerTestCase {

    @Test
    public void launchShowsStartScreenAndSavesConfig() {
        InstallerActivity activity = launch();
        waitUntil(() -> shown(activity, R.id.rl_start_screen));
        // The checking screen must be hidden once the start screen shows.
        assertFalse(shown(activity, R.id.rl_checking_for_updates));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Single config values are stored under their own keys and the raw JSON under
        // INSTALLER_CONFIG, checked here only for its baseDomain key.
        assertEquals("installer-local", preferences.getString(PreferencesConstants.CONFIG_KEY_CREFFERER, null));
        assertEquals("Installer", preferences.getString(PreferencesConstants.CONFIG_KEY_WIDGET_NAME, null));
        assertEquals("#202020", preferences.getString(PreferencesConstants.CONFIG_KEY_LOBBY_BG_COLOR, null));
        assertTrue(preferences.getString(PreferencesConstants.INSTALLER_CONFIG, "").contains("\"baseDomain\""));
        // The config is also written as a file in the app's private files directory.
        assertTrue(new File(activity.getFilesDir(), "config.json").exists());
    }

    @Test
    public void startScreenShowsBranding() {
        InstallerActivity activity = launch();
        TextView licensee = activity.findViewById(R.id.tv_licensee);
        assertEquals("Bralevo", licensee.getText().toString());
        assertEquals("Download the latest version to continue.",
                ((TextView) activity.findViewById(R.id.tv_explanation)).getText().toString());
        // The licensee text takes the accent colour, while the background and the download
        // button's text share the lobby colour.
        assertEquals(Color.parseColor("#FFD54F"), licensee.getCurrentTextColor());
        assertEquals(Color.parseColor("#0B3D2E"),
                ((ColorDrawable) activity.findViewById(R.id.background).getBackground()).getColor());
        assertEquals(Color.parseColor("#0B3D2E"),
                ((TextView) activity.findViewById(R.id.btn_download)).getCurrentTextColor());

        ImageView icon = activity.findViewById(R.id.iv_installer_icon);
        // The icon arrives after the other branding, so it is polled until it becomes a bitmap.
        waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void shortcutIsRequestedOnce() {
        Application application = RuntimeEnvironment.getApplication();
        // The first activity is finished, but the Application, its recorded broadcasts and its
        // preferences persist across both launches within the test.
        launch().finish();
        launch();
        int shortcuts = 0;
        // Counts only INSTALL_SHORTCUT broadcasts; one across two launches shows the request is
        // remembered between them, each named after the widget name.
        for (Intent intent : shadowOf(application).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                shortcuts++;
                assertEquals("Installer", intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            }
        }
        assertEquals(1, shortcuts);
    }

    @Test
    public void installedApplicationIsStartedInstead() {
        // The package is installed before launch, so the activity hands over at once instead of
        // showing a screen.
        installConfiguredPackage();
        InstallerActivity activity = launch();

        // The started intent targets the configured package's intro activity and passes the
        // referrer and domain list as extras named creferrer and domainList.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.bralevo.live", started.getComponent().getPackageName());
        assertEquals("com.bralevo.live.ui.activity.IntroActivity", started.getComponent().getClassName());
        assertEquals("installer-local", started.getStringExtra("creferrer"));
        assertEquals("localhost:8082,localhost:8083", started.getStringExtra("domainList"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningAfterInstallElsewhereCloses() {
        InstallerActivity activity = launch();
        assertFalse(activity.isFinishing());
        installConfiguredPackage();
        // pause, stop and restart mimic leaving the activity and coming back; on return the
        // package is found and the activity finishes.
        controller(activity).pause().stop().restart();
        assertTrue(activity.isFinishing());
    }

    private static void installConfiguredPackage() {
        // Only packageName is filled in, enough for the shadow package manager to list the package
        // as installed.
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "com.bralevo.live";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
    }
}
