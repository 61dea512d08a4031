/*
 * Container that stacks a full-size WebView, with JavaScript enabled, under a centered
 * ProgressBar; the bar is added second, so it draws above the page. Every constructor runs
 * initViews, so both children exist however the view is created.
 */
package com.daldemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class EdaoWebView extends FrameLayout {
	/**
	 * Package-visible, and EdaoWebViewClient is built with this container, so code in the package
	 * can reach the bar.
	 */
	ProgressBar progressBar;
	private WebView webView;

	public EdaoWebView(Context context) {
		super(context);
		initViews(context);
	}

	public EdaoWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public EdaoWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void initViews(Context context) {
		FrameLayout.LayoutParams layoutParams;
		
		webView = new WebView(context);
		webView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new EdaoWebViewClient(this));
		
		addView(webView);
		
		progressBar = new ProgressBar(context);
		layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		
		addView(progressBar, layoutParams);
	}

	public final WebView getWebView() {
		return webView;
	}
}
