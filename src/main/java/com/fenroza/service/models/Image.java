/*
 * Public-field holder pairing an int image, a name and a Drawable.
 */
package com.fenroza.service.models;

import android.graphics.drawable.Drawable;

public class Image {
    public int image;
    public String name;
    public Drawable imageDrw;
}
