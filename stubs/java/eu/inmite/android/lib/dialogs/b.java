// Stand-in for the styled-dialogs library's dialog content builder (short name b), the one a
// SimpleDialogFragment subclass fills in its a(b) hook; only the members this app calls:
// a(int) title, b(int) message, a(int, View.OnClickListener) positive button. It builds a plain
// AlertDialog; a button click calls its listener with the button view, then closes the dialog.
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class b {

	private final Context context;
	private CharSequence title;
	private CharSequence message;
	private CharSequence positiveText;
	private View.OnClickListener positiveListener;
	private CharSequence negativeText;
	private View.OnClickListener negativeListener;

	b(Context context) {
		this.context = context;
	}

	public b a(int titleId) {
		return title(context.getText(titleId));
	}

	public b b(int messageId) {
		return message(context.getText(messageId));
	}

	public b a(int textId, View.OnClickListener listener) {
		return positive(context.getText(textId), listener);
	}

	b title(CharSequence text) {
		this.title = text;
		return this;
	}

	b message(CharSequence text) {
		this.message = text;
		return this;
	}

	b positive(CharSequence text, View.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	b negative(CharSequence text, View.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	Dialog create() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, forward(positiveListener));
		}
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, forward(negativeListener));
		}
		return builder.create();
	}

	private static DialogInterface.OnClickListener forward(final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onClick(((AlertDialog) dialog).getButton(which));
				}
			}
		};
	}
}
