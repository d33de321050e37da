/*
 * Handles the delete button of the bookmark list dialog. It asks for confirmation, and on OK it
 * walks the adapter's items and hands a bookmark record for each checked item's page to the shared
 * bookmark store. It then drops those items from the list and refreshes both the list and the
 * reader's bookmark checkbox. The owning fragment and its enclosing list dialog are held so that
 * the list can be closed once it becomes empty.
 */
package com.dorbetec.garut;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.dorbetec.garut.model.CollectionBookmarkModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppUtils2;

public class BookmarkRemoveClickListener implements View.OnClickListener {
    public final PageReaderActivity.BookmarkDialogFragment owner;
    public final AlertDialog parentDialog;

    public BookmarkRemoveClickListener(PageReaderActivity.BookmarkDialogFragment owner, AlertDialog parentDialog) {
        this.owner = owner;
        this.parentDialog = parentDialog;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = AppUtils2.createCommonDialog(owner.getActivity(), "modeCancelOK", R.string.reading_bookmark_history_dialog_remove_confirmation_title, R.string.reading_bookmark_history_dialog_remove_confirmation_message, false);
        dialog.findViewById(R.id.dialog_common_ok).setOnClickListener(v2 -> {
            // Checked items are gathered first and removed in a second pass, because removing
            // entries while indexing through the same list would shift later items down and skip
            // one.
            List<PageReaderActivity.BookmarkAdapter.BookmarkItem> itemsToRemove = new ArrayList<>();
            for (int i = 0; i < PageReaderActivity.BookmarkDialogFragment.getBookmarkAdapter(owner).items.size(); i++) {
                if (PageReaderActivity.BookmarkDialogFragment.getBookmarkAdapter(owner).items.get(i).checked) {
                    PageReaderActivity.BookmarkAdapter.BookmarkItem item = PageReaderActivity.BookmarkDialogFragment.getBookmarkAdapter(owner).items.get(i);
                    // Each record carries the publication id, the item's one-based page, an empty
                    // string and the current time.
                    CollectionBookmarkModel bookmark = new CollectionBookmarkModel(PageReaderActivity.getPublicationId(), item.page, "", new Date());
                    PageReaderActivity.getBookmarkStore().addBookmark(bookmark);
                    itemsToRemove.add(item);
                }
            }
            for (int i = 0; i < itemsToRemove.size(); i++) {
                PageReaderActivity.BookmarkDialogFragment.getBookmarkAdapter(owner).items.remove(itemsToRemove.get(i));
            }
            PageReaderActivity.BookmarkDialogFragment.getBookmarkAdapter(owner).notifyDataSetChanged();
            PageReaderActivity.updateBookmarkCheckbox(PageReaderActivity.BookmarkDialogFragment.getHost(owner), PageReaderActivity.getMenuView());

            // When no items remain, the open flag is cleared and the list dialog is closed. In
            // every case selection mode is then switched off, which hides the delete button again.
            if (PageReaderActivity.BookmarkDialogFragment.getBookmarkAdapter(owner).items.size() == 0) {
                PageReaderActivity.setBookmarkDialogState(false);
                parentDialog.dismiss();
            }
            PageReaderActivity.BookmarkDialogFragment.setSelectionMode(owner, false);
            dialog.dismiss();
        });
        dialog.show();
    }
}
