/*
 * Shows a read-only list of bank accounts, one bank_list row per entry, with bank name, account
 * number, IFSC code and branch each printed after a fixed label. The holder caches the four text
 * views once per row, and binding only sets their text from the account at the given position.
 */
package com.fenroza.service.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.service.R;
import com.fenroza.service.models.AccountList;

import java.util.List;

public class BankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<AccountList.DATum> items;
    private Context ctx;

    public BankListAdapter(Context context, List<AccountList.DATum> items) {
        this.items = items;
        ctx = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_list, parent, false);
        return new BankListAdapter.OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BankListAdapter.OriginalViewHolder) {
            final BankListAdapter.OriginalViewHolder vItem = (BankListAdapter.OriginalViewHolder) holder;
            final AccountList.DATum o = items.get(position);

            // Each value is appended to its label with no formatting; account number 0012345 shows
            // as "Account Number :: 0012345" with its leading zeros kept.
            vItem.bankName.setText("Bank Name :: "+o.getBankName());
            vItem.accNum.setText("Account Number :: "+o.getAccountNumber());
            vItem.ifscCode.setText("IFSC CODE :: "+o.getIfsc());
            vItem.branch.setText("BRANCH :: "+o.getBranch());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; it only caches the four text views
     * found by id.
     */
    public static class OriginalViewHolder extends RecyclerView.ViewHolder {
        TextView bankName, accNum, ifscCode, branch;

        OriginalViewHolder(View v) {
            super(v);

            bankName = v.findViewById(R.id.bank_name);
            accNum = v.findViewById(R.id.account_num);
            ifscCode = v.findViewById(R.id.ifsc);
            branch = v.findViewById(R.id.branch);
        }
    }

}
