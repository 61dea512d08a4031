/*
 * Handles page events for an EdaoWebView. When a page finishes loading, the owning view's progress
 * bar is set to GONE. Page starts do nothing. A certificate error cancels the load instead of
 * going on with it.
 */
package com.daldemex.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class EdaoWebViewClient extends WebViewClient {

	final EdaoWebView webView;
	
	EdaoWebViewClient(EdaoWebView webView) {
		this.webView = webView;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		// Nothing in this client makes the bar visible again, so it stays hidden for later pages.
		webView.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(WebView view, String url,
			Bitmap favicon) {}
	
	@Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Do not load pages whose certificate fails validation.
        handler.cancel();
    }
}
