// Stand-in for the zxing-based QR capture screen, only the members this app calls. It has no
// camera: the scanned text is taken from the starting intent's "result" extra (how a test hands
// it the code) and returned in the result extra "result" with RESULT_OK; with no text it returns
// RESULT_CANCELED. Either way the screen closes at once.
package com.google.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	public static final String EXTRA_RESULT = "result";

	public static Intent makeIntent(Context context) {
		return new Intent(context, CaptureActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_RESULT);
		if (text != null) {
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
