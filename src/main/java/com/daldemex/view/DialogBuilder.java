package com.daldemex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.daldemex.R;

/**
 * A Dialog builder class.
 */
public final class DialogBuilder {

	/**
	 * Package-private so the button listeners can dismiss it.
	 */
	Dialog dialog;
	private Context context;
	private View contentView;
	
	public DialogBuilder(Context context) {
		this.context = context;
		// The content view is set once here; the setters below change views inside it.
		dialog = new Dialog(this.context, R.style.Theme_edao_CustomDialog);
		
		LayoutInflater inflater = LayoutInflater.from(this.context);
		contentView = inflater.inflate(R.layout.alert_dialog, null);
		
		dialog.setContentView(contentView);
	}
	
	public final Dialog getDialog() {
		return dialog;
	}
	
	/**
	 * Sets the dialog title.
	 *
	 * @param title the dialog title
	 * @return the dialog builder instance(this)
	 */
	public final DialogBuilder setTitle(int title) {
		TextView tv = (TextView) contentView.findViewById(R.id.alert_dialog_title);
		tv.setText(title);
		return this;
	}
	
	/**
	 * Sets the positive button.
	 *
	 * @param text the positive button text
	 * @param listener the listener called on button clicked
	 * @return the dialog builder instance(this)
	 */
	public final DialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
		Button btn = (Button) contentView.findViewById(R.id.alert_dialog_button_positive);
		btn.setText(text);
		// Once a label is set the button is shown.
		btn.setVisibility(View.VISIBLE);
		// The wrapper calls the given listener, which may be null, then dismisses the dialog.
		btn.setOnClickListener(new PositiveButtonListener(this, listener));
		return this;
	}
	
	/**
	 * Sets the dialog content message text
	 *
	 * @param message the text
	 * @return the dialog builder instance(this)
	 */
	public final DialogBuilder setMessage(String message) {
		TextView tv = (TextView) contentView.findViewById(R.id.alert_dialog_message);
		// Only this overload forces black text; setMessage(int) keeps the layout's color.
		tv.setTextColor(Color.BLACK);
		tv.setText(message);
		return this;
	}
	
	/**
	 * Show the dialog on screen.
	 *
	 * @return the dialog builder instance(this)
	 */
	public final DialogBuilder show() {
		// The width is applied after show(): 85% of the display width, e.g. 720px gives 612px.
		dialog.show();
		Window window =  dialog.getWindow();
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.85);
        window.setAttributes(p);
		return this;
	}
	
	/**
	 * Sets the dialog content message text
	 *
	 * @return the dialog builder instance(this)
	 */
	public final DialogBuilder setMessage(int message) {
		TextView tv = (TextView) contentView.findViewById(R.id.alert_dialog_message);
		tv.setText(message);
		return this;
	}
	
	public final DialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
		Button btn = (Button) contentView.findViewById(R.id.alert_dialog_button_negative);
		btn.setText(text);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new NegativeButtonListener(this, listener));
		return this;
	}
	
	public final DialogBuilder setNotCancelable() {
		// The back key and outside touches can no longer cancel; only the buttons dismiss.
		dialog.setCancelable(false);
		return this;
	}
}
