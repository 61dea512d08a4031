/*
 * Receives the chosen row of a picture-source option list and starts the matching action on
 * MyEdaoActivity through its static pickFromGallery or takePhoto methods. It keeps no state beyond
 * the activity reference.
 */
package com.daldemex.activity;

import com.daldemex.view.OnOptionSelectedListener;

final class MyEdaoPictureSourceListener implements OnOptionSelectedListener {

    final MyEdaoActivity activity;

    MyEdaoPictureSourceListener(final MyEdaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOptionSelected(final int position) {
        // Position 0 opens the gallery and 1 the camera. Any other position does nothing.
        switch (position) {
            case 0:
                MyEdaoActivity.pickFromGallery(this.activity);
                break;
            case 1:
                MyEdaoActivity.takePhoto(this.activity);
                break;
        }
    }
}
