package com.bralevo.installer.app;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralevo.installer.app.di.components.ApplicationComponent;
import com.bralevo.installer.app.di.components.DaggerActivityComponent;
import com.bralevo.installer.app.di.modules.ActivityModule;
import com.bralevo.installer.app.dialog.MessageDialog;
import com.bralevo.installer.app.dialog.ProgressDialogFragment;
import com.bralevo.installer.app.navigation.Navigator;
import com.bralevo.installer.app.support.FragmentSupport;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class InstallerActivity extends Activity {

    @Bind(R.id.main_screen_holder)
    ViewGroup mainScreenHolder;

    @Bind(R.id.pb_loading)
    ProgressBar loading;

    @Inject
    Presenter presenter;

    @Inject
    Navigator navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        ButterKnife.bind(this);
        DaggerActivityComponent.builder().activityModule(new ActivityModule(this)).applicationComponent(getApplicationComponent()).build().inject(this);

        presenter.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    protected ApplicationComponent getApplicationComponent() {
        return ((AndroidApplication) getApplication()).getApplicationComponent();
    }

    @OnClick(R.id.btn_download)
    void onButtonDownloadClick() {
        presenter.onDownloadClick();
    }

    @OnClick({R.id.tv_support_start_screen, R.id.tv_support_install_screen})
    void onSupportClicked() {
        presenter.onSupportClicked();
    }

    @OnClick(R.id.btn_ok)
    void onInstallClick() {
        presenter.onInstallClicked();
    }

    public void showErrorDialog(DialogInterface.OnClickListener onClickListener) {
        MessageDialog.showDialog(this, "", getString(R.string.error_processing_updates),
                getString(R.string.support), getResources().getColor(R.color.primary_background_color), onClickListener);
    }

    void navigateToInstallActivity(String archiveFilePath) {
        navigator.navigateToInstall(this, archiveFilePath);
        finish();
    }

    public void navigateToEmptyScreen() {
        navigateToScreen(mainScreenHolder, R.id.rl_empty_screen);
    }

    public void navigateToStartScreen() {
        navigateToScreen(mainScreenHolder, R.id.rl_start_screen);
    }

    public void navigateToCheckingScreen() {
        navigateToScreen(mainScreenHolder, R.id.rl_checking_for_updates);
    }

    public void navigateToInstallScreen() {
        navigateToScreen(mainScreenHolder, R.id.rl_install_screen);
    }

    public void navigateToLoadingScreen() {
        navigateToScreen(mainScreenHolder, R.id.rl_loading_screen);
    }

    public void showNetworkIsNotAvailableDialog(DialogInterface.OnClickListener onClickListener) {
        MessageDialog.showDialog(this, "Network is not available", getString(R.string.network_is_not_available), getString(R.string.retry), Color.BLACK, onClickListener);
    }

    public void navigateToSupport(final String defaultSupportURL, String bgColor, String textColor) {
        FragmentSupport fragmentSupport = new FragmentSupport();
        Bundle bundle = new Bundle();
        bundle.putString(PreferencesConstants.DEFAULT_SUPPORT_URL, defaultSupportURL);
        bundle.putString(PreferencesConstants.BACKGROUND_COLOR, bgColor);
        bundle.putString(PreferencesConstants.TEXT_COLOR, textColor);
        fragmentSupport.setArguments(bundle);
        addFragment(R.id.fragmentContainer, fragmentSupport);
    }

    private void navigateToScreen(ViewGroup mainScreenHolder, int screenId) {
        int screenNumber = mainScreenHolder.getChildCount();

        for (int j = 0; j < screenNumber; j++) {
            View currentScreen = mainScreenHolder.getChildAt(j);
            currentScreen.setVisibility(View.GONE);
        }

        View screenToShow = mainScreenHolder.findViewById(screenId);
        screenToShow.setVisibility(View.VISIBLE);

    }

    public void setDownloadProgress(int progress) {
        ObjectAnimator animation = ObjectAnimator.ofInt(loading, "progress", progress);
        animation.start();
    }

    public void setTextColor(String color) {
        int colorInt = Color.parseColor(color);
        ((TextView) findViewById(R.id.tv_licensee)).setTextColor(colorInt);
        ((TextView) findViewById(R.id.tv_explanation)).setTextColor(colorInt);
        ((TextView) findViewById(R.id.tv_support_start_screen)).setTextColor(colorInt);
        ((TextView) findViewById(R.id.tv_support_install_screen)).setTextColor(colorInt);
        ((TextView) findViewById(R.id.tv_checking_for_updates)).setTextColor(colorInt);
        ((TextView) findViewById(R.id.tv_loading)).setTextColor(colorInt);
        ((TextView) findViewById(R.id.tv_updates_text)).setTextColor(colorInt);
        findViewById(R.id.btn_download).setBackgroundColor(colorInt);
        findViewById(R.id.btn_ok).setBackgroundColor(colorInt);

        LayerDrawable layerDrawable = (LayerDrawable) ((ProgressBar) findViewById(R.id.pb_loading)).getProgressDrawable();
        layerDrawable.getDrawable(0).setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);

        ProgressBar checkForUpdate = findViewById(R.id.pb_check_for_update);
        checkForUpdate.getIndeterminateDrawable().setColorFilter(colorInt, PorterDuff.Mode.MULTIPLY);
    }

    public void setBackgroundColor(String color) {
        findViewById(R.id.background).setBackgroundColor(Color.parseColor(color));
        ((TextView) findViewById(R.id.btn_download)).setTextColor(Color.parseColor(color));
        ((TextView) findViewById(R.id.btn_ok)).setTextColor(Color.parseColor(color));

        ProgressBar progressBar = findViewById(R.id.pb_loading);
        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        layerDrawable.getDrawable(1).setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    public void setWelcomeScreenText(String text) {
        ((TextView) findViewById(R.id.tv_explanation)).setText(text);
    }

    public void setLicenseeName(String licenseeName) {
        ((TextView) findViewById(R.id.tv_licensee)).setText(licenseeName.substring(0, 1).toUpperCase() + licenseeName.substring(1));
    }

    public void showLoader() {
        ProgressDialogFragment.showProgressDialog(getFragmentManager());
    }

    public void hideLoader() {
        ProgressDialogFragment.hide(getFragmentManager());
    }

    public void hideDialogs() {
        MessageDialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        MessageDialog.hide();
    }

    private void addFragment(int container, Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(container, fragment).addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void setIcon(String url) {
        ImageView iconImg = findViewById(R.id.iv_installer_icon);
        Picasso.with(this).load(url).into(iconImg);
    }

    public void finishInstaller() {
        finish();
    }
}
