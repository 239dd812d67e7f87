/*
 * Builds its WebView in code rather than from a layout and loads the argument url once the view
 * exists. The back key steps back through page history before the screen may close. The WebView is
 * destroyed along with the view.
 */
package com.zaltatro.cx.child.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one web page, given by its url in the arguments; links open in the same view.
 */
public class WebViewFragment extends BaseFragment {
    private WebView mWebView;

    public static BaseFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        return mWebView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mWebView is set in onCreateView, which runs before this callback.
        mWebView.loadUrl(getArguments().getString("url"));
    }

    /**
     * The back key first goes back in the page history.
     */
    @Override
    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // false lets the back key fall through to the default handling once there is no earlier
        // page.
        return false;
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super so the WebView lets go of its resources as the view is torn down;
        // the next onCreateView makes a fresh one.
        mWebView.destroy();
        super.onDestroyView();
    }
}
