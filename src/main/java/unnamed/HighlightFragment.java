package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The highlights tab of ListOfContentActivity: the highlights the reader set for the open book.
 * Choosing one posts the notification "highlight_on_select" with its index.
 */
public final class HighlightFragment extends Fragment {

    private static final List<String> entries = new ArrayList<>();

    /** Called by the reader when it opens a book. */
    public static synchronized void setEntries(List<String> highlights) {
        entries.clear();
        entries.addAll(highlights);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_highlight, container, false);
        RecyclerView list = view.findViewById(ViewIds.trv_highlight);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        synchronized (HighlightFragment.class) {
            list.setAdapter(new ContentFragment.EntryAdapter(new ArrayList<>(entries), "highlight_on_select"));
        }
        return view;
    }
}
