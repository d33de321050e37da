/*
 * Deferred row task that the adapter posts to a row's text view; it attaches the row's shared
 * click handler and lets the expander switch the adapter's three-line limit for this text.
 */
package com.dorbetec.garut.ui.adapter;

import android.view.View;
import android.widget.TextView;

// Runs after layout: wires the row click listeners and shows the expander for texts longer than three lines.
public class ExpandRunnable implements Runnable {

    public final RowNotificationAdapter adapter;
    public final TextView textView;
    public final View inboxView;
    public final View.OnClickListener listener;
    public final View expandView;

    public ExpandRunnable(RowNotificationAdapter adapter,
                   TextView tvNotificationContent,
                   View inbox,
                   View.OnClickListener listener,
                   View ivExpandText) {
        this.adapter = adapter;
        this.textView = tvNotificationContent;
        this.inboxView = inbox;
        this.listener = listener;
        this.expandView = ivExpandText;
    }

    @Override
    public void run() {
        // Read once when the task runs and kept by the expander handler as the expanded line
        // limit.
        int numberOfLines = textView.getLineCount();
        inboxView.setOnClickListener(listener);
        textView.setOnClickListener(listener);
        expandView.setOnClickListener(v -> {
            if (numberOfLines > 3) {
                expandView.setSelected(!expandView.isSelected());
                // applyMaxLines switches between 3 and numberOfLines: with 7 lines, a view limited
                // to 3 grows to 7, and the next tap shrinks it back to 3.
                adapter.applyMaxLines(textView, numberOfLines);
            }
        });
        // Selection mode hides the expander even for long texts, so it never competes with
        // selection taps.
        if (textView.getLineCount() > 3 && !adapter.isSelectionMode()) {
            expandView.setVisibility(View.VISIBLE);
        } else {
            expandView.setVisibility(View.GONE);
        }
    }

}
