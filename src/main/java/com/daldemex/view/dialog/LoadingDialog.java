/*
 * A modal loading dialog that shows a message from a string resource and cannot be cancelled by
 * back press or an outside touch.
 */
package com.daldemex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.daldemex.R;

public final class LoadingDialog extends Dialog {
	private TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
	}

	/**
	 * The show call must come first: it runs onCreate on first display, which assigns messageView,
	 * so setting text earlier would hit a null field.
	 */
	public final void showMessage(int resID) {
		super.show();
		this.messageView.setText(resID);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
		this.messageView = ((TextView) findViewById(R.id.loading_message));
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public final void show() {
		super.show();
	}
}
