/*
 * Shows the beneficiaries from a money-transfer login in a RecyclerView, each with verify, remit
 * and delete actions. onCreateViewHolder inflates the same transfer row layout as the other
 * beneficiary list, OriginalViewHolder caches its views, and onBindViewHolder fills them from a
 * DmtLoginInsta.BENEFICIARY and wires the buttons. Verification state comes from the beneficiary's
 * IMPS flag rather than from a status text. Every action goes to the one OnItemClickListener with
 * the beneficiary and its bind-time position, and actions are ignored while no listener is set.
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
import com.fenroza.service.models.DmtLoginInsta;

import java.util.List;

public class AdapterDmt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DmtLoginInsta.BENEFICIARY> items;
    private Context ctx;

    private AdapterDmt.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onVerify(DmtLoginInsta.BENEFICIARY beneficiary, int position);

        void onRemit(DmtLoginInsta.BENEFICIARY beneficiary, String amount, int position);

        void onDelete(DmtLoginInsta.BENEFICIARY beneficiary, int position);
    }

    public void setOnItemClickListener (final AdapterDmt.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterDmt(Context ctx, List<DmtLoginInsta.BENEFICIARY> items) {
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

            final DmtLoginInsta.BENEFICIARY model = items.get(position);

            viewHolder.txtAccountNum.setText(model.getAccount());
            viewHolder.txtBankName.setText(model.getBank());
            viewHolder.txtName.setText(model.getName());
            viewHolder.txtNumber.setText(model.getMobile());
            viewHolder.txtIfsc.setText(model.getIfsc());
            // an IMPS flag of "1" marks a verified beneficiary
            String status = model.getImps().equals("1") ? "Verified" : "Unverified";
            viewHolder.txtStatus.setText(status);
            // The colour follows the same flag: primary for 1, red otherwise. A flag of 0 or an
            // empty string therefore shows Unverified in red.
            viewHolder.txtStatus.setTextColor(model.getImps().equals("1") ? ctx.getResources().getColor(R.color.colorPrimary) : ctx.getResources().getColor(R.color.red_700));
            // A recycled row must not carry the amount typed for another beneficiary.
            viewHolder.edtAmount.setText("");

            // The verify button appears for every unverified beneficiary. When a recycled row is
            // rebound as verified, the button is hidden, so any handler left from an earlier bind
            // cannot be tapped.
            if (!model.getImps().equals("1")) {
                viewHolder.btnVerify.setVisibility(View.VISIBLE);
                viewHolder.btnVerify.setOnClickListener(view -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onVerify(model, position);
                    }
                });
            } else {
                viewHolder.btnVerify.setVisibility(View.GONE);
            }

            // The amount is read from the row's field at tap time and trimmed, so typing " 500 "
            // sends 500. An empty field sends an empty string for the listener to handle.
            viewHolder.btnRemit.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    String amount = viewHolder.edtAmount.getText().toString().trim();
                    mOnItemClickListener.onRemit(model, amount, position);
                }
            });

            // Delete reports the position captured at bind time, which matches the item's index
            // only until the list changes without a rebind.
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
