/*
 * Loads the address passed under "_url" into a WebView with JavaScript on. newInstance stores the
 * address in the arguments, and initView reads it back when the view is built.
 */
package com.talvebex.yyb.app.my.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvebex.yyb.R;
import com.talvebex.yyb.base.BaseFragment;

/**
 * Shows the page of the "_url" argument; links open in the same view.
 */
public class WebviewFragment extends BaseFragment {

    /**
     * Arguments are restored with the fragment, so the address is still there when initView runs
     * again after recreation.
     */
    public static WebviewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("_url", url);
        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("_url"));
    }
}
