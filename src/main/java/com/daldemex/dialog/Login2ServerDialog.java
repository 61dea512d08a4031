/*
 * Shows a dialog that cannot be dismissed by cancelling, keeping the caller's request code in its
 * arguments under "extra_request_code". The builder override passes the info_message, error and
 * cancel string resources and a Login2ServerConfirmListener bound to this dialog, then returns the
 * same builder.
 */
package com.daldemex.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.daldemex.R;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;
import eu.inmite.android.lib.dialogs.b;

public class Login2ServerDialog extends SimpleDialogFragment
{

	public static void show(FragmentManager fm, int requestCode)
	{
		Login2ServerDialog dlg = new Login2ServerDialog();
		Bundle b = new Bundle();
		b.putInt("extra_request_code", requestCode);
		dlg.setArguments(b);
		dlg.setCancelable(false);
		dlg.show(fm, null);
	}

	@Override
	public b a(b builder) {

		builder.a(R.string.info_message).b(R.string.error)
				.a(R.string.cancel, new Login2ServerConfirmListener(Login2ServerDialog.this));
		return builder;
	
	}


}
