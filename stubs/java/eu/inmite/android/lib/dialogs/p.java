// Stand-in for the styled-dialogs library's simple-dialog builder (short name p), only the
// members this app calls: c(int) or a(CharSequence) message, d(int) positive and
// e(int) negative button text; title, request code, cancelable and show come from BaseDialogBuilder.
package eu.inmite.android.lib.dialogs;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class p extends BaseDialogBuilder<p> {

	p(Context context, FragmentManager manager) {
		super(context, manager);
	}

	@Override
	p self() {
		return this;
	}

	@Override
	DialogFragment newFragment() {
		return new SimpleDialogFragment();
	}

	public p c(int messageId) {
		return a(context.getText(messageId));
	}

	public p a(CharSequence message) {
		args.putCharSequence(ARG_MESSAGE, message);
		return this;
	}

	public p d(int positiveTextId) {
		args.putCharSequence(ARG_POSITIVE, context.getText(positiveTextId));
		return this;
	}

	public p e(int negativeTextId) {
		args.putCharSequence(ARG_NEGATIVE, context.getText(negativeTextId));
		return this;
	}
}
