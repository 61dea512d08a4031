/*
 * WebView client for HelpActivity whose only change is that any SSL certificate error cancels the
 * load through handler.cancel instead of proceeding.
 */
package com.daldemex.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
  final HelpActivity activity;

  HelpWebViewClient(HelpActivity act) {
    activity = act;
  }

  @Override
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    handler.cancel();
  }
}
