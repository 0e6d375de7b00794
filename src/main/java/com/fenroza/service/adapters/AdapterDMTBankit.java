/*
 * Shows a money-transfer beneficiary list in a RecyclerView, with verify, remit and delete actions
 * on each row. onCreateViewHolder inflates the transfer row layout, OriginalViewHolder caches its
 * views, and onBindViewHolder fills them from a BeneficiaryListBankit.Item and wires the buttons.
 * Every action is forwarded to the single OnItemClickListener with the item and its bind-time
 * position, and remit also passes the amount typed in that row. While no listener is set, every
 * button does nothing.
 */
package com.fenroza.service.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroza.service.R;
import com.fenroza.service.models.BeneficiaryListBankit;

import java.util.List;

public class AdapterDMTBankit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final String VERIFY = "Verify";
    private List<BeneficiaryListBankit.Item> items;
    private Context ctx;

    private AdapterDMTBankit.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onVerify(BeneficiaryListBankit.Item listBankit, int position);

        void onRemit(BeneficiaryListBankit.Item listBankit, String amount, int position);

        void onDelete(BeneficiaryListBankit.Item listBankit, int position);
    }

    public void setOnItemClickListener (final AdapterDMTBankit.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterDMTBankit (Context ctx, List<BeneficiaryListBankit.Item> items) {
        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.z_rv_money_transfer_list_row, parent, false);

        return new OriginalViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder viewHolder = (OriginalViewHolder) holder;

            final BeneficiaryListBankit.Item model = items.get(position);

            // udf1 is shown as the account number and udf2 as the IFSC code.
            viewHolder.txtAccountNum.setText(model.getUdf1());
            viewHolder.txtBankName.setText(model.getBankName());
            viewHolder.txtName.setText(model.getRecipientName());
            viewHolder.txtNumber.setText(model.getMobileNo());
            viewHolder.txtIfsc.setText(model.getUdf2());
            viewHolder.txtStatus.setText(model.getAc_status());
            // A recycled row must not carry the amount typed for another beneficiary.
            viewHolder.edtAmount.setText("");

            // Only an exact, case-sensitive Verified status hides the verify button. Any other
            // value, including verified in lower case, shows it.
            if (!model.getAc_status().equals("Verified")) {
                viewHolder.btnVerify.setVisibility(View.VISIBLE);
                // A row that is later rebound as verified keeps this handler, but the button is
                // hidden there, so it cannot be tapped.
                viewHolder.btnVerify.setOnClickListener(view -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onVerify(model, position);
                    }
                });
            } else {
                viewHolder.btnVerify.setVisibility(View.GONE);
            }

            // The amount is read and trimmed when the button is pressed, not at bind time. An
            // empty field yields an empty string, which is left for the listener to validate.
            viewHolder.btnRemit.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    String amount = viewHolder.edtAmount.getText().toString().trim();
                    mOnItemClickListener.onRemit(model, amount, position);
                }
            });

            // Delete reports the bind-time position. If rows are inserted or removed without a
            // rebind, that index can differ from the item's current place in the list.
            viewHolder.imgDelete.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDelete(model, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views once per inflated layout so that each bind only sets values and
     * listeners.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {

        TextView txtAccountNum, txtBankName, txtName, txtNumber, txtIfsc, txtStatus;
        EditText edtAmount;
        ImageView imgDelete;
        Button btnRemit, btnVerify;
        RadioGroup radioGroup;
        RadioButton radioNeft, radioImps;


        OriginalViewHolder(View itemView) {
            super(itemView);

            txtAccountNum = itemView.findViewById(R.id.txtAccountNum);
            txtBankName = itemView.findViewById(R.id.txtBankName);
            txtName = itemView.findViewById(R.id.txtName);
            txtNumber = itemView.findViewById(R.id.txtNumber);
            txtIfsc = itemView.findViewById(R.id.txtIfsc);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            edtAmount = itemView.findViewById(R.id.edtAmount);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            btnRemit = itemView.findViewById(R.id.btnRemit);
            btnVerify = itemView.findViewById(R.id.btnVerify);

        }
    }
}
