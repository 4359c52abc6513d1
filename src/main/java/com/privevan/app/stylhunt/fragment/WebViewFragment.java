package com.privevan.app.stylhunt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privevan.app.stylhunt.manager.Contextor;

/**
 * Shows one URL in a WebView that the activity reaches through getWebView() to walk its history,
 * even before this fragment is added.
 */
public class WebViewFragment extends Fragment {

    /**
     * Static, so there is one view for the whole process; each new page replaces it, and
     * getWebView returns the latest page's view.
     */
    private static WebView mWebView;

    /**
     * The url lives in the arguments, so it survives the fragment being recreated.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The current page's view, made from the application context if no page has been shown yet.
     */
    public static WebView getWebView() {
        if (mWebView == null) {
            mWebView = new WebView(Contextor.getInstance().getContext());
        }
        return mWebView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh view per page: a reused one would keep the last page's history for Back to walk.
        WebView webView = mWebView = new WebView(Contextor.getInstance().getContext());
        // Links open inside the view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript runs on every page shown here, including pages reached through links.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
