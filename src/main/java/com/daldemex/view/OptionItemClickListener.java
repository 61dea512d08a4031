/*
 * Handles taps on the option sheet's list. It reports an index to the listener, dismisses the
 * dialog and gives focus back to the list.
 */
package com.daldemex.view;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class OptionItemClickListener implements AdapterView.OnItemClickListener {

	private final String title;
	private final OnOptionSelectedListener listener;
	private final Dialog dialog;
	private final ListView listView;
	
	OptionItemClickListener(String title, OnOptionSelectedListener listener,
			Dialog dialog, ListView listView) {
		this.title = title;
		this.listener = listener;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public final void onItemClick(AdapterView parentView, View v, int position,
			long id) {
		// A title puts a header at row 0, so option indexes shift down by one: position 3 reports
		// 2. Position 0 falls through to the else branch and reports 0.
		if (title != null && !title.equals("") && position - 1 >= 0) {
			listener.onOptionSelected(position - 1);
			dialog.dismiss();
			listView.requestFocus();
	    } else {
			listener.onOptionSelected(position);
			dialog.dismiss();
			listView.requestFocus();
	    }
	}

}
