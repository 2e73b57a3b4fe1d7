package com.bralevo.installer.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.bralevo.installer.app.json.Config;
import com.bralevo.installer.app.utils.InputStreamUtils;
import com.bralevo.installer.app.utils.InstallerUtils;
import com.bralevo.installer.app.utils.NetworkUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Model {

    private static final String CONFIG_JSON = "config.json";
    private static final String TAG = "TEST";
    private static final String DOWNLOAD_URL = "downloadUrl";
    private static final String SIZE = "size";
    public static final String ROOT_DOMAIN_PLACEHOLDER = "[domain]";
    public static final String DOWNLOAD_COMPLETE = DownloadManager.ACTION_DOWNLOAD_COMPLETE;


    public static final String STORAGE_SUBDIRECTORY = "installer/update";
    private Config config;
    private String configJson;
    private boolean updateInfoDownloaded;

    private Context context;
    private SharedPreferences sharedPref;

    @Inject
    DownloadManager downloadManager;
    private BroadcastReceiver networkStateReceiver;
    private BroadcastReceiver downloadManagerReceiver;
    private volatile boolean isInterrupted;
    private String CLASS_NAME = Model.class.getSimpleName();
    private BroadcastReceiver receiverDownload;
    private BroadcastReceiver receiverNetwork;
    OkHttpClient client = new OkHttpClient();

    @Inject
    Model(Context context, SharedPreferences sharedPreferences) {
        this.context = context;

        this.sharedPref = sharedPreferences;
        String configJson = readConfig();
        parseConfig(configJson);
        saveConfig();
        initReceivers();
        context.registerReceiver(downloadManagerReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        context.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    private void saveConfig() {
        sharedPref.edit()
                .putString(PreferencesConstants.CONFIG_KEY_CREFFERER, config.getData().getCrefferer())
                .putString(PreferencesConstants.CONFIG_KEY_WIDGET_NAME, config.getData().getHsWidgetName())
                .putString(PreferencesConstants.CONFIG_KEY_WIDGET_ICON_URL, config.getData().getHsWidgetIcon())
                .putString(PreferencesConstants.CONFIG_KEY_LOBBY_BG_COLOR, config.getData().getLobbyBGColor())
                .putString(PreferencesConstants.CONFIG_KEY_LOBBY_TEXT_COLOR, config.getData().getLobbytextColor())
                .putString(PreferencesConstants.CONFIG_KEY_LOBBY_LOGO_URL, config.getData().getLobbyLogoURL())
                .commit();
    }

    public void registerDownloadCompleteReceiver(BroadcastReceiver receiver) {
        this.receiverDownload = receiver;
    }

    public void registerNetworkReceiver(BroadcastReceiver receiver) {
        this.receiverNetwork = receiver;
    }

    private void parseConfig(String config) {
        Gson gson = new Gson();
        this.config = gson.fromJson(config, Config.class);
        this.updateInfoDownloaded = sharedPref.getBoolean(PreferencesConstants.UPDATE_INFO_DOWNLOADED, false);
    }

    public Config getConfig() {
        return config;
    }

    public Observable<Integer> getDownloadingStatus() {
        return Observable.defer(() -> Observable.just(queryDownloadingStatus()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public Observable<String> getDownloadedFileUri() {
        return Observable.defer(() -> Observable.just(queryDownloadedFileUri(sharedPref.getLong(PreferencesConstants.APK_ENQUEUE_ID, -1))))
                .subscribeOn(Schedulers.newThread());
    }

    public Observable<Boolean> validateUpdate() {
        return getDownloadedFileUri()
                .map(fileUri -> isUpdateValid(fileUri))
                .onErrorReturn(throwable -> {
                        throwable.printStackTrace();
                            return false;
                        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private String readConfig() {
        String readConfigString = "";
        try {
            readConfigString = InputStreamUtils.convertStreamToString(context.getResources()
                    .getAssets()
                    .open(CONFIG_JSON));

            FileOutputStream fos = context.openFileOutput(CONFIG_JSON, Context.MODE_PRIVATE);
            fos.write(readConfigString.getBytes());
            fos.close();
            sharedPref.edit().putBoolean(PreferencesConstants.FIRST_LAUNCH, false).putString(PreferencesConstants.INSTALLER_CONFIG, readConfigString).commit();
        } catch (IOException e) {
            e.printStackTrace();

        }
        Log.d(CLASS_NAME, "config - >" + readConfigString);
        return readConfigString;
    }

    private String queryDownloadedFileUri(long refid) {
        String uri = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(refid);
        Cursor c = downloadManager.query(query);

        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            uri = c.getString(columnIndex);
        }

        c.close();
        return uri;
    }

    private int queryDownloadingStatus() {
        int status = DownloadManager.STATUS_FAILED;
        long refid = sharedPref.getLong(PreferencesConstants.APK_ENQUEUE_ID, -1);

        if (refid == -1) {
            return status;
        }

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(refid);

        Cursor c = downloadManager.query(query);

        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            status = c.getInt(columnIndex);
            Log.i("queryDownloadingStatus", "COLUMN_REASON: " + c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON)));
            Log.i("queryDownloadingStatus", "COLUMN_STATUS: " + status);
            c.close();
        } else {
            c.close();
        }
        return status;
    }

    private boolean isUpdateValid(String uri) {
        return !TextUtils.isEmpty(uri);
    }

    public boolean isUpdateInfoDownloaded() {
        return updateInfoDownloaded;
    }

    String run(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    public void downloadUpdate(String downloadUrl) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "client.apk");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                long downloadId = downloadManager.enqueue(request);
        sharedPref.edit().putLong(PreferencesConstants.APK_ENQUEUE_ID, downloadId).commit();
    }

    private void getBinaryURL(Presenter.Listener listener) {

        String binaryName;
        if (!TextUtils.isEmpty(config.getUpdateBinaryFile())) {
            binaryName = config.getUpdateBinaryFile();
        } else {
            binaryName = context.getString(R.string.update_binary_file);
        }
        String result = config.getUpdateURL().replace(ROOT_DOMAIN_PLACEHOLDER, config.getBaseDomain()) + binaryName;
        if (!exists(result)) {
            String allDomains = config.getData().getDomainList();
            String[] split = allDomains.split(",");
            for (String domain : split) {

                String domainResult = config.getUpdateURL().replace(ROOT_DOMAIN_PLACEHOLDER, domain) + binaryName;
                if (exists(domainResult)) {
                    listener.success(domainResult);
                    return;
                }
            }

            listener.failure();
            return;

        } else {
            listener.success(result);
        }

    }


    public boolean exists(String url) {
        boolean result = false;

        try {
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(1000);
            con.setReadTimeout(1000);
            con.setInstanceFollowRedirects(false);
            con.setRequestMethod("HEAD");
            if ((con.getResponseCode() == HttpURLConnection.HTTP_OK)) {
                Log.d(TAG, "Correct URL - " + url);
                result = true;
            } else
                Log.d(TAG, "Incorrect URL - " + url);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, url + " doesn't exist");
        }

        return result;
    }

    public String getSupportUrl() {
        return config.getData().getDefaultSupportURL();
    }

    public void removeDownload() {
        long downloadId = sharedPref.getLong(PreferencesConstants.APK_ENQUEUE_ID, -1);
        if (downloadId != -1) {
            downloadManager.remove(downloadId);
        }
    }

    public Observable<Integer> observeProgress() {
        isInterrupted = false;
        return Observable
                .create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                        while (!isInterrupted && !subscriber.isUnsubscribed()) {
                            long downloadId = sharedPref.getLong(PreferencesConstants.APK_ENQUEUE_ID, -1);
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(downloadId);
                            Cursor cursor = downloadManager.query(query);
                            if (cursor.moveToFirst()) {
                                int sizeIndex = cursor
                                        .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                                int downloadedIndex = cursor
                                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                                long size = cursor.getLong(sizeIndex);
                                long downloaded = cursor.getLong(downloadedIndex);
                                double progress = 0.0;
                                if (size != -1)
                                    progress = downloaded * 100.0 / size;
                                Log.d("InstallerActivity", "progress - " + progress);
                                subscriber.onNext((int) progress);

                            }
                            cursor.close();
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                Thread.currentThread().interrupt();
                                return;
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

    }


    public void onDestroy() {
        context.unregisterReceiver(networkStateReceiver);
        context.unregisterReceiver(downloadManagerReceiver);
    }

    private void initReceivers() {
        networkStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                int status = NetworkUtil.getConnectivityStatus(context);
                if (status == NetworkUtil.TYPE_NOT_CONNECTED) {
                    isInterrupted = true;
                }

                if (receiverNetwork != null)
                    receiverNetwork.onReceive(context, intent);
            }
        };
        downloadManagerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isInterrupted = true;

                if (receiverDownload != null)
                    receiverDownload.onReceive(context, intent);
            }

        };
    }

    public boolean isApplicationInstalledAndVersionSupported() {
        boolean isApplicationInstalled;
        PackageManager manager = context.getPackageManager();
        try {
            manager.getPackageInfo(
                    config.getPackageName(), PackageManager.GET_ACTIVITIES);
            isApplicationInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isApplicationInstalled = false;

        }
        return isApplicationInstalled;
    }

    public void startApplication() {

        Intent appLoadIntent = new Intent();
        appLoadIntent.setComponent(new ComponentName(config.getPackageName(), "com.bralevo.live.ui.activity.IntroActivity"));
        appLoadIntent.putExtra("creferrer", config.getData().getCrefferer());
        appLoadIntent.putExtra("domainList", config.getData().getDomainList());
        appLoadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appLoadIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(appLoadIntent);
    }

    public void createShortcut() {
        InstallerUtils.createShortcutFromInstaller(context, config.getData().getHsWidgetIcon(), config.getData().getHsWidgetName());
    }

    public void prepareDownload(Presenter.Listener listener) {
        // Probing candidate domains does network I/O, so it runs off the caller's thread
        Thread findCorrectDomain = new Thread(() -> getBinaryURL(listener));
        findCorrectDomain.start();
    }
}
