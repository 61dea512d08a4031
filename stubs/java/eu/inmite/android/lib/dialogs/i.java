// Stand-in for the styled-dialogs library's simple-dialog button listener (short name i), only
// the callbacks this app implements: a = positive, b = negative, c = neutral button, each with
// the dialog's request code. SimpleDialogFragment looks it up on the parent fragment, the target
// fragment or the activity, in that order.
package eu.inmite.android.lib.dialogs;

public interface i {

	void a(int requestCode);

	void b(int requestCode);

	void c(int requestCode);
}
