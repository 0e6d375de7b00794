/*
 * Shows a dialog with no title that lists network operators in a RecyclerView and reports the one
 * tapped to a caller's listener. The list comes through the constructor and is read in init, which
 * runs from onCreate. The listener comes through setOnItemClickListener, and the adapter's click
 * handler reads that field at the moment of each tap.
 */
package com.fenroza.service.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.service.R;
import com.fenroza.service.adapters.AdapterOperator;
import com.fenroza.service.models.Operator;

import java.util.List;

public class OperatorDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(View view, Operator.NETWORK network, int position);
    }

    private Context ctx;
    private List<Operator.NETWORK> itemList;
    private AdapterOperator.OnItemClickListener mOnItemClickListener;

    public OperatorDialog(Context cxt, List<Operator.NETWORK> arrayList) {
        super(cxt);
        itemList = arrayList;
        ctx = cxt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // The title feature has to be requested before setContentView adds content, as Android
        // rejects feature requests made afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.z_dialog_operator_selection);
        setCancelable(false);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (getWindow() != null) {
            params.copyFrom(getWindow().getAttributes());
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        findViewById(R.id.btnXClose).setOnClickListener(v -> dismiss());

        // Although the dialog is not cancelable, releasing back closes it; returning true consumes
        // every key, so none reaches the dialog's default handling.
        this.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (isShowing()) dismiss();
            }
            return true;
        });

        RecyclerView rvOperatorList = findViewById(R.id.recyclerView);
        rvOperatorList.setLayoutManager(new LinearLayoutManager(ctx));

        AdapterOperator itemAdapter = new AdapterOperator(ctx, itemList);
        rvOperatorList.setAdapter(itemAdapter);

        itemAdapter.setOnItemClickListener(mOnItemClickListener);

        // Without a listener, any tap just dismisses; with one, an empty operator code returns
        // early and leaves the dialog open.
        itemAdapter.setOnItemClickListener((view, obj, position) -> {
            if (mOnItemClickListener != null) {
                String opCode = obj.getOperatorCode();
                if (opCode.equals("")) {
                    return;
                }
                mOnItemClickListener.onItemClick(view, obj, position);
            }
            dismiss();
        });
        // The copied window attributes, widened to full width, are applied last, after the content
        // exists.
        getWindow().setAttributes(params);
    }

    public void setOnItemClickListener(AdapterOperator.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
