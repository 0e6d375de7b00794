/*
 * Builds and shows the app's Android dialogs: indeterminate wait spinners, a transparent progress
 * layout, a themed base dialog, and message dialogs for success, warning, error and HTML text.
 * Factory methods return dialogs without showing them, the show overloads set cancel behaviour and
 * then display, and the exit overloads dismiss a dialog and report whether it was visible. Each
 * message dialog inflates a layout, fills its text views by id and wires a close button to
 * dismiss. It then shows itself through a wrapper that swallows exceptions and afterwards widens
 * its window. Every method is static and no state is kept between calls.
 */
package com.fenroza.service.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenroza.service.R;
import com.prodevsblog.myutils.small.MyResponse;

public class MyDialog {

    /**
     * Passes through error(Context, String) to failed with the MsgConst.ERROR title, so it uses
     * the warning layout rather than dialog_error.
     */
    public static void wentWrong(Context context) {
        error(context, "Something went wrong, Please Retry..");
    }

    public static ProgressDialog getWaitDialog(Context context) {
        return getWaitDialog(context, "Please Wait....", false);
    }

    public static ProgressDialog getWaitDialog(Context context, boolean cancelable) {
        return getWaitDialog(context, "Please Wait....", cancelable);
    }

    public static ProgressDialog getWaitDialog(Context context, String message) {
        return getWaitDialog(context, message, false);
    }


    /**
     * The other three overloads delegate here, with a default of "Please Wait...." and not
     * cancelable. The dialog is returned unshown, so the caller must show it.
     */
    public static ProgressDialog getWaitDialog(Context context, String message, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }

    public static Dialog getFullWaitDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // The window feature has to be requested before setContentView; Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogprogress);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the drawn parts of dialogprogress
            // visible, with no default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * No content view is set here, so the caller adds its own layout before showing. The soft
     * keyboard is kept hidden when the dialog opens.
     */
    public static Dialog getBaseDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.Dialog_Theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        return dialog;
    }

    public static void show(ProgressDialog progressDialog) {
        // Replaces any message set when the dialog was built. For example, getWaitDialog(ctx,
        // "Uploading") followed by show(pd) displays "Please Wait....".
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void show(Dialog dialog) {
        // Only outside touches are blocked; whether the back key cancels stays as the dialog was
        // configured.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void show(ProgressDialog progressDialog, boolean cancelable) {
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelable);
        progressDialog.show();
    }

    public static void show(Dialog dialog, boolean cancelable) {
        // Outside touches and the back key both follow the same flag here.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.show();
    }


    /**
     * Safe to call with null or with an already dismissed dialog; it returns true only when a
     * visible dialog was actually dismissed.
     */
    public static boolean exit(Dialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                return true;
            }
        }
        return false;
    }

    public static boolean exit(ProgressDialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                return true;
            }
        }
        return false;
    }

    public static void errorDialog(Context context, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom);
        if (dialog.getWindow() != null) {
            // The window is widened to full screen width before it is shown, unlike the other
            // message dialogs, which resize after showing.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        TextView textView = dialog.findViewById(R.id.msg_txv);
        // Concatenating with "" turns a null msg into the text "null". The result is parsed as
        // HTML, so tags in msg render as formatting.
        textView.setText(Html.fromHtml("" + msg));

        dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> dialog.dismiss());
        showDialog(dialog);
    }

    // Shows the dialog, ignoring any failure to do so
    private static void showDialog(Dialog dialog) {
        try {
            dialog.show();
        } catch (Exception e) {
            // The failure is only printed, so callers get no sign that the dialog never appeared.
            e.printStackTrace();
        }
    }


    public static void success(Context context, String msg) {
        success(context, MsgConst.SUCCESS, msg);
    }

    /**
     * Uses the dialog_info layout with a caller-supplied title; the two-argument overload supplies
     * MsgConst.SUCCESS.
     */
    public static void success(Context context, String title, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

        if (dialog.getWindow() != null) {
            // Copying the window's current attributes means only width and height change below;
            // without a window the defaults remain.
            wmlp.copyFrom(dialog.getWindow().getAttributes());
        }
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setText(title);
        TextView txtContent = dialog.findViewById(R.id.txtContent);
        txtContent.setText(msg);
        dialog.findViewById(R.id.btnClose).setOnClickListener(v -> dialog.dismiss());
        showDialog(dialog);
        // The attributes are applied after showDialog, so the displayed window takes full width
        // and wraps its content height.
        dialog.getWindow().setAttributes(wmlp);
    }


    public static void failed(Context context, String msg) {
        // failed, invalid and error(String) differ only in the title constant; all three use the
        // dialog_warning layout.
        failed(context, MsgConst.FAILED, msg);
    }


    public static void invalid(Context context, String msg) {
        failed(context, MsgConst.INVALID, msg);
    }


    public static void error(Context context, String msg) {
        failed(context, MsgConst.ERROR, msg);
    }


    /**
     * Uses the dialog_success layout with no title, and its text comes from the response object
     * rather than a plain string.
     */
    public static void success(Context context, MyResponse.Success success) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_success);
        dialog.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        if (dialog.getWindow() != null) {
            wmlp.copyFrom(dialog.getWindow().getAttributes());
        }
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView txtMsg = dialog.findViewById(R.id.txtMsg);
        txtMsg.setText(success.getSuccessString());
        dialog.findViewById(R.id.btnClose).setOnClickListener(v -> dialog.dismiss());
        showDialog(dialog);
        dialog.getWindow().setAttributes(wmlp);
    }


    /**
     * Uses the dialog_error layout and shows both the error string and the error code from the
     * response in separate views.
     */
    public static void error(Context context, MyResponse.Error error) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_error);
        dialog.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        if (dialog.getWindow() != null) {
            wmlp.copyFrom(dialog.getWindow().getAttributes());
        }
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView txtError = dialog.findViewById(R.id.txtError);
        txtError.setText(error.getErrorString());
        TextView txtCode = dialog.findViewById(R.id.txtCode);
        txtCode.setText(error.getErrorCode());
        dialog.findViewById(R.id.btnClose).setOnClickListener(v -> dialog.dismiss());
        showDialog(dialog);
        dialog.getWindow().setAttributes(wmlp);
    }


    /**
     * This is the shared target for failed, invalid, error(String) and wentWrong. The dialog is
     * cancelable by the back key and by its close button.
     */
    public static void failed(Context context, String title, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        if (dialog.getWindow() != null) {
            wmlp.copyFrom(dialog.getWindow().getAttributes());
        }
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setText(title);
        TextView txtContent = dialog.findViewById(R.id.txtContent);
        txtContent.setText(msg);
        dialog.findViewById(R.id.btnClose).setOnClickListener(v -> dialog.dismiss());
        showDialog(dialog);
        dialog.getWindow().setAttributes(wmlp);
    }

}
