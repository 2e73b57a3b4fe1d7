/*
 * Shows a support page in a WebView, with the URL and colours passed in as fragment arguments.
 * After inflation, the view is bound and the page is loaded. The back and close buttons and the
 * action bar are tinted when colours are given. Back pops the fragment back stack and close
 * finishes the host activity.
 */
package com.bralevo.installer.app.support;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralevo.installer.app.PreferencesConstants;
import com.bralevo.installer.app.R;

public class FragmentSupport extends Fragment
{
    @Bind(R.id.wv_support)
    WebView webView;

    public FragmentSupport()
    {
        // Keeps this fragment object across configuration changes such as rotation, though its
        // view is still rebuilt and onViewCreated runs again.
        this.setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Must run before webView is touched, because it assigns the @Bind field from the inflated
        // view.
        ButterKnife.bind(this, view);

        // Arguments must be set by whoever adds this fragment. The empty defaults make a missing
        // colour key skip the tinting steps below.
        String url = getArguments().getString(PreferencesConstants.DEFAULT_SUPPORT_URL, "");
        String bgColor = getArguments().getString(PreferencesConstants.BACKGROUND_COLOR, "");
        String textColor = getArguments().getString(PreferencesConstants.TEXT_COLOR, "");

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        if (!TextUtils.isEmpty(textColor))
        {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse. With
            // "#FF0000", SRC_ATOP paints red over only the drawn pixels of each button background.
            view.findViewById(R.id.btn_back).getBackground().setColorFilter(Color.parseColor(textColor), PorterDuff.Mode.SRC_ATOP);
            view.findViewById(R.id.btn_close).getBackground().setColorFilter(Color.parseColor(textColor), PorterDuff.Mode.SRC_ATOP);
        }

        if (!TextUtils.isEmpty(bgColor))
        {
            view.findViewById(R.id.action_bar).setBackgroundColor(Color.parseColor(bgColor));
        }
    }

    @OnClick(R.id.btn_back)
    void back()
    {
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.btn_close)
    void close()
    {
        // Ends the whole host activity, not just this fragment.
        getActivity().finish();
    }
}
