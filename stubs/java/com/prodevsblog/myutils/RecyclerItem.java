// Stand-in for the myutils library's RecyclerItem (not served by any registry): one entry of a
// RecyclerDialog list, with a first (shown) text, an optional second text and a string id.
package com.prodevsblog.myutils;

public class RecyclerItem {
    private String firstTextValue, secondTextValue, stringId;

    public String getFirstTextValue() {
        return firstTextValue;
    }

    public void setFirstTextValue(String firstTextValue) {
        this.firstTextValue = firstTextValue;
    }

    public String getSecondTextValue() {
        return secondTextValue;
    }

    public void setSecondTextValue(String secondTextValue) {
        this.secondTextValue = secondTextValue;
    }

    public String getStringId() {
        return stringId;
    }

    public void setStringId(String stringId) {
        this.stringId = stringId;
    }
}
