/*
 * Share media holding one Bitmap, set and read back unchanged.
 */
package com.cyrelia.common.data.share;

import android.graphics.Bitmap;

public class ShareImageBean implements IShareMedia {
    private Bitmap image;

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
