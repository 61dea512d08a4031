/*
 * Maps the selected row of a picture-source option list to PersonalDocumentActivity's pickPhoto or
 * takePhoto, called on the activity instance this listener was built with.
 */
package com.daldemex.activity;

import com.daldemex.view.OnOptionSelectedListener;

final class PersonalDocumentPictureSourceListener implements OnOptionSelectedListener {

    final PersonalDocumentActivity activity;

    PersonalDocumentPictureSourceListener(final PersonalDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOptionSelected(final int position) {
        // Position 0 opens the gallery and 1 the camera. Any other position does nothing.
        switch (position) {
            case 0:
                this.activity.pickPhoto();
                break;
            case 1:
                this.activity.takePhoto();
                break;
        }
    }
}
