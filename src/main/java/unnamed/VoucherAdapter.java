package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.response.VoucherListResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user's vouchers in VoucherDialog. With a listener, a tap on a voucher hands it over; without
 * one the list only shows them.
 */
public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder> {

    public interface OnVoucherSelectedListener {
        void onVoucherSelected(VoucherListResponse.Voucher voucher);
    }

    public final Activity activity;
    public List<VoucherListResponse.Voucher> items;
    public final OnVoucherSelectedListener listener;
    public VoucherListResponse.Voucher selectedVoucher;

    public VoucherAdapter(Activity activity, List<VoucherListResponse.Voucher> items) {
        this(activity, items, null);
    }

    public VoucherAdapter(Activity activity, List<VoucherListResponse.Voucher> items, OnVoucherSelectedListener listener) {
        this.activity = activity;
        // A copy, so addItem works whatever list was passed in.
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
        this.listener = listener;
    }

    public void addItem(VoucherListResponse.Voucher voucher) {
        items.add(voucher);
        notifyItemInserted(items.size() - 1);
    }

    public void setItems(List<VoucherListResponse.Voucher> vouchers) {
        items = vouchers != null ? new ArrayList<>(vouchers) : new ArrayList<>();
        notifyDataSetChanged();
    }

    /** Ticks the voucher with the same hash code; null clears the tick. */
    public void setSelectedVoucher(VoucherListResponse.Voucher voucher) {
        selectedVoucher = voucher;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VoucherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voucher, parent, false);
        return new VoucherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VoucherViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class VoucherViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView discountView;
        public final TextView validityView;
        public final CheckBox checkBox;

        public VoucherViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_voucher_name);
            discountView = itemView.findViewById(R.id.tv_voucher_discount);
            validityView = itemView.findViewById(R.id.tv_voucher_validity);
            checkBox = itemView.findViewById(R.id.cb_voucher);
            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onVoucherSelected(items.get(position));
                }
            });
        }

        public void bind(VoucherListResponse.Voucher voucher) {
            nameView.setText(voucher.getPromoName());
            discountView.setText(activity.getString(R.string.total_price_discount_text,
                    AppUtils3.formatPrice(Integer.valueOf(voucher.getDiscountAmount()))));
            // endDate is in epoch milliseconds, e.g. "Berlaku hingga 31 Des 2024".
            String endDate = new SimpleDateFormat("dd MMM yyyy", new Locale("id")).format(new Date(voucher.getEndDate()));
            validityView.setText(activity.getString(R.string.notif_voucher, endDate));

            checkBox.setVisibility(listener != null ? View.VISIBLE : View.GONE);
            checkBox.setChecked(selectedVoucher != null && selectedVoucher.getHashVoucherCode() != null
                    && selectedVoucher.getHashVoucherCode().equals(voucher.getHashVoucherCode()));
        }
    }
}
