// Stand-in for the styled-dialogs library's date-picker listener (short name f), only the
// callbacks this app implements: a = positive button, b = negative button, each with the request
// code and the picked date.
package eu.inmite.android.lib.dialogs;

import java.util.Date;

public interface f {

	void a(int requestCode, Date date);

	void b(int requestCode, Date date);
}
