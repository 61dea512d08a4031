/*
 * Shows a confirm dialog built from shared string resources. Only the positive button runs the
 * given listener; the negative button gets none.
 */
package com.daldemex.util;

import android.content.Context;
import android.content.DialogInterface;

import com.daldemex.R;
import com.daldemex.view.DialogBuilder;

public final class DialogHelper {
	
	/** 显示确认对话框 */
	public static void showConfirmDialog(Context context, DialogInterface.OnClickListener listener) {
		new DialogBuilder(context)
		.setTitle(R.string.comm_confirm)
		.setMessage(R.string.comm_confirm_msg)
		.setPositiveButton(R.string.comm_ok, listener)
		.setNegativeButton(R.string.comm_cancel, null)
		.show();
	}

}
