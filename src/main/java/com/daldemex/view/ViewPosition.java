/*
 * Panel positions; the hide animation listener records BEHINDVIEW once hiding ends.
 */
package com.daldemex.view;

enum ViewPosition {
	ABOVEVIEW, BEHINDVIEW;
}
