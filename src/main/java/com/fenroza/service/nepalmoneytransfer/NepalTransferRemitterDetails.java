/*
 * Collects the remitter's name, mobile, date of birth and address in a fragment, checks each in
 * turn, writes them into the static MoneyTransferNepal.transferData map and then shows a
 * TransferMoneyDialogFragment listing the values. createView wires the date field to a picker and
 * the proceed button to proceed, and proceed stops at the first failed check with an error dialog.
 * Confirming the dialog only shows a toast.
 */
package com.fenroza.service.nepalmoneytransfer;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.fenroza.service.R;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.utils.MsgConst;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.MyUtils;

/**
 * First step of the Indo-Nepal transfer: the remitter's name, mobile, date of birth and address go
 * into MoneyTransferNepal.transferData and are shown for confirmation. The code holds no Indo-Nepal
 * server call, so the flow ends at that confirmation.
 */
public class NepalTransferRemitterDetails extends NewBaseFragment {
    /**
     * Bound in createView and read by proceed, so proceed must not run before the view exists.
     */
    EditText edtName, edtMobile, edtDob, edtAddress;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_nepal_remitter_details, container, false);
        edtName = v.findViewById(R.id.edtName);
        edtMobile = v.findViewById(R.id.edtMobile);
        edtDob = v.findViewById(R.id.edtDob);
        edtAddress = v.findViewById(R.id.edtAddress);
        // Tapping the date field opens DatePickerFragment, whose callback writes the picked date
        // text straight into edtDob, so the field holds whatever format that picker returns.
        edtDob.setOnClickListener(view -> DatePickerFragment.newInstance(edtDob, (editText, pickedDate) -> editText.setText(pickedDate))
                .show(requireActivity().getFragmentManager(), "DatePicker"));
        v.findViewById(R.id.btnProceed).setOnClickListener(view -> proceed());
        return v;
    }

    /**
     * Checks run in a fixed order, name, mobile, date of birth, address, and the first failure
     * shows one error and returns before anything is written to transferData.
     */
    void proceed() {
        // Every value is trimmed, so input of only spaces counts as empty.
        String name = edtName.getText().toString().trim();
        String mobile = edtMobile.getText().toString().trim();
        String dob = edtDob.getText().toString().trim();
        String address = edtAddress.getText().toString().trim();
        if (name.isEmpty()) {
            MyDialog.errorDialog(getActivity(), MsgConst.NAME_ENTER);
            return;
        }
        if (!MyUtils.isValidNumber(mobile)) {
            // An empty mobile gets the enter message and any non-empty value that isValidNumber
            // rejects gets the validity message.
            MyDialog.errorDialog(getActivity(), mobile.isEmpty() ? MsgConst.MOBILE_ENTER : MsgConst.MOBILE_VALID);
            return;
        }
        if (dob.isEmpty()) {
            MyDialog.errorDialog(getActivity(), "Enter Date Of Birth");
            return;
        }
        if (address.isEmpty()) {
            MyDialog.errorDialog(getActivity(), "Enter Address");
            return;
        }
        // transferData is static, so these four keys overwrite the values of any earlier run and
        // stay until replaced.
        MoneyTransferNepal.transferData.put("name", name);
        MoneyTransferNepal.transferData.put("mobile", mobile);
        MoneyTransferNepal.transferData.put("dob", dob);
        MoneyTransferNepal.transferData.put("address", address);

        // The confirm callback only shows a toast.
        TransferMoneyDialogFragment dialog = TransferMoneyDialogFragment.newInstance("Confirm remitter details",
                () -> Toast.makeText(getActivity(), "Remitter details confirmed", Toast.LENGTH_SHORT).show());
        FragmentManager fragmentManager = requireActivity().getFragmentManager();
        dialog.show(fragmentManager, "TransferMoney");
        // setDetails needs the dialog's views, which exist once the show transaction has run.
        fragmentManager.executePendingTransactions();
        // The details text puts each of the four values on its own labelled line.
        dialog.setDetails("Name : " + name + "\nMobile : " + mobile + "\nDate of birth : " + dob + "\nAddress : " + address);
    }
}
