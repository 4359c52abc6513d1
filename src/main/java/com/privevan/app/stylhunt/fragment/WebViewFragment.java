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
 * Shows one URL in a single shared WebView, so the activity can walk its history before this
 * fragment is added.
 */
public class WebViewFragment extends Fragment {

    private static WebView mWebView;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created on first use from the application context.
     */
    public static WebView getWebView() {
        if (mWebView == null) {
            mWebView = new WebView(Contextor.getInstance().getContext());
        }
        return mWebView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = getWebView();
        // The shared view may still sit in the layout of an earlier screen.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // Links open inside the view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
