// Stand-in for the myutils library's small.FilePickUtils (not served by any registry): tells
// Downloads-provider document Uris apart.
package com.prodevsblog.myutils.small;

import android.net.Uri;

public class FilePickUtils {

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
}
