/*
 * Supplies the application-wide bindings from the one Context given at construction: the Context
 * itself, the app's default shared preferences and the system DownloadManager.
 */
package com.bralevo.installer.app.di.modules;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dagger.Module;
import dagger.Provides;

@Module
public class ApplicationModule {
    private final Context context;

    public ApplicationModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    SharedPreferences provideSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Provides
    DownloadManager provideDownloadManager() {
        // getSystemService returns Object, hence the cast; the service is looked up again on each
        // request.
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
