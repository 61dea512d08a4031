// Stand-in for the styled-dialogs library's SimpleDialogFragment, only the members this app
// calls or overrides: a(Context, FragmentManager) starts a builder (p), and a(b) is the hook that
// fills the dialog (title, message, buttons). The default hook takes them from the arguments the
// builder set; its buttons call the listener i (a = positive, b = negative) with the request code.
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public class SimpleDialogFragment extends DialogFragment {

	public static p a(Context context, FragmentManager manager) {
		return new p(context, manager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return a(new b(getActivity())).create();
	}

	public b a(b builder) {
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		builder.title(args.getCharSequence(BaseDialogBuilder.ARG_TITLE))
				.message(args.getCharSequence(BaseDialogBuilder.ARG_MESSAGE));
		CharSequence positive = args.getCharSequence(BaseDialogBuilder.ARG_POSITIVE);
		if (positive != null) {
			builder.positive(positive, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					i listener = BaseDialogBuilder.listener(SimpleDialogFragment.this, i.class);
					if (listener != null) {
						listener.a(BaseDialogBuilder.requestCode(SimpleDialogFragment.this));
					}
				}
			});
		}
		CharSequence negative = args.getCharSequence(BaseDialogBuilder.ARG_NEGATIVE);
		if (negative != null) {
			builder.negative(negative, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					i listener = BaseDialogBuilder.listener(SimpleDialogFragment.this, i.class);
					if (listener != null) {
						listener.b(BaseDialogBuilder.requestCode(SimpleDialogFragment.this));
					}
				}
			});
		}
		return builder;
	}
}
