// Stand-in for the myutils library's small.Convert (not served by any registry): list to array and
// camel-case text.
package com.prodevsblog.myutils.small;

import java.util.List;

public class Convert {

    public static String[] toArray(List<String> list) {
        return list.toArray(new String[0]);
    }

    /**
     * Upper-cases the first letter of each word and lower-cases the rest ("credit" gives "Credit").
     */
    public static String toCamelCase(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toCharArray()) {
            sb.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
            start = Character.isWhitespace(c);
        }
        return sb.toString();
    }
}
