/*
 * Full-screen page that shows a title and loads a URL in an EdaoWebView; both values arrive
 * through the intent extras that newIntent builds.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.view.EdaoWebView;

/**
 * 专为显示WebView使用
 */
public class WebViewActivity extends BaseActivity{

    public static Intent newIntent(Context context, String webTitle, String webUrl) {
        // The web_title and web_url keys must match those read in onCreate. Starting the activity
        // without them passes null to both setText and loadUrl.
        return new Intent(context, WebViewActivity.class)
                .putExtra("web_title", webTitle)
                .putExtra("web_url", webUrl);
    }

    public void back(View view) {
        finish();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		TextView titleView=(TextView)findViewById(R.id.pageTile);
		EdaoWebView webView=(EdaoWebView) findViewById(R.id.et_text);
		titleView.setText(getIntent().getStringExtra("web_title"));
		webView.getWebView().loadUrl(getIntent().getStringExtra("web_url"));
	}
}
