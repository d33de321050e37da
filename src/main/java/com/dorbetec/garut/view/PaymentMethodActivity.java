/*
 * Lists payment methods in groups, each group row holding a nested list of methods, and hands the
 * chosen method back to the calling screen as the activity result. onCreate binds the views, sets
 * up the toolbar and the list, then asks PaymentMethodPresenter to load. The presenter answers
 * through the PaymentMethodView callbacks for loading, errors, results and selection changes. Both
 * adapters share the activity's presenter: tapping a method row calls selectMethod or
 * clearSelection, and the selection callbacks enable or disable Next and refresh the affected
 * rows.
 */
package com.dorbetec.garut.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.PaymentMethod;
import com.dorbetec.garut.model.PaymentMethodGroup;
import com.dorbetec.garut.model.Publication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.FormatUtils;
import unnamed.ItemSpacingDecoration;
import com.google.gson.Gson;
import unnamed.PaymentMethodPresenter;
import unnamed.PaymentMethodView;

public class PaymentMethodActivity extends AppCompatActivity implements PaymentMethodView {
    @BindView(R.id.rv_payment_method)
    RecyclerView rvPaymentMethod;
    @BindView(R.id.tv_desc_payment_method)
    TextView tvPaymentName;
    @BindView(R.id.tv_payment_method)
    TextView tvPaymentMethod;

    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.ll_failed)
    View llFailed;
    @BindView(R.id.pb_loading)
    View pbLoading;
    @BindView(R.id.btn_retry)
    Button btnRetry;

    /**
     * Created in onCreate and passed to both adapters, so its current selection is what every row
     * reads when it binds.
     */
    public PaymentMethodPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setEdgeToEdgeLight(this);
        setContentView(R.layout.activity_payment_method);

        // The root keeps clear of system bars and cutouts through margins on the left, right and
        // top, while the bottom inset becomes padding on the bottom bar so that bar's background
        // still reaches the screen edge.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.cl_payment_method), (view, windowInsets) -> {
            int mask = WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout();
            androidx.core.graphics.Insets insets = windowInsets.getInsets(mask);

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            mlp.leftMargin = insets.left;
            mlp.rightMargin = insets.right;
            mlp.topMargin = insets.top;
            view.setLayoutParams(mlp);

            // Apply the bottom inset as padding of the bottom bar
            findViewById(R.id.ll_bottom).setPadding(0, 0, 0, insets.bottom);

            // Returning CONSUMED stops these insets from reaching child views, so no child pads
            // itself a second time.
            return WindowInsetsCompat.CONSUMED;
        });

        // Binding must come after setContentView, since the lookups search the layout just set;
        // every annotated field is null until this line.
        ButterKnife.bind(this);

        View toolbar = AppUtils.setupSupportActionBar(this, "SubMenu", getResources().getString(R.string.app_name));
        TextView tvTitle = toolbar.findViewById(R.id.tv_action_bar_title);
        tvTitle.setText(getResources().getString(R.string.payment_method));

        rvPaymentMethod.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvPaymentMethod.addItemDecoration(new ItemSpacingDecoration(10, 0, LinearLayoutManager.VERTICAL));

        presenter = new PaymentMethodPresenter(this);
        presenter.loadPaymentMethods();

        // Next is enabled by onSelectionChanged and disabled by onSelectionCleared; the click
        // itself is handed to the presenter.
        btnNext.setOnClickListener(view -> presenter.onNextClicked());

        // Retry repeats the initial load through the same presenter.
        btnRetry.setOnClickListener(view -> presenter.loadPaymentMethods());
    }

    @Override
    public void showPaymentMethods(List<PaymentMethodGroup> groups) {
        // Each call replaces the adapter, so a reload rebuilds every group row from the new list.
        showLoading(false);
        rvPaymentMethod.setVisibility(View.VISIBLE);
        llFailed.setVisibility(View.GONE);
        rvPaymentMethod.setAdapter(new PaymentGroupAdapter(groups, presenter));

        // Preselect the method passed in the intent, if any
        if(getIntent() == null || !getIntent().hasExtra("payment_method")) return;
        // Scans the groups in order and the methods within each, comparing ids without regard to
        // case; the first match is selected together with its group index, and the scan stops
        // there. For example, an extra that matches the second method of group 1 results in
        // selectMethod(that method, 1). If nothing matches, nothing is selected.
        for(int i = 0; i < groups.size(); i++) {
            PaymentMethodGroup paymentMethodGroup = groups.get(i);
            List<PaymentMethod> paymentMethods = paymentMethodGroup.getIssuerList();
            for(int j = 0; j < paymentMethods.size(); j++) {
                if(getIntent().getStringExtra("payment_method").equalsIgnoreCase(paymentMethods.get(j).getPaymentId())) {
                    presenter.selectMethod(paymentMethods.get(j), i);
                    return;
                }
            }
        }
    }

    @Override
    public void showLoading(boolean loading) {
        // Showing the spinner hides both the list and the failure panel; hiding it changes nothing
        // else, so the caller decides what appears next.
        if(loading) {
            pbLoading.setVisibility(View.VISIBLE);
            rvPaymentMethod.setVisibility(View.GONE);
            llFailed.setVisibility(View.GONE);
        } else {
            pbLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError() {
        showLoading(false);
        rvPaymentMethod.setVisibility(View.GONE);
        llFailed.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPaymentMethodResult(PaymentMethod paymentMethod) {
        // A null method sets RESULT_CANCELED with no data and skips the analytics event.
        if(paymentMethod == null) {
            setResult(RESULT_CANCELED);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("deeplink", "false");
        params.put("payment_method", paymentMethod.getPaymentName());
        Analytics.logEvent("BUY_BOOK_METHOD_PAYMENT", params);

        Intent intent = new Intent();
        // The method goes back serialized by Gson as JSON under the payment_method key, so the
        // caller has to parse it.
        intent.putExtra("payment_method", new Gson().toJson(paymentMethod));
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onSelectionChanged(String paymentMethodName, int groupId, int methodId) {
        if(!btnNext.isEnabled()) btnNext.setEnabled(true);
        // The adapter is absent until showPaymentMethods has run, so a selection change before
        // then only updates the button and the label.
        if(rvPaymentMethod.getAdapter() != null)
            ((PaymentGroupAdapter) rvPaymentMethod.getAdapter()).refreshSelection(groupId, methodId);
        tvPaymentMethod.setText(paymentMethodName);
    }

    @Override
    public void onSelectionCleared(String paymentMethodName, int groupId) {
        if(btnNext.isEnabled()) btnNext.setEnabled(false);
        // Passing -1 as methodId makes refreshSelection notify only the group row.
        if(rvPaymentMethod.getAdapter() != null)
            ((PaymentGroupAdapter) rvPaymentMethod.getAdapter()).refreshSelection(groupId, -1);
        tvPaymentMethod.setText(paymentMethodName);
    }

    @Override
    public void onPaymentSuccess(Publication publication, PaymentMethod paymentMethod) {
        finish();
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    /**
     * Outer list adapter: one row per PaymentMethodGroup, each row hosting its own nested list of
     * methods.
     */
    public static class PaymentGroupAdapter extends RecyclerView.Adapter<PaymentGroupAdapter.PaymentGroupViewHolder> {
        public final List<PaymentMethodGroup> groups;
        public final PaymentMethodPresenter presenter;

        public PaymentGroupAdapter(List<PaymentMethodGroup> groups, PaymentMethodPresenter presenter) {
            this.groups = groups;
            this.presenter = presenter;
        }

        @NonNull
        @Override
        public PaymentGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_payment_group, parent, false);
            return new PaymentGroupViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull PaymentGroupViewHolder holder, int position) {
            holder.bind(groups.get(position));
        }

        @Override
        public int getItemCount() {
            // A null group list shows as empty rather than throwing.
            if (groups == null) {
                return 0;
            }
            return groups.size();
        }

        /**
         * Both arguments are used as positions in this group list, and -1 for methodId skips the
         * first notify. Rebinding a group row builds a fresh method adapter, so every checkbox in
         * that group is redrawn from the presenter's selection.
         */
        public void refreshSelection(int groupId, int methodId) {
            if(methodId != -1)
                notifyItemChanged(methodId);
            notifyItemChanged(groupId);
        }

        public class PaymentGroupViewHolder extends RecyclerView.ViewHolder {
            public PaymentGroupViewHolder(@NonNull View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.tv_item_group_title);
                itemsView = itemView.findViewById(R.id.rv_group_item);
                itemsView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
                itemsView.addItemDecoration(new ItemSpacingDecoration(10, 0, 10, LinearLayoutManager.VERTICAL));
            }

            public PaymentMethodGroup group;
            public TextView titleView;
            public RecyclerView itemsView;

            public void bind(PaymentMethodGroup group) {
                this.group = group;
                titleView.setText(group.getPaymentGroup());
                // The group's position is read from the holder at bind time and passed down, so
                // method rows can report which group they belong to.
                itemsView.setAdapter(new PaymentMethodAdapter(this.group.getIssuerList(), presenter, getAdapterPosition()));
            }
        }
    }

    public static class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder> {
        public final List<PaymentMethod> methods;
        public final PaymentMethodPresenter presenter;
        public final int groupPosition;

        public PaymentMethodAdapter(List<PaymentMethod> methods, PaymentMethodPresenter presenter, int groupPosition) {
            this.methods = methods;
            this.presenter = presenter;
            this.groupPosition = groupPosition;
        }

        @NonNull
        @Override
        public PaymentMethodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_payment, parent, false);
            return new PaymentMethodViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull PaymentMethodViewHolder holder, int position) {
            holder.bindMethod(methods.get(position));
        }

        @Override
        public int getItemCount() {
            if (methods == null) {
                return 0;
            }
            return methods.size();
        }

        public class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView, descView;
            public CheckBox checkBox;
            public ImageView iconView;

            public PaymentMethodViewHolder(@NonNull View itemView) {
                super(itemView);

                checkBox = itemView.findViewById(R.id.cb_payment);
                nameView = itemView.findViewById(R.id.tv_payment_name);
                descView = itemView.findViewById(R.id.tv_payment_desc);
                iconView = itemView.findViewById(R.id.iv_payment);

                // Direct taps on the checkbox are disabled, so the whole row is the only toggle.
                // The row flips the box first, then reads its new state to choose between
                // selecting and clearing.
                checkBox.setClickable(false);
                itemView.setOnClickListener(view -> {
                    checkBox.setChecked(!checkBox.isChecked());
                    if(checkBox.isChecked()) {
                        if(presenter != null)
                            presenter.selectMethod(methods.get(getAdapterPosition()), groupPosition);
                    } else {
                        if(presenter != null)
                            presenter.clearSelection();
                    }
                });
            }

            public void bindMethod(PaymentMethod method) {
                // Without a presenter or a current selection every box starts unchecked; otherwise
                // only the method equal to the presenter's selection is checked.
                if(presenter == null || presenter.getSelectedMethod() == null) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(method.equals(presenter.getSelectedMethod()));
                }

                nameView.setText(method.getPaymentName());
                // When the rate type is PERCENTAGE (in any case), the fee is that percentage of
                // the presenter's total price, rounded up; otherwise it is the flat rate truncated
                // to an int. For example, a total of 50000 at 2.5 percent gives ceil(500 × 2.5) =
                // 1250. With no presenter the total counts as 0, so a percentage fee comes out as
                // 0.
                int price = (int) (method.getIssuerRateType().equalsIgnoreCase("PERCENTAGE") ? Math.ceil(((presenter != null)? presenter.getTotalPrice() : 0.0)/100.0 * method.getIssuerPercentRate()) : method.getIssuerFlatRate());
                // Tax is that percentage of the fee, rounded up: 11 percent of 1250 is 137.5,
                // which becomes 138, and the row shows the sum, 1388, formatted as a price.
                int taxPrice = (int) Math.ceil((method.getTaxPercentage() * price)/100.0);
                descView.setText("Biaya Layanan " + FormatUtils.formatPrice(price + taxPrice));
                AppUtils.loadImageWithPlaceholder(itemView.getContext(), method.getIconUrl(), R.drawable.ic_launcher, iconView);
            }
        }
    }
}
