package com.fenroza.service.models;

/**
 * Plain holder with public mutable fields; nothing here checks name for null.
 */
public class DataModal {
    // variables for storing our image and name.
    public int icon;
    public String name;

    // creating constructor for our variables.
    public DataModal(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
