/*
 * Binds rows of recorded HTTP transactions into a RecyclerView, with items diffed by
 * TransactionDiffCallback, and tracks a multi-selection of transaction ids. Colors and the theme's
 * selectable background are resolved once in the constructor and reused on every bind. Each view
 * holder records the id it is bound to. A click reports that id, or in selection mode reports it
 * through the long-click callback and toggles it. A long click always reports and toggles.
 * Toggling edits the shared selectedIds set and rebinds that row, which redraws its background
 * from the set.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction;

import java.text.DateFormat;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * This adapter is used to show a list of stored HTTP transactions.
 */
public final class TransactionAdapter extends ListAdapter<com.chuckerteam.chucker.internal.data.entity.a, TransactionAdapter.TransactionViewHolder> {
    /**
     * Filled from the theme's selectableItemBackground attribute; its resourceId becomes the
     * background of unselected rows.
     */
    public final TypedValue selectableBackground;
    /**
     * Text colors that applyStatusColor chooses from, based on transaction state and status code.
     */
    public final int defaultColor;
    public final int requestedColor;
    public final int errorColor;
    public final int status500Color;
    public final int status400Color;
    public final int status300Color;
    /**
     * Background color for rows whose id is in selectedIds.
     */
    public final int multipleSelectionColor;

    public final UnaryCallback<Long, Unit> onTransactionClick;
    public final UnaryCallback<Long, Unit> onTransactionLongClick;

    /**
     * Ids of selected transactions; a LinkedHashSet keeps insertion order and ignores duplicates,
     * and updateBackground reads it during every bind.
     */
    public final Set<Long> selectedIds;
    /**
     * When true, a plain click toggles selection like a long click; setSelectionMode changes it
     * without rebinding any row.
     */
    public boolean selectionMode;

    public TransactionAdapter(Context context, UnaryCallback<? super Long, Unit> onTransactionClick, UnaryCallback<? super Long, Unit> onTransactionLongClick) {
        super(TransactionDiffCallback.INSTANCE);
        this.onTransactionClick = (UnaryCallback<Long, Unit>) onTransactionClick;
        this.onTransactionLongClick = (UnaryCallback<Long, Unit>) onTransactionLongClick;

        selectedIds = new LinkedHashSet<>();

        defaultColor = ContextCompat.getColor(context, Colors.chucker_status_default);
        requestedColor = ContextCompat.getColor(context, Colors.chucker_status_requested);
        errorColor = ContextCompat.getColor(context, Colors.chucker_status_error);
        status500Color = ContextCompat.getColor(context, Colors.chucker_status_500);
        status400Color = ContextCompat.getColor(context, Colors.chucker_status_400);
        status300Color = ContextCompat.getColor(context, Colors.chucker_status_300);
        multipleSelectionColor = ContextCompat.getColor(context, Colors.chucker_status_multiple_selection);

        selectableBackground = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectableBackground, true);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateSelection(List<Long> selectedIds) {
        this.selectedIds.clear();
        this.selectedIds.addAll(selectedIds);
        notifyDataSetChanged();
    }

    public final void setSelectionMode(boolean mode){
        selectionMode = mode;
    }

    /**
     * Empties the selection and rebinds each row that held a formerly selected id, so its
     * background reverts. The snapshot is taken first because the set is cleared before the loop
     * runs. Ids no longer in the current list are skipped. Example: selection {7, 9} with list ids
     * [3, 9, 5] notifies only position 1.
     */
    public final void refreshSelectedItems() {
        Iterable<Long> ids = CollectionHelpers.copyOf(selectedIds);
        selectedIds.clear();

        for (long id : ids) {
            // Linear search of the current list for the item with this id; position stays -1 when
            // nothing matches.
            int position = -1;
            List<com.chuckerteam.chucker.internal.data.entity.a> currentList = getCurrentList();
            Iterator<com.chuckerteam.chucker.internal.data.entity.a> it = currentList.iterator();
            int i2 = 0;
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().g() == id) {
                    position = i2;
                    break;
                } else {
                    i2++;
                }
            }

            if (position != -1) notifyItemChanged(position);
        }
    }

    @Override public void onBindViewHolder(TransactionViewHolder holder, int position) {
        Object item = getItem(position);
        holder.bind((com.chuckerteam.chucker.internal.data.entity.a) item);
    }

    @Override public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The binding is inflated without attaching to the parent, since RecyclerView attaches the
        // row itself.
        TransactionItemBinding itemBinding = TransactionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TransactionViewHolder(itemBinding);
    }

    public final class TransactionViewHolder extends RecyclerView.ViewHolder {
        public final TransactionItemBinding binding;
        /**
         * Id from the last bind; it is null until the first bind, so clicks on a row before then
         * are ignored.
         */
        public Long transactionId;

        public TransactionViewHolder(TransactionItemBinding itemBinding) {
            super(itemBinding.getRoot());
            binding = itemBinding;

            // Intercept clicks on the whole view port and dispatch them
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (transactionId == null) return;
                    long id = transactionId;

                    if (selectionMode) {
                        onTransactionLongClick.invoke(transactionId);
                        toggleSelection(id);
                    } else {
                        onTransactionClick.invoke(transactionId);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves a long press on a not-yet-bound row unconsumed.
                    if (transactionId == null) return false;

                    long id = transactionId;
                    onTransactionLongClick.invoke(transactionId);
                    toggleSelection(id);
                    return true;
                }
            });
        }

        @SuppressLint("SetTextI18n")
        public final void bind(com.chuckerteam.chucker.internal.data.entity.a transaction) {
            // The id is stored first so the click handlers and the background choice refer to this
            // transaction.
            transactionId = transaction.g();
            updateBackground(transaction.g());
            TransactionItemBinding binding = this.binding;

            TransactionItemHelper.applyExtras(binding, transaction.e(), transaction.d());

            binding.path.setText(transaction.h() + " " + transaction.c(false));
            binding.host.setText(transaction.f());

            // Formatted with the default locale's time-only DateFormat.
            String dateInstance = DateFormat.getTimeInstance().format(transaction.i());
            binding.time.setText(dateInstance);

            setStatusIcon(transaction.m() ? new StatusIcon.Secure() : new StatusIcon.Insecure());
            // Code, duration and size are filled only for Complete transactions and blanked
            // otherwise, so a recycled row does not keep text from an earlier binding.
            if (transaction.k() == HttpTransaction.a.Complete) {
                binding.code.setText(String.valueOf(transaction.j()));
                binding.duration.setText(transaction.b());
                binding.size.setText(transaction.l());
            } else {
                binding.code.setText("");
                binding.duration.setText("");
                binding.size.setText("");
            }

            // For a Failed transaction, the blank code field is replaced with the marker text
            // "!!!".
            if (transaction.k() == HttpTransaction.a.Failed) {
                binding.code.setText("!!!");
            }
            applyStatusColor(transaction);
        }

        /**
         * Loads the icon drawable and tints it with the icon's color resource, both resolved
         * through the row's context.
         */
        public final void setStatusIcon(StatusIcon statusIcon) {
            binding.statusIcon.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(),
                    statusIcon.getIconRes()));
            ImageViewCompat.setImageTintList(binding.statusIcon,
                    ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(),
                            statusIcon.getColorRes())));
        }

        /**
         * Picks one color for the code and path text. Failed and Requested states are checked
         * first, then a missing j() value falls back to the default, then the number is bucketed.
         * Example: 404 is below 500 but at least 400, so it gets status400Color, while 204 gets
         * defaultColor.
         */
        public final void applyStatusColor(com.chuckerteam.chucker.internal.data.entity.a transaction) {
            int color;
            if (transaction.k() == HttpTransaction.a.Failed) {
                color = errorColor;
            } else if (transaction.k() == HttpTransaction.a.Requested) {
                color = requestedColor;
            } else if (transaction.j() == null) {
                color = defaultColor;
            } else {
                Integer statusCode = transaction.j();
                if (statusCode.intValue() >= 500) {
                    color = status500Color;
                } else {
                    Integer statusCode1 = transaction.j();
                    if (statusCode1.intValue() >= 400) {
                        color = status400Color;
                    } else {
                        Integer statusCode2 = transaction.j();
                        if (statusCode2.intValue() >= 300) {
                            color = status300Color;
                        } else {
                            color = defaultColor;
                        }
                    }
                }
            }

            binding.code.setTextColor(color);
            binding.path.setTextColor(color);
        }

        /**
         * Flips the id's membership in the shared set and rebinds this row; the rebind runs
         * updateBackground, which repaints the row for its new state.
         */
        public final void toggleSelection(long id) {
            if (selectedIds.contains(id)) {
                selectedIds.remove(id);
            } else {
                selectedIds.add(id);
            }

            notifyItemChanged(getAdapterPosition());
        }

        /**
         * Selected rows get a solid color; other rows get the theme's selectable background back,
         * which also removes the color after a row is deselected.
         */
        public final void updateBackground(long id) {
            if (selectedIds.contains(id)) {
                this.itemView.setBackgroundColor(multipleSelectionColor);
            } else {
                this.itemView.setBackgroundResource(selectableBackground.resourceId);
            }
        }
    }
}
