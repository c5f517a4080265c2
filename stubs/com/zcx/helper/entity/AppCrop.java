// Replacement for the com.zcx.helper framework: whether AppV4PictureActivity crops a picked photo.
package com.zcx.helper.entity;

public class AppCrop {

    private boolean crop;

    public AppCrop() {
    }

    public AppCrop setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public boolean isCrop() {
        return crop;
    }

}
