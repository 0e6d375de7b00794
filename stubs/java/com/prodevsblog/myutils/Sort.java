// Stand-in for the myutils library's Sort (not served by any registry): what RecyclerDialog sorts by.
package com.prodevsblog.myutils;

public enum Sort {
    FIRST_TEXT_VALUE
}
