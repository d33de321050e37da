package unnamed;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The contents tab of ListOfContentActivity: the table of contents the reader set for the open
 * book. Choosing an entry posts the notification "toc_on_select" with the entry's index.
 */
public final class ContentFragment extends Fragment {

    private static final List<String> entries = new ArrayList<>();

    /** Called by the reader when it opens a book. */
    public static synchronized void setEntries(List<String> titles) {
        entries.clear();
        entries.addAll(titles);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_list_of_content, container, false);
        RecyclerView list = view.findViewById(ViewIds.trv_toc);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        synchronized (ContentFragment.class) {
            list.setAdapter(new EntryAdapter(new ArrayList<>(entries), "toc_on_select"));
        }
        return view;
    }

    /**
     * One line of text per entry; a tap posts tag with the entry's index.
     */
    static final class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.Holder> {
        private final List<String> items;
        private final String tag;

        EntryAdapter(List<String> items, String tag) {
            this.items = items;
            this.tag = tag;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    parent.getResources().getDisplayMetrics());
            text.setPadding(padding, padding, padding, padding);
            text.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(text);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.text.setText(items.get(position));
            holder.text.setOnClickListener(v -> {
                int index = holder.getBindingAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    NotificationsKt.postNotification(tag, index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static final class Holder extends RecyclerView.ViewHolder {
            final TextView text;

            Holder(TextView text) {
                super(text);
                this.text = text;
            }
        }
    }
}
