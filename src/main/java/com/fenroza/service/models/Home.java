/*
 * Holds a title, a drawable, an int id and a background colour string for one entry; each setter
 * returns the same object, so values chain, as in new Home().setTitle(t).setId(3).
 */
package com.fenroza.service.models;

import android.graphics.drawable.Drawable;

public class Home {

    private String title;
    private Drawable imageDrw;
    private int id;
    /**
     * Kept as a plain string; nothing here parses it.
     */
    private String backColor;

    public String getBackColor() {
        return backColor;
    }

    public Home setBackColor(String backColor) {
        this.backColor = backColor;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Home setTitle(String title) {
        this.title = title;
        return this;
    }

    public Drawable getImageDrw() {
        return imageDrw;
    }

    public Home setImageDrw(Drawable imageDrw) {
        this.imageDrw = imageDrw;
        return this;
    }

    public int getId() {
        return id;
    }

    public Home setId(int id) {
        this.id = id;
        return this;
    }

}
