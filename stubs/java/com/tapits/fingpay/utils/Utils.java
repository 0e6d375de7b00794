// Stand-in for the fingerprint-payment SDK's Utils class (not served by any registry): only the
// member the app calls, a short toast.
package com.tapits.fingpay.utils;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
