/*
 * Shows the details of one transaction and lets the user recheck the status of a pending payment.
 * On every resume a TransactionDetailPresenter is built from the launching intent and started, and
 * it calls back showTransactionDetail, which inflates one of three layouts by status and wires the
 * copy, book and payment actions. Pressing "Cek Status" asks the BookViewModel for request code 3,
 * and observeTransactionStatus reacts to the result with a dialog, or submits a transaction report
 * through RestProxy and cancels payment reminders. A download event subscription, opened in
 * onCreate and disposed in onDestroy, only logs the reader's download results.
 */
package com.dorbetec.garut.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.Author;
import com.dorbetec.garut.model.TransactionDetail;
import com.dorbetec.garut.model.TransactionHistory;
import com.dorbetec.garut.model.request.TransactionReportRequest;
import com.dorbetec.garut.model.response.TransactionReportRequestModel;
import com.dorbetec.garut.model.response.TransactionReportResponse;
import com.dorbetec.garut.utility.GlobalApplication;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

import moco.drm.reader.MocoDRMReaderApp;
import moco.drm.reader.model.PaymentInvoiceModel;
import moco.drm.reader.model.download.DownloadFailedModel;
import moco.drm.reader.model.download.DownloadSuccessModel;
import moco.drm.reader.utils.ResponseHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.AppUtils3;
import unnamed.BookViewModel;
import unnamed.DebugLogger;
import unnamed.DownloadEvent;
import unnamed.DownloadEventFilter;
import unnamed.DownloadEventType;
import unnamed.EventBus;
import unnamed.Analytics;
import unnamed.PaymentReminderManager;
import unnamed.RestProxy;
import unnamed.SessionStore;
import unnamed.TransactionDetailArgs;
import unnamed.TransactionDetailPresenter;
import unnamed.TransactionDetailView;
import unnamed.ViewModelFactory;

/**
 * Implements TransactionDetailView so the presenter can push loaded data into
 * showTransactionDetail.
 */
public class TransactionDetailActivity extends AppCompatActivity implements TransactionDetailView {

    /**
     * Replaced with a new instance on every onResume, so each return to the screen reloads the
     * detail.
     */
    public TransactionDetailPresenter presenter;
    /**
     * Its LiveData carries the results of requestById; it is assigned in initViewModel, so
     * observeTransactionStatus must run after that call.
     */
    public BookViewModel viewModel;
    /**
     * Taken from the reader singleton when the activity is constructed; showTransactionDetail
     * still null-checks it before use.
     */
    public final MocoDRMReaderApp reader = MocoDRMReaderApp.Companion.getInstance();
    /**
     * Set during onCreate and disposed in onDestroy, so onDestroy depends on onCreate having
     * reached subscribeDownloadEvents.
     */
    private Disposable downloadSubscription;


    /**
     * Subscribe downloading event of Moco DRM Reader
     */
    private void subscribeDownloadEvents() {
        // The cast to DownloadEvent throws if the filter ever lets another object through. Events
        // whose type is neither success nor failed match neither branch and are ignored, and the
        // lambda returns null because the callback must return a value.
        downloadSubscription = EventBus.subscribe(new DownloadEventFilter(), o -> {
            DownloadEvent event = (DownloadEvent) o;
            if (event.getType().equals(DownloadEventType.success())) {
                DownloadSuccessModel payload = (DownloadSuccessModel) event.getPayload();
                String userId = payload.getUserId();
                String bookId = payload.getBookId();
                String path = payload.getFilePath();

                // Success and failure are only logged here; the detail view is not refreshed after
                // a download finishes.
                DebugLogger.log("success download book from " + getActivity().getClass().getSimpleName());
                DebugLogger.log("BookDownloadSuccess -> User ID: " + userId);
                DebugLogger.log("BookDownloadSuccess -> Book ID: " + bookId);
                DebugLogger.log("BookDownloadSuccess -> File Path: " + path);
                DebugLogger.log("----------------------------------------------");
            } else if (event.getType().equals(DownloadEventType.failed())) {
                DownloadFailedModel payload = (DownloadFailedModel) event.getPayload();
                String userId = payload.getUserId();
                String bookId = payload.getBookId();
                String reason = payload.getReason();

                DebugLogger.log("failed download book from " + getActivity().getClass().getSimpleName());
                DebugLogger.log("BookDownloadFailed -> User ID: " + userId);
                DebugLogger.log("BookDownloadFailed -> Book ID: " + bookId);
                DebugLogger.log("BookDownloadFailed -> Reason: " + reason);
                DebugLogger.log("----------------------------------------------");
            }
            return null;
        });
    }

    private void initViewModel() {
        // With this activity as the owner, the provider hands back the same BookViewModel on each
        // later onResume instead of building a new one, which is what keeps the hasObservers guard
        // meaningful.
        viewModel = new ViewModelProvider(
                getActivity(), new ViewModelFactory()
        ).get(BookViewModel.class);
    }

    public final void observeTransactionStatus() {
        // onResume runs this on every return to the screen; the first observer stays for the
        // screen's life.
        if (viewModel.getLiveData().hasObservers()) {
            return;
        }
        // Binding to the activity's lifecycle stops delivery once it is destroyed, so dialogs are
        // never raised for a dead screen.
        viewModel.getLiveData().observe(getActivity(), new Observer<ResponseHelper>() {
            @Override
            public void onChanged(ResponseHelper responseHelper) {
                // Only code 3 and the four listed codes get handled; any other code shows nothing.
                switch (responseHelper.getCode()) {
                    case 3:
                        // A response that is not a PaymentInvoiceModel, or a null data or state,
                        // throws inside this block and ends in the service error dialog through
                        // the catch.
                        try {
                            PaymentInvoiceModel model = (PaymentInvoiceModel) responseHelper.getResponse();

                            String status = model.getData().getState();
                            String transactionId = model.getData().getNumber();

                            // 1. PENDING
                            if (status.equals("PUBLISHED")
                                    || status.equals("WAIT_FOR_PAYMENT")) {
                                openProcessingDialog();
                                break;
                            }

                            // 2. FAILED, SUCCESS
                            if (status.equals("PAID")
                                    || status.equals("FAILED")) {
                                // Logger
                                int discountAmount = model.getData().getTransactionValues().getDiscountAmount();
                                // The voucher analytics events fire only when a discount was
                                // applied; with a zero discount the report below is still sent.
                                if (discountAmount > 0) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("transaction_id", transactionId);
                                    params.put("discount_amount", Integer.toString(discountAmount));

                                    // payment successed
                                    if (status.equals("PAID")) {
                                        Analytics.logEvent("VOUCHER_TRANSACTION_SUCCESS", params);
                                    }

                                    // payment failed
                                    else if (status.equals("FAILED")) {
                                        params.put("reason", model.getData().getState());
                                        Analytics.logEvent("VOUCHER_TRANSACTION_FAILED", params);
                                    }
                                }

                                // Only PAID and FAILED reach this point, so these empty defaults
                                // are always overwritten; PAID maps to "SUCCESSED" and FAILED to
                                // "FAILED", each with its own description.
                                String productStatus = "";
                                String productReportDescription = "";
                                if (status.equals("PAID")) {
                                    productReportDescription = "Transaksi Berhasil";
                                    productStatus = "SUCCESSED";
                                } else if (status.equals("FAILED")) {
                                    productReportDescription = "Transaksi Gagal";
                                    productStatus = "FAILED";
                                }

                                TransactionReportRequest params = new TransactionReportRequest(
                                        productReportDescription,
                                        new TransactionReportRequestModel(
                                                transactionId,
                                                productStatus
                                        )
                                );
                                // The report is sent asynchronously. Only HTTP 200 with a non-null
                                // body and result code 0 leads to the updated dialog; a non-zero
                                // code, another HTTP status, a null body or a network failure all
                                // show the service error dialog.
                                RestProxy.getInstance(GlobalApplication.getApplication()).submitTransactionReport(
                                        params, new Callback<TransactionReportResponse>() {
                                            @Override
                                            public void success(TransactionReportResponse serverVersionResponse, Response response) {
                                                if (response.getStatus() == 200 && serverVersionResponse != null) {
                                                    if (serverVersionResponse.getResultCode() == 0) {
                                                        serverVersionResponse.getData().getTransactionId();
                                                        openStatusUpdatedDialog();
                                                    } else {
                                                        openServiceErrorDialog();
                                                    }
                                                } else {
                                                    openServiceErrorDialog();
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                openServiceErrorDialog();
                                            }
                                        }
                                );
                                // Reminders are cancelled right after the report is queued,
                                // without waiting for its result, so a failed report still clears
                                // them.
                                PaymentReminderManager.getInstance(getActivity()).cancelReminders(transactionId);
                                break;
                            }

                            // 3. ELSE
                            openServiceErrorDialog();
                        } catch (Exception e) {
                            // Any status other than the four named ones falls through to the error
                            // dialog just above; this catch covers casts and null values.
                            openServiceErrorDialog();
                        }
                        break;

                    // These codes only show the generic service error dialog.
                    case 0:
                    case 400:
                    case 409:
                    case 500:
                        openServiceErrorDialog();
                        break;
                }
            }
        });
    }

    public final void openProcessingDialog() {
        // The dialog is built on GlobalApplication's current activity rather than on this one, so
        // it appears on whichever screen is in front when the callback arrives.
        Dialog dialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_common_modeok, false);
        TextView dialog_head = (TextView) dialog.findViewById(R.id.dialog_common_head);
        TextView dialog_body = (TextView) dialog.findViewById(R.id.dialog_common_body);
        Button btn_ok = (Button) dialog.findViewById(R.id.dialog_common_ok);
        dialog_head.setText("Cek Status Transaksi");
        dialog_body.setText("Transaksi anda masih dalam proses");
        btn_ok.setText("OK");
        btn_ok.setTypeface(null, Typeface.BOLD);
        btn_ok.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    public final void openServiceErrorDialog() {
        // Same layout and header as the processing dialog; only the body text differs, and OK only
        // dismisses it.
        Dialog dialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_common_modeok, false);
        TextView dialog_head = (TextView) dialog.findViewById(R.id.dialog_common_head);
        TextView dialog_body = (TextView) dialog.findViewById(R.id.dialog_common_body);
        Button btn_ok = (Button) dialog.findViewById(R.id.dialog_common_ok);
        dialog_head.setText("Cek Status Transaksi");
        dialog_body.setText("Layanan sedang mengalami gangguan.\nSilahkan coba beberapa saat lagi.");
        btn_ok.setText("OK");
        btn_ok.setTypeface(null, Typeface.BOLD);
        btn_ok.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Shown only after a report the server accepted with result code 0.
     */
    public final void openStatusUpdatedDialog() {
        Dialog dialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_common_modeok, false);
        TextView dialog_head = (TextView) dialog.findViewById(R.id.dialog_common_head);
        TextView dialog_body = (TextView) dialog.findViewById(R.id.dialog_common_body);
        Button btn_ok = (Button) dialog.findViewById(R.id.dialog_common_ok);
        dialog_head.setText("Cek Status Transaksi");
        dialog_body.setText("Status transaksi anda sudah diperbaharui");
        btn_ok.setText("OK");
        btn_ok.setTypeface(null, Typeface.BOLD);
        btn_ok.setOnClickListener(view -> {
            dialog.dismiss();

            // FLAG_ACTIVITY_CLEAR_TOP returns to an existing TransactionActivity, closing the
            // screens above it, and finish removes this screen as well, so the list reloads with
            // the updated status.
            Intent intent = new Intent(getActivity(), TransactionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            getActivity().startActivity(intent);
            finish();
        });
        dialog.show();
    }

    /**
     * Returns this activity, letting lambdas and anonymous classes in the file reach it without a
     * qualified this.
     */
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public void showTransactionDetail(TransactionDetail transactionDetail, TransactionHistory transactionHistory) {
        LinearLayout contentLayout = findViewById(R.id.ll_content);
        View detailLayout;
        // The status is matched case-insensitively: "completed" picks the success layout,
        // "pending" the pending one, and any other value, including an unknown one, the failed
        // layout.
        if (transactionHistory.getTransactionStatus().equalsIgnoreCase("completed")) {
            detailLayout = getLayoutInflater().inflate(R.layout.layout_transaction_detail_success, null);
        } else if (transactionHistory.getTransactionStatus().equalsIgnoreCase("pending")) {
            detailLayout = getLayoutInflater().inflate(R.layout.layout_transaction_detail_pending, null);
        } else {
            detailLayout = getLayoutInflater().inflate(R.layout.layout_transaction_detail_failed, null);
        }

        LinearLayout llTotalDiscount = detailLayout.findViewById(R.id.ll_total_discount);
        TextView tvTransactionDate = detailLayout.findViewById(R.id.tv_transaction_date);
        TextView tvTransactionNumber = detailLayout.findViewById(R.id.tv_transaction_number);
        TextView tvProductType = detailLayout.findViewById(R.id.tv_product_type);
        TextView tvProductTitle = detailLayout.findViewById(R.id.tv_product_title);
        TextView tvProductPrice = detailLayout.findViewById(R.id.tv_product_price);
        TextView tvProductFee = detailLayout.findViewById(R.id.tv_product_fee);
        TextView tvTotalAmount = detailLayout.findViewById(R.id.tv_total_amount);
        TextView tvPaymentMethod = detailLayout.findViewById(R.id.tv_payment_method);
        TextView tvTotalDiscount = detailLayout.findViewById(R.id.tv_total_discount);

        View cardBook = detailLayout.findViewById(R.id.ll_card_book);
        ImageView imageBook = cardBook.findViewById(R.id.iv_book_cover);
        ImageView imageDownload = cardBook.findViewById(R.id.iv_download_book);
        // The copy icon is looked up on the whole detail layout, not on the book card, so copying
        // keeps working when the card is hidden.
        ImageView imageCopy = detailLayout.findViewById(R.id.iv_transaction_copy);
        TextView textBookTitle = cardBook.findViewById(R.id.tv_book_title);
        TextView textBookAuthor = cardBook.findViewById(R.id.tv_book_author);
        TextView textBookAction = cardBook.findViewById(R.id.tv_book_action);

        // Image copy
        imageCopy.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("transaction_number", transactionDetail.getTransactionId());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "Text berhasil disalin", Toast.LENGTH_SHORT).show();
        });

        // The card is hidden for non-book products and for failed transactions. Later branches
        // only toggle views inside the card, so it stays hidden for those cases.
        if (!transactionHistory.getProductCategory().equalsIgnoreCase("book")) {
            cardBook.setVisibility(View.GONE);
        }

        if (transactionHistory.getTransactionStatus().equalsIgnoreCase("failed")) {
            cardBook.setVisibility(View.GONE);
        } else if (transactionHistory.getTransactionStatus().equalsIgnoreCase("completed")) {
            if (transactionHistory.getProductCategory().equalsIgnoreCase("book")) {
                // A completed book that the reader already holds for the current user shows the
                // open action; otherwise the download icon is shown, and its result arrives only
                // through the logged download events.
                if (reader != null && reader.bookIsExist(String.valueOf(SessionStore.getUserId()), transactionHistory.getProductZalvivioId())) {
                    textBookAction.setVisibility(View.VISIBLE);
                    imageDownload.setVisibility(View.GONE);

                    textBookAction.setOnClickListener(v -> {
                        reader.openBook(String.valueOf(SessionStore.getUserId()), transactionHistory.getProductZalvivioId());
                    });
                } else {
                    textBookAction.setVisibility(View.GONE);
                    imageDownload.setVisibility(View.VISIBLE);

                    imageDownload.setOnClickListener(v -> {
                        if (reader != null) {
                            reader.downloadBook(String.valueOf(SessionStore.getUserId()), transactionHistory.getProductZalvivioId());
                        }
                    });
                }
            }
        } else if (transactionHistory.getTransactionStatus().equalsIgnoreCase("pending")) {
            // For a pending transaction the action opens the book's detail screen by product ID
            // instead of opening the book itself.
            textBookAction.setVisibility(View.VISIBLE);
            textBookAction.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("book_id", transactionDetail.getProductId());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
            });
        }

        // MAPPING
        tvTransactionDate.setText(AppUtils.formatDate(transactionDetail.getRequestTime(), "dd MMM yyyy - HH:mm"));
        tvTransactionNumber.setText(transactionDetail.getTransactionId());

        // Only book, newspaper and magazine set a type label; any other category keeps the
        // layout's default text.
        if (transactionHistory.getProductCategory().equalsIgnoreCase("book")) {
            tvProductType.setText(getString(R.string.title_book));
        } else if (transactionHistory.getProductCategory().equalsIgnoreCase("newspaper")) {
            tvProductType.setText(getString(R.string.title_newspaper));
        } else if (transactionHistory.getProductCategory().equalsIgnoreCase("magazine")) {
            tvProductType.setText(getString(R.string.title_magazine));
        }

        tvProductTitle.setText(transactionHistory.getProductName());
        // A price of zero or less shows "-".
        tvProductPrice.setText(transactionDetail.getProductPrice() <= 0 ? "-" : AppUtils3.formatPrice(transactionDetail.getProductPrice()));
        // The fee shows "-" whenever the MDR is zero or less, even if tax is positive; otherwise
        // it shows MDR plus tax, for example 2000 + 200 = 2200.
        tvProductFee.setText(transactionDetail.getPaymentMdr() <= 0 ? "-" : AppUtils3.formatPrice(transactionDetail.getPaymentMdr() + transactionDetail.getTaxAmount()));
        tvPaymentMethod.setText(transactionDetail.getPaymentIssuer() != null ? transactionDetail.getPaymentIssuer() : "-");

        // Count all total amount
        long tempProductPrice = transactionDetail.getProductPrice();
        long tempPaymentMdr = transactionDetail.getPaymentMdr();
        long tempTaxAmount = transactionDetail.getTaxAmount();
        long tempPaymentDiscount = transactionDetail.getPaymentDiscount();
        tvTotalAmount.setText((tempProductPrice + tempPaymentMdr + tempTaxAmount) - tempPaymentDiscount <= 0 ? "Rp0" : AppUtils3.formatPrice((tempProductPrice + tempPaymentMdr + tempTaxAmount) - tempPaymentDiscount));

        // Only the pending and failed layouts are read for an info view; when the message is null
        // that view is hidden instead of showing an empty "Info:".
        if (!transactionHistory.getTransactionStatus().equalsIgnoreCase("completed")) {
            TextView tvTransactionInfo = detailLayout.findViewById(R.id.tv_transaction_info);
            if (transactionDetail.getMessage() != null) {
                tvTransactionInfo.setText("Info:\n" + transactionDetail.getMessage());
            } else {
                tvTransactionInfo.setVisibility(View.GONE);
            }
        }

        // The discount row stays as the layout defines it unless the discount is positive.
        if (transactionDetail.getPaymentDiscount() > 0) {
            llTotalDiscount.setVisibility(View.VISIBLE);
            tvTotalDiscount.setText(AppUtils3.formatPrice(transactionDetail.getPaymentDiscount()));
        }

        // MAPPING BOOK STATUS
        AppUtils2.loadRoundedImageDefault(this, transactionHistory.getProductCover().getUrl(), 5, imageBook);
        textBookTitle.setText(transactionHistory.getProductName());
        textBookAuthor.setText(Author.concatAuthorName(transactionHistory.getProductAuthors()));

        // REMOVE LAYOUT
        contentLayout.removeAllViews();
        contentLayout.addView(detailLayout);

        // ONLY FOR STATUS PENDING
        if (transactionHistory.getTransactionStatus().equalsIgnoreCase("pending")) {
            // The bottom bar comes from the activity layout, while the expiry text comes from the
            // detail layout that was just added, so this lookup must follow addView.
            View layout = findViewById(R.id.ll_bottom);
            TextView tvTransactionExpired = contentLayout.findViewById(R.id.tv_transaction_expired);
            Button btnContinue = (Button) layout.findViewById(R.id.btn_continue_payment);
            Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel_payment);

            // An expired duration of 0 falls back to 24; a duration of 48 gives the text "…dalam
            // 1x48 jam".
            int day = 24;
            if (transactionHistory.getExpiredDuration() != 0) {
                day = transactionHistory.getExpiredDuration();
            }

            tvTransactionExpired.setText("Pembayaran akan otomatis berakhir dalam 1x" + day + " jam");
            layout.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.GONE);

            // expireTime is compared with the current epoch milliseconds, and only a time already
            // passed relabels the button to "Cek Status"; the label is checked once, when the
            // detail is shown.
            long currentTime = System.currentTimeMillis();
            long expiredTime = transactionDetail.getExpireTime();

            if (currentTime > expiredTime) {
                btnContinue.setText("Cek Status");
            }

            // The click behaviour is chosen by the button's current label, so the label strings
            // here must match those set above and in the layout exactly; any other label only logs
            // the analytics event.
            btnContinue.setOnClickListener(v -> {
                Map<String, String> params = new HashMap<>();
                params.put("deeplink", "false");
                Analytics.logEvent("TRANSACTION_CONTINUE_PAY", params);

                if (btnContinue.getText().equals("Cek Status")) {
                    // The result comes back through the ViewModel's LiveData and is handled by the
                    // code 3 branch in observeTransactionStatus.
                    viewModel.requestById(3, transactionDetail.getTransactionId());
                } else if (btnContinue.getText().equals("Lanjutkan Pembayaran")) {
                    // Any other label matching this text opens the transaction's payment URL in a
                    // custom tab.
                    AppUtils2.openCustomTab(this, transactionHistory.getPaymentUrl(), false);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.setEdgeToEdgeLight(this);
        // The content view must be set before the toolbar lookup below, or findViewById returns
        // null.
        setContentView(R.layout.activity_transaction_detail);

        // Subscribing here pairs with the single dispose in onDestroy, so only one subscription is
        // ever open.
        subscribeDownloadEvents();

        View toolbar = findViewById(R.id.layout_toolbar);
        // The toolbar is optional; without it the screen simply has no title or back button.
        if (toolbar != null) {
            TextView summary_toolbar_title = toolbar.findViewById(R.id.tv_action_bar_title);
            summary_toolbar_title.setText(getResources().getString(R.string.title_activity_transaction));
            ImageButton back = toolbar.findViewById(R.id.back_button);
            back.setOnClickListener(view -> this.finish());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Args are rebuilt from the current intent each time, so the screen always reflects the
        // intent that launched it.
        presenter = new TransactionDetailPresenter(this, new TransactionDetailArgs(this, getIntent()));
        presenter.start();
        // initViewModel must run before observeTransactionStatus, which dereferences viewModel.
        initViewModel();
        observeTransactionStatus();
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops the logging lambda, which calls back into this
        // activity.
        downloadSubscription.dispose();
        super.onDestroy();
    }
}
