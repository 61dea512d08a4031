// Stand-in for the styled-dialogs library's list-dialog listener (short name g), only the
// callback this app implements: the chosen item's label and its index.
package eu.inmite.android.lib.dialogs;

public interface g {

	void a(String label, int which);
}
