/*
 * Base class for the Robolectric tests. launch starts InstallerActivity and records its
 * controller; waitUntil alternates running the main looper with real sleeps until a condition
 * holds; enqueueUpdate seeds the shadow DownloadManager and preferences. The @After method
 * destroys every activity launch created, so none carries into the next test.
 */
package com.bralevo.installer.app;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launches InstallerActivity as the launcher would, through the manifest's Application and the
 * real Dagger graph, and lets the main looper run while the app's background work finishes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class InstallerTestCase {

    /**
     * Shared by the servers' expected request path and enqueueUpdate's request URI.
     */
    static final String UPDATE_PATH = "/update/client.apk";

    private final List<ActivityController<InstallerActivity>> controllers = new ArrayList<>();

    InstallerActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), InstallerActivity.class.getName());
        // setup() runs create, start, postCreate, resume and visible, so the activity is on screen
        // when returned.
        ActivityController<InstallerActivity> controller = Robolectric.buildActivity(InstallerActivity.class, launcher).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Matches by identity; an activity not created through launch makes this throw
     * IllegalArgumentException.
     */
    ActivityController<InstallerActivity> controller(Activity activity) {
        for (ActivityController<InstallerActivity> controller : controllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * Up to 100 rounds, each moving the main looper clock 100 ms and then sleeping 50 ms real time
     * for background threads: at most 10 s simulated and about 5 s of sleep before failing.
     */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("condition not met");
    }

    /**
     * Only View.VISIBLE counts, so INVISIBLE and GONE both read as not shown; an id missing from
     * the layout makes findViewById return null and this throw.
     */
    static boolean shown(Activity activity, int screenId) {
        return activity.findViewById(screenId).getVisibility() == View.VISIBLE;
    }

    /** An update download as an earlier launch would have left it, with the given status. */
    static DownloadManager.Request enqueueUpdate(int status, boolean toFile) {
        DownloadManager downloadManager = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://localhost:8081" + UPDATE_PATH));
        // Without a destination the request has no local file, the case the error-dialog test
        // relies on.
        if (toFile) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "client.apk");
        }
        long id = downloadManager.enqueue(request);
        // The status is set through the shadow after enqueue, since DownloadManager.Request has no
        // public status setter.
        shadowOf(request).setStatus(status);
        // commit() writes synchronously, so the id is stored before the test launches the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong(PreferencesConstants.APK_ENQUEUE_ID, id).commit();
        return request;
    }

    @After
    public void destroyActivities() {
        // Runs what the clicks posted, such as ButterKnife's re-enabling of clicks, which is static.
        shadowOf(getMainLooper()).idle();
        // Activities already destroyed, for example by finish, are skipped so destroy is not
        // driven twice.
        for (ActivityController<InstallerActivity> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
