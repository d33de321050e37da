/*
 * Backs the inbox list: holds one MessageItem per fetched message, builds each row's title, body
 * and timestamp from the message's inbox type, and routes taps either to detail screens or, in
 * selection mode, to toggling selection. Pages come in through addMessages, which also ends the
 * load-more state and reveals the list. Deletion is optimistic: removeSelected snapshots messages
 * into originalMessages and drops the selected rows, deleteSelected then reads the selected ids
 * from that snapshot and calls the inbox service, and restoreMessages puts the snapshot back when
 * the call fails. The context is cast to InboxActivity for the select-all checkbox and the
 * publication screen, so the adapter only works inside that activity.
 */
package com.dorbetec.garut.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.costum.android.widget.LoadMoreListView;
import com.google.gson.reflect.TypeToken;
import com.dorbetec.garut.DetailPublication2Activity;
import com.dorbetec.garut.InboxActivity;
import com.dorbetec.garut.R;
import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.TransactionHistory;
import com.dorbetec.garut.model.request.InboxDeleteRequest;
import com.dorbetec.garut.model.response.InboxDeleteResponse;
import com.dorbetec.garut.model.response.InboxMultipleDeleteResponse;
import com.dorbetec.garut.model.response.InboxResponse;
import com.dorbetec.garut.model.response.RedeemVoucherResponse;
import com.dorbetec.garut.view.BookDetailActivity;
import com.dorbetec.garut.view.TransactionDetailActivity;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Analytics;
import unnamed.DebugLog;
import unnamed.InboxService;
import com.google.gson.Gson;
import unnamed.PreferenceStore;

public class RowNotificationAdapter extends BaseAdapter {

    /**
     * Overwritten on every getView call, so it refers to the most recently bound row, not to any
     * particular position.
     */
    public View rowView;
    /**
     * May be null; updateLoadingState hides it only when it is present and visible.
     */
    public ProgressBar progressBar;
    /**
     * Number of rows dropped by the latest removeSelected call; reset to zero at the start of each
     * call.
     */
    public int deletedCount = 0;

    /**
     * Notified only from the batch-delete success path, when no messages are left afterwards.
     */
    public interface EmptyListener {
        void onEmpty();
    }

    /**
     * Pairs a server message with its selection flag, so selection stays with the data rather than
     * with a recycled row view.
     */
    public static class MessageItem {
        public InboxResponse.InboxMessage message;
        public boolean selected = false;

        /**
         * Items built from a server page always start unselected.
         */
        public MessageItem(InboxResponse.InboxMessage message) {
            this(message, false);
        }

        public MessageItem(InboxResponse.InboxMessage message, boolean selected) {
            this.message = message;
            this.selected = selected;
        }

        public InboxResponse.InboxMessage getMessage2() {
            return message;
        }
    }

    /**
     * Rows currently shown; getCount, getItem and getView all index into this list by position.
     */
    public List<MessageItem> messages = new ArrayList<>();
    /**
     * Snapshot filled by removeSelected; getSelectedIds reads selection from it and
     * restoreMessages copies it back into messages.
     */
    public List<MessageItem> originalMessages = new ArrayList<>();
    /**
     * Held only around each single add in addMessages.
     */
    public final Object messagesLock = new Object();

    public Context context;
    public EmptyListener listener;
    /**
     * When true, row taps toggle selection and checkboxes are shown; when false, taps open detail
     * screens.
     */
    public boolean selectionMode = false;

    /**
     * Static, so it is created once from the application context; getView inflates rows with the
     * adapter's own context.
     */
    public static LayoutInflater inflater = null;
    /**
     * Used only by deleteSelected for the single and batch delete calls.
     */
    public InboxService service;
    /**
     * May be null; updateLoadingState checks it before each use.
     */
    public LoadMoreListView listView;
    /**
     * Reused for every package row through setTime instead of being allocated per bind.
     */
    public Date startDate = new Date();
    public Date expiryDate = new Date();
    /**
     * Created in the constructor with no explicit locale or time zone, so they follow the device
     * defaults.
     */
    public SimpleDateFormat dayMonthFormat;
    public SimpleDateFormat yearFormat;
    public SimpleDateFormat fullDateFormat;
    /**
     * Replaced with a new builder for each transaction row and then handed to that row's text
     * view.
     */
    public SpannableStringBuilder transactionText = new SpannableStringBuilder();

    /**
     * listView and progressBar may be null, because updateLoadingState skips whichever one is
     * missing.
     */
    public RowNotificationAdapter(Context context, InboxService service, LoadMoreListView listView, ProgressBar progressBar) {
        this.context = context;
        initInflater(context);
        this.service = service;
        this.listView = listView;
        this.progressBar = progressBar;
        dayMonthFormat = new SimpleDateFormat("dd MMM");
        yearFormat = new SimpleDateFormat("yyyy");
        fullDateFormat = new SimpleDateFormat("dd MMM yyyy");
    }

    /**
     * Logs one DELETE_MESSAGE event per selected id, reusing a single map so each event carries
     * only the current id under message_id. The ids come from the removeSelected snapshot, not
     * from the visible list.
     */
    public final void trackDeletedMessages() {
        List<String> list = getSelectedIds();
        if (list != null) {
            Map<String, String> logData = new HashMap<>();
            for (String messageId : list) {
                logData.put("message_id", messageId);
                Analytics.logEvent("DELETE_MESSAGE", logData);
            }
        }
    }

    public static void initInflater(Context context) {
        // Only the first call creates the inflater; every later adapter reuses it whatever context
        // it is given.
        if (inflater == null) {
            inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * One selected id goes through the single delete call, several through one batch request, and
     * zero ids send nothing. The rows were already removed by removeSelected, so success only
     * shows a toast while failure restores the snapshot.
     */
    public void deleteSelected() {
        List<String> ids = getSelectedIds();

        if (ids.size() == 1) {
            service.deleteInbox(ids.get(0), new Callback<InboxDeleteResponse>() {
                @Override
                public void success(InboxDeleteResponse inboxDeleteResponse, Response response) {
                    // Logged whenever the HTTP call succeeds, before the result code is checked.
                    trackDeletedMessages();
                    // A nonzero result code counts as a failure and brings the removed rows back.
                    if (inboxDeleteResponse.getResultCode() == 0) {
                        Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
                    } else {
                        restoreMessages();
                        Toast.makeText(context, "Delete failure, please try again later.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    restoreMessages();
                    Toast.makeText(context, "Delete failure, please try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (ids.size() > 1) {
            InboxDeleteRequest inboxDeleteRequest = new InboxDeleteRequest();
            inboxDeleteRequest.setIdList(ids);
            service.deleteInboxes(inboxDeleteRequest, new Callback<InboxMultipleDeleteResponse>() {
                @Override
                public void success(InboxMultipleDeleteResponse inboxDeleteResponse, Response response) {
                    trackDeletedMessages();
                    if (inboxDeleteResponse.getResultCode() == 0) {
                        // Overall code 0 can still include failed items; any nonzero per-item code
                        // changes only the toast, and the rows stay removed.
                        boolean success = true;
                        for (InboxMultipleDeleteResponse.Data data : inboxDeleteResponse.getData()) {
                            if (data.getResultCode() != 0) {
                                success = false;
                                break;
                            }
                        }
                        if (success) {
                            Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Delete failure", Toast.LENGTH_SHORT).show();
                        }
                    } else  {
                        restoreMessages();
                        Toast.makeText(context, "Delete failure, please try again later.", Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both result-code branches of a batch response, but not from the
                    // failure callback or the single-delete path.
                    if (messages.isEmpty()) {
                        listener.onEmpty();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    restoreMessages();
                    Toast.makeText(context, "Delete failure, please try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Switches between three lines and maxLines: a view at exactly 3 gets maxLines and any other
     * value goes back to 3. With maxLines 8, the first call gives 8 and the next gives 3.
     */
    public final void applyMaxLines(TextView tvNotificationContent, int maxLines) {
        int currentNumberOfLines = tvNotificationContent.getMaxLines();
        tvNotificationContent.setMaxLines(currentNumberOfLines == 3 ? maxLines : 3);
    }

    /**
     * Reads the snapshot because the selected rows are already gone from messages by delete time;
     * before any removeSelected call the snapshot is empty, so the result is an empty list.
     */
    public List<String> getSelectedIds() {
        List<String> list = new ArrayList<>();
        for (MessageItem message : originalMessages) {
            if (message.selected) list.add(message.getMessage2().getId());
        }
        return list;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void updateLoadingState() {
        // Ends the load-more footer state, hides the first-load spinner and shows the list; each
        // step is skipped when its view is null.
        if (listView != null) {
            listView.onLoadMoreComplete();
        }

        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        if ((listView != null && listView.getVisibility() != View.VISIBLE)) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    // Checks the "select all" box only when every message is selected.
    public final void updateSelectAllCheckBox2() {
        DebugLog.info("RowNotificationAdapter", "updateSelectAllCheckBox() messageCollection.size = "+ messages.size());
        // Starts false, so an empty list leaves the box unchecked; the loop stops at the first
        // unselected item.
        boolean selectAll = false;
        for (MessageItem message : messages) {
            DebugLog.info("RowNotificationAdapter", "message [" + message.selected + "] = " + message.getMessage2());
            selectAll = message.selected;
            if (!selectAll) break;
        }
        ((InboxActivity) context).setAllCheckBox(selectAll);
    }

    public int getCount() {
        return messages.size();
    }

    public Object getItem(int position) {
        return messages.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so position is the only row identity.
        return 0;
    }

    public void clearMessages() {
        if (messages != null) {
            messages.clear();
        }
    }

    public void removeSelected() {
        // Snapshots the full list before removing anything, so restoreMessages and getSelectedIds
        // can still see the removed rows. With 5 rows and 2 selected, the snapshot holds 5,
        // messages keeps 3 and deletedCount becomes 2.
        deletedCount = 0;
        originalMessages.clear();
        originalMessages.addAll(messages);
        Iterator<MessageItem> itr = messages.listIterator();
        while (itr.hasNext()) {
            MessageItem message = itr.next();
            if (message.selected) {
                itr.remove();
                deletedCount++;
            }
        }
        notifyDataSetChanged();
    }

    public void restoreMessages() {
        messages.clear();
        messages.addAll(originalMessages);
        // Restored rows come back unselected, so a retry needs a fresh selection.
        for (MessageItem message : messages) message.selected = false;
        notifyDataSetChanged();
    }

    /**
     * Read ids are stored as a JSON string set under the inboxactivitytag preference key; matching
     * messages get their read flag set, which makes getView hide their unread overlay. When
     * nothing is stored, no flag changes, but the list is still re-set and refreshed.
     */
    public void markReadMessages() {
        List<MessageItem> messageCopy = new ArrayList<>(messages);
        String json = PreferenceStore.getString2("inboxactivitytag");
        Gson parser = new Gson();
        if (json != null) {
            HashSet<String> readIds = parser.fromJson(json, new TypeToken<HashSet<String>>() {}.getType());
            for (MessageItem messageItem : messageCopy) {
                if (readIds.contains(messageItem.getMessage2().getId())) {
                    messageItem.getMessage2().setHasBeenRead(true);
                }
            }
        }
        messages.clear();
        messages.addAll(messageCopy);
        notifyDataSetChanged();
    }

    public void selectAll(boolean selectAll) {
        for (MessageItem message : messages) {
            message.selected = selectAll;
        }
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Leaving selection mode clears every flag; entering it keeps the current flags.
        if (!selectionMode) this.selectAll(false);
    }

    public void setEmptyListener(EmptyListener listener) {
        this.listener = listener;
    }

    /**
     * Appends one page and logs a single READ_MESSAGE event for it. The map is overwritten per
     * message, so the event carries only the last message's id, and an empty page logs an empty
     * map.
     */
    public void addMessages(InboxResponse response) {
        Map<String, String> logData = new HashMap<>();
        for (int i = 0; i < response.getData().size(); i++) {
            InboxResponse.InboxMessage message = response.getData().get(i);
            synchronized (messagesLock) {
                messages.add(new MessageItem(message));
                logData.put("message_id", message.getId());
                logData.put("state", "open");
            }
        }
        Analytics.logEvent("READ_MESSAGE", logData);
        updateLoadingState();
        notifyDataSetChanged();
    }

    /**
     * Reuses convertView when given, otherwise inflates row_notification. Every listener is
     * rebound on each call because the listeners capture this position and message.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InboxResponse.InboxMessage data = messages.get(position).getMessage2();
        rowView = convertView;
        if(convertView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.row_notification, null);
        }
        final View inbox = rowView.findViewById(R.id.inbox);
        final CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.ivNotificationDelete);
        final TextView contentView = (TextView) rowView.findViewById(R.id.tvNotificationContent);
        RelativeLayout notificationTransparent = (RelativeLayout) rowView.findViewById(R.id.notification_transparent);

        // Reset the checkbox of a recycled row outside selection mode
        if (!selectionMode) checkBox.setChecked(false);
        // A long press enters selection mode with this row preselected and shows the activity's
        // select-all layout.
        inbox.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                checkBox.setVisibility(View.VISIBLE);
                setSelectionMode(true);
                messages.get(position).selected = true;
                notifyDataSetChanged();
                ((InboxActivity) context).showAllCheckBoxLayout();
                updateSelectAllCheckBox2();
                return true;
            }
        });

        if(selectionMode){
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(messages.get(position).selected);
        } else{
            checkBox.setVisibility(View.GONE);
        }

        // The translucent overlay marks unread rows and is hidden once the message is flagged
        // read.
        if(data.isHasBeenRead()) {
            notificationTransparent.setVisibility(View.GONE);
        } else {
            notificationTransparent.setVisibility(View.VISIBLE);
        }

        Resources resources = context.getResources();
        // Types that match no branch below keep this title and an empty body.
        String title = "Information";
        String content = "";
        // The default is written back into the message, so later binds and the click handler see
        // the same type.
        if (data.getInboxType() == null) {
            data.setInboxType("TRANSACTION_NOTIFICATION");
        }

        // Order types other than SINGLE_PRODUCT and PACKAGE keep the default title and empty
        // content.
        if("ORDER_COMPLETED".equalsIgnoreCase(data.getInboxType())){
            if ("SINGLE_PRODUCT".equalsIgnoreCase(data.getMessage().getOrderType())) {
                String titleResult = resources.getString(R.string.inbox_title_one_edition_payment_success);
                title = String.format(titleResult, data.getMessage().getItemName(), data.getMessage().getEdition());
                // The voucher variant of the text is chosen only when a voucher code is present,
                // and it adds the code and the voucher amount.
                if(data.getMessage().getVoucherCode() == null) {
                    content = String.format(resources.getString(R.string.notif_completed_single_edition_order),
                            String.valueOf(data.getMessage().getOrderId()),
                            data.getMessage().getPaymentType(),
                            NumberFormat.getInstance().format(data.getMessage().getTotalPrice()));
                } else {
                    content = String.format(resources.getString(R.string.notif_completed_single_edition_order_with_voucher),
                            String.valueOf(data.getMessage().getOrderId()),
                            data.getMessage().getPaymentType(),
                            NumberFormat.getInstance().format(data.getMessage().getTotalPrice()),
                            data.getMessage().getVoucherCode(),
                            NumberFormat.getInstance().format(data.getMessage().getVoucherAmount()));
                }
            } else if("PACKAGE".equalsIgnoreCase(data.getMessage().getOrderType())) {
                String titleResult = resources.getString(R.string.inbox_title_package_payment_success);
                title = String.format(titleResult,
                        String.valueOf(data.getMessage().getTerm()),
                        data.getMessage().getItemName());
                StringBuilder date = new StringBuilder();
                startDate.setTime(data.getMessage().getStartTime());
                expiryDate.setTime(data.getMessage().getExpiryTime());
                date.append(dayMonthFormat.format(startDate));
                // The start year is printed only when it differs from the expiry year: across
                // years the range reads dd MMM yyyy - dd MMM yyyy, within one year dd MMM - dd MMM
                // yyyy.
                if(!yearFormat.format(startDate).equalsIgnoreCase(yearFormat.format(expiryDate))){
                    date.append(" " + yearFormat.format(startDate));
                }
                date.append(" - ");
                date.append(dayMonthFormat.format(expiryDate));
                date.append(" " + yearFormat.format(expiryDate));
                if(data.getMessage().getVoucherCode() == null) {
                    content = String.format(resources.getString(R.string.notif_completed_package_edition_order),
                            String.valueOf(data.getMessage().getOrderId()),
                            data.getMessage().getPaymentType(),
                            NumberFormat.getInstance().format(data.getMessage().getTotalPrice()),
                            date.toString());
                } else{
                    content = String.format(resources.getString(R.string.notif_completed_package_edition_order_with_voucher),
                            String.valueOf(data.getMessage().getOrderId()),
                            data.getMessage().getPaymentType(),
                            NumberFormat.getInstance().format(data.getMessage().getTotalPrice()),
                            date.toString(),
                            data.getMessage().getVoucherCode(),
                            NumberFormat.getInstance().format(data.getMessage().getVoucherAmount()));
                }
            }

        } else if("PROMO".equalsIgnoreCase(data.getInboxType())) {
            title = resources.getString(R.string.inbox_title_promo);
            content = data.getMessage().getMessage();
        } else if("PUBLICATION_RELEASED".equalsIgnoreCase(data.getInboxType())) {
            title = resources.getString(R.string.inbox_title_publication_released);
            content = String.format(resources.getString(R.string.notif_new_content), data.getMessage().getPublications());
        } else if("SUBSCRIPTION_EXPIRED".equalsIgnoreCase(data.getInboxType())) {
            title = resources.getString(R.string.inbox_title_subscription_expired);
            content = String.format(resources.getString(R.string.notif_promo), data.getMessage().getPublisher(), data.getMessage().getRemainingDays());
        } else if("DOWNLOAD_ACTIVITY".equalsIgnoreCase(data.getInboxType())) {
            title = resources.getString(R.string.inbox_title_download_activity);
            content = String.format(resources.getString(R.string.notif_activate));
        } else if("CUSTOM_MESSAGE".equalsIgnoreCase(data.getInboxType())) {
            title = resources.getString(R.string.inbox_title_custom_message);
            content = data.getMessage().getNotificationMessage();
        } else if("UNSUBSCRIBE".equalsIgnoreCase(data.getInboxType())) {
            title = resources.getString(R.string.inbox_title_unsubscribe);
            content = String.format(resources.getString(R.string.notif_unsubscribe),
                    String.valueOf(data.getMessage().getOrderId()),
                    data.getMessage().getRequester(),
                    fullDateFormat.format(new Date(data.getMessage().getTimestamp())));
        } else if("VOUCHER_REDEEM".equalsIgnoreCase(data.getInboxType())) {
            title = resources.getString(R.string.inbox_title_voucher);
            RedeemVoucherResponse.Promo promo = data.getMessage().getPromo();
            // A missing promo gives a validity of 0, which is formatted like any other timestamp.
            long validity = (promo != null) ? promo.getExpiredDate() : 0;

            String voucherValidity = String.format(resources.getString(R.string.notif_voucher),
                    DateUtils.getRelativeDateTimeString(context, validity, DateUtils.DAY_IN_MILLIS, DateUtils.DAY_IN_MILLIS, 0).toString().replace("0 days ago", "Today"));

            String contentResult = resources.getString(R.string.congrats_body);
            StringBuffer buff = new StringBuffer(contentResult);
            // Each publication name goes on its own line between the congratulation text and the
            // validity line.
            for(Publication publication : data.getMessage().getPublication()) {
                buff.append("\n" +"- " +publication.getName());
            }
            buff.append("\n" +voucherValidity);
            buff.append("\n" +resources.getString(R.string.congrats_end));
            content = buff.toString();
        } else if("CONTENT_NOTIFICATION".equalsIgnoreCase(data.getInboxType())) {
            title = resources.getString(R.string.inbox_title_content);
            content = data.getMessage().getNotificationMessage();
        }else if("TRANSACTION_NOTIFICATION".equalsIgnoreCase(data.getInboxType())) {
            title = data.getMessage().getNotificationTitle();
            transactionText = new SpannableStringBuilder();
            transactionText.append("Pembayaran untuk transaksi ");
            SpannableString id = new SpannableString(data.getMessage().getTransactionId());
            id.setSpan(new ForegroundColorSpan(resources.getColor(R.color.blue_primary)), 0, id.length(), 0);
            transactionText.append(id);
            // Any status other than completed, ignoring case, is shown as failed and has no
            // product name.
            if(data.getMessage().getTransactionStatus().equalsIgnoreCase("completed")){
                transactionText.append(" berhasil. ");
                transactionText.append("Baca ");
                SpannableString productName = new SpannableString(data.getMessage().getProductName());
                productName.setSpan(new ForegroundColorSpan(resources.getColor(R.color.blue_primary)), 0, productName.length(), 0);
                transactionText.append(productName);
                transactionText.append(" sekarang.");
            }else{
                transactionText.append(" gagal.");
            }

        }

        // Content notifications are shown in blue; every other type resets the color, the
        // underline flag and the click listener a recycled row might still carry.
        if ("CONTENT_NOTIFICATION".equalsIgnoreCase(data.getInboxType())) {
            data.getMessage().getNotificationProductId();
            int blue = ContextCompat.getColor(context, R.color.blue_primary);
            contentView.setTextColor(blue);
        } else {
            contentView.setPaintFlags(contentView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            int black = ContextCompat.getColor(context, R.color.primary_text_black);
            contentView.setTextColor(black);
            contentView.setOnClickListener(null);
        }


        TextView tvNotificationTitle = (TextView) rowView.findViewById(R.id.tvNotificationTitle);
        TextView tvNotificationTime = (TextView) rowView.findViewById(R.id.tvNotificationTime);
        // The title is parsed as HTML and flattened to plain text, so markup is dropped and
        // entities are decoded.
        tvNotificationTitle.setText(Html.fromHtml(title).toString());

        // Only a type exactly equal to TRANSACTION_NOTIFICATION uses the spanned text; every other
        // row shows content.
        if(data.getInboxType().equals("TRANSACTION_NOTIFICATION")){
            contentView.setText(transactionText, TextView.BufferType.SPANNABLE);
        }else{
            contentView.setText(content);
        }




        final View expander = rowView.findViewById(R.id.ivExpandText);
        final RowNotificationAdapter adapter = this;
        // Shared by the row container and the text through ExpandRunnable. In selection mode it
        // toggles this row; otherwise it opens book detail for completed transactions, a failed
        // transaction detail for other transactions, or the publication for content notifications,
        // and it does nothing for any other type.
        final View.OnClickListener listener = v -> {
            if(selectionMode) {
                messages.get(position).selected = !messages.get(position).selected;
                checkBox.setChecked(messages.get(position).selected);
                updateSelectAllCheckBox2();
            }else {
                if("TRANSACTION_NOTIFICATION".equalsIgnoreCase(data.getInboxType())){
                    if(data.getMessage().getTransactionStatus().equalsIgnoreCase("completed")){
                        Intent intent = new Intent(context, BookDetailActivity.class);
                        intent.putExtra("OPEN_BOOK_DETAIL", true);
                        // The product id is narrowed to int for the book_id extra.
                        intent.putExtra("book_id", (int)data.getMessage().getProductId());
                        context.startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, TransactionDetailActivity.class);
                        TransactionHistory transactionHistory = new TransactionHistory(data.getMessage().getTransactionId());
                        transactionHistory.setTransactionStatus("failed");
                        // Only the transaction id and a failed status are serialized for the
                        // detail screen.
                        intent.putExtra("TRANSACTION_DETAIL", new Gson().toJson(transactionHistory));
                        context.startActivity(intent);
                    }
                }else if("CONTENT_NOTIFICATION".equalsIgnoreCase(data.getInboxType())) {
                    final long contentId = data.getMessage().getNotificationProductId();
                    Map<String, String> logData = new HashMap<String, String>();
                    logData.put("product_id", String.valueOf(contentId));
                    logData.put("notification_id", String.valueOf(data.getMessage().getNotificationId()));
                    Analytics.logEvent("CONTENT_INBOX_CLICK", logData);
                    DetailPublication2Activity.openPublicationById((InboxActivity) context, (int) contentId);
                }
            }
        };

        // Until the posted task runs, the row container keeps whatever click listener the recycled
        // view already had.
        contentView.post(new ExpandRunnable(adapter, contentView, inbox, listener, expander));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.info("RowNotificationAdapter", "ivNotificationDelete.setOnClickListener()");
                // Outside selection mode the checkbox is hidden and taps change nothing; the
                // checkbox toggles its own checked state, so only the flag is updated here.
                final boolean isChecked = selectionMode;
                if(isChecked) {
                    messages.get(position).selected = !messages.get(position).selected;
                    updateSelectAllCheckBox2();
                }

            }
        });

        // A local formatter that hides the field of the same name; creation times are always shown
        // in GMT+7, whatever the device time zone.
        SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        fullDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        Date date = new Date(data.getCreatedTime());
        String dateStr = fullDateFormat.format(date);
        tvNotificationTime.setText(dateStr);
        return rowView;
    }
}
