package com.daldemex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldemex.R;

/**
 * Builds and shows a list dialog at the bottom of the screen; a cancel row is always added as the
 * footer.
 */
public final class OptionSheet {
	
	/**
	 * Shows the option sheet.
	 *
	 * @param context the context
	 * @param header the header
	 * @param items the option items
	 * @param header2 the second header
	 * @param listener the listener
	 * @return the dialog
	 */
	public static Dialog showOptionSheet(Context context, String header,
			String[] items, String header2, OnOptionSelectedListener listener) {
		
		String cancelText = context.getString(R.string.cancel);
		
		LinearLayout layout;
		Dialog dialog = new Dialog(context, R.style.OptionSheet);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater.inflate(R.layout.option_list, null);
		
		// A very large minimum width makes the layout as wide as the dialog allows.
		layout.setMinimumWidth(10000);
		ListView lv = (ListView) layout.findViewById(R.id.option_list);
		
		// The header2 argument becomes the second header row; the localized cancel text becomes the
		// footer row.
		OptionListAdapter adapter = new OptionListAdapter(context, header, items, header2, cancelText);
		lv.setAdapter(adapter);
		lv.setDividerHeight(0);
		// The listener gets the header so it can shift positions by one row.
		lv.setOnItemClickListener(new OptionItemClickListener(header, listener, dialog, lv));
		
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		// With BOTTOM gravity the sheet sits on the bottom edge of the screen.
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout);
		dialog.show();
		
		return dialog;
	}
}
