/*
 * Shows a confirmation dialog that opens on a progress view and switches to a details text once
 * setDetails is called. The owner builds it with newInstance and shows it; onViewCreated binds the
 * views, onResume sizes the window, and onClick either reports confirmation to the listener and
 * closes, or just closes.
 */
package com.fenroza.service.nepalmoneytransfer;

import android.app.DialogFragment;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenroza.service.R;

public class TransferMoneyDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Sets the listener and title directly on the new instance rather than through an arguments
     * bundle, so this factory is the only path that fills them.
     */
    public static TransferMoneyDialogFragment newInstance(String title, TransferMoneyDialogListener transferMoneyDialogListener) {

        TransferMoneyDialogFragment transferMoneyDialogFragment = new TransferMoneyDialogFragment();
        transferMoneyDialogFragment.transferMoneyDialogListener = transferMoneyDialogListener;
        transferMoneyDialogFragment.dialogTitle = title;
        return transferMoneyDialogFragment;
    }

    TransferMoneyDialogListener transferMoneyDialogListener;
    TextView title, details;
    LinearLayout progressView, detailsView;
    String dialogTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the untitled style before the dialog is created, since the layout supplies its
        // own title view.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.my_dialog_theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.transfer_money_dialog_fragment, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCancelable(true);
        title = view.findViewById(R.id.dialogTitle);
        details = view.findViewById(R.id.tv_details);
        progressView = view.findViewById(R.id.layout_progressView);
        detailsView = view.findViewById(R.id.layout_detailsView);
        // Starts in the loading state; setDetails reverses these two visibilities.
        progressView.setVisibility(View.VISIBLE);
        detailsView.setVisibility(View.GONE);
        title.setText(dialogTitle);
        view.findViewById(R.id.btn_processToPay).setOnClickListener(this);
        view.findViewById(R.id.btn_cancelDialog).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_processToPay:
                // The listener is notified before dismiss; it must be non-null, as newInstance is
                // the only place it is set.
                transferMoneyDialogListener.OnTransferMoneyDialog();
                dismiss();
                break;
            case R.id.btn_cancelDialog:
                dismiss();
                break;
        }
    }

    /**
     * Needs the views bound in onViewCreated, so it may only be called once the view exists; it
     * hides the progress view and shows the text.
     */
    public void setDetails(String text) {
        progressView.setVisibility(View.GONE);
        detailsView.setVisibility(View.VISIBLE);
        details.setText(text);
    }

    public interface TransferMoneyDialogListener {
        void OnTransferMoneyDialog();
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // Dialog takes 95% of the screen width
        int width = (int) (size.x * 0.95);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }
}
