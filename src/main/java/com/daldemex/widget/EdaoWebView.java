/*
 * A FrameLayout that builds its own WebView with JavaScript enabled and an EdaoWebViewClient, then
 * overlays a centered ProgressBar on it. Callers reach the inner WebView through getWebView.
 */
package com.daldemex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class EdaoWebView extends FrameLayout {
	private WebView webView; 
	ProgressBar progressBar;
	public EdaoWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public EdaoWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) { 
		webView = new WebView(context);  
		// The WebView fills the frame, and the progress bar is added after it so it draws centered
		// on top.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(lp);
		// setupWebView only needs the webView field, which is assigned just above, so it can run
		// before the view is added.
		setupWebView();
		addView(webView);
		progressBar = new ProgressBar(context);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		addView(progressBar, lp);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setupWebView() {
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true); 
		// The client is constructed with this wrapper rather than the inner WebView, so it has the
		// whole frame, including the progress bar field.
		this.webView.setWebViewClient(new EdaoWebViewClient(this));
	}

	public WebView getWebView() {
		return webView;
	}
	
}
