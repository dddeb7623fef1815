/*
 * Supplies a background value and the image view it is applied to.
 */
package com.ss.berris;

import android.widget.ImageView;

public interface PreviewItem {

    String getBackgroundValue();

    ImageView getImageView();

}
