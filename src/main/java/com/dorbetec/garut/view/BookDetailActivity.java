/*
 * Shows one publication's detail screen and drives its buy, preview, download and payment-status
 * flows. onCreate binds views, subscribes to download events, creates the presenter, wires click
 * listeners and starts observing the view model, in that order. onResume reloads the publication
 * through the presenter, which calls back into showPublication to fill the views and pick the
 * visible action buttons. A "Cek Status" click requests the transaction with request code 3.
 * observePaymentState handles that result by reporting the payment outcome to the server and
 * showing one of three status dialogs. Terms and date-of-birth dialogs are gated by flags kept in
 * PreferenceStore.
 */
package com.dorbetec.garut.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbetec.garut.HomeActivity;
import com.dorbetec.garut.R;
import com.dorbetec.garut.WebViewActivity;
import com.dorbetec.garut.model.Author;
import com.dorbetec.garut.model.Categories;
import com.dorbetec.garut.model.FileModel;
import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.request.TransactionReportRequest;
import com.dorbetec.garut.model.response.TransactionReportRequestModel;
import com.dorbetec.garut.model.response.TransactionReportResponse;
import com.dorbetec.garut.model.response.UserProfileResponse;
import com.dorbetec.garut.utility.GlobalApplication;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import moco.drm.reader.model.PaymentInvoiceModel;
import moco.drm.reader.model.download.DownloadFailedModel;
import moco.drm.reader.model.download.DownloadSuccessModel;
import moco.drm.reader.utils.ResponseHelper;

import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Analytics;
import unnamed.AppUtils2;
import unnamed.AppUtils3;
import unnamed.BookDetailPresenter;
import unnamed.BookDetailPresenterImpl;
import unnamed.BookViewModel;
import unnamed.DebugLogger;
import unnamed.DownloadEventFilter;
import unnamed.DownloadEventResult;
import unnamed.DownloadEventType;
import unnamed.EventRegistry;
import io.reactivex.disposables.Disposable;
import com.google.gson.Gson;
import unnamed.PaymentReminderManager;
import unnamed.PreferenceStore;
import unnamed.PublicationView;
import unnamed.RestProxy;
import unnamed.SessionStore;
import unnamed.UserProfilePresenter;
import unnamed.ViewModelFactory;

public class BookDetailActivity extends AppCompatActivity implements PublicationView {


    @BindView( R.id.iv_cover )
    ImageView ivBookCover;
    @BindView( R.id.iv_cover_enlarged )
    ImageView ivCoverEnlarged;
    @BindView( R.id.tv_title )
    TextView tvBookTitle;
    @BindView( R.id.tv_synopsis_body )
    TextView tvSynopsisBody;
    @BindView( R.id.tv_author )
    TextView tvAuthor;
    @BindView( R.id.tv_publisher_body )
    TextView tvPublisherBody;
    @BindView( R.id.tv_isbn_body )
    TextView tvIsbnBody;
    @BindView( R.id.tv_release_year_body )
    TextView tvReleaseYearBody;
    @BindView( R.id.tv_category_body )
    TextView tvCategory;
    @BindView( R.id.btn_preview_book )
    Button btnPreviewBook;
    @BindView( R.id.btn_buy_book )
    Button btnBuyBook;
    @BindView( R.id.btn_main_download )
    Button btnMainDownload;
    @BindView( R.id.pb_loading )
    ProgressBar pbLoading;
    @BindView(R.id.fl_zoom_cover)
    FrameLayout flZoomCover;
    @BindView(R.id.sv_container)
    View svContainer;

    @BindView(R.id.tv_dtl_title)
    TextView tvDetailTitle;
    @BindView(R.id.tv_synopsis_title) TextView tvSynopsisTitle;
    @BindView(R.id.tv_isbn_title) TextView tvIsbnTitle;
    @BindView(R.id.tv_publisher_title) TextView tvPublisherTitle;
    @BindView(R.id.tv_release_year_title) TextView tvReleaseYearTitle;


    /**
     * Null until showPublication runs; the buy listener returns early while it is null, and
     * onDismiss dereferences it without a check.
     */
    public Publication publication;
    public BookDetailPresenter presenter;
    private Disposable downloadSubscription;

    public BookViewModel viewModel;
    /**
     * Only read here, as the "deeplink" analytics parameter ("true" or "false") for the preview
     * and buy events.
     */
    public boolean fromDeeplink = false;
    /**
     * Set true when a status check is requested and passed to presenter.onBuyClicked; nothing in
     * this class resets it, so later clicks also pass true.
     */
    public boolean statusCheckPending = false;

    @SuppressLint("LongLogTag")
    public final void setClickListeners() {
        // The listeners call into presenter lazily, so presenter must exist before any click is
        // delivered; onCreate creates it before calling this method.
        ivBookCover.setOnClickListener(v -> presenter.onCoverClicked());
        flZoomCover.setOnClickListener(v -> presenter.onZoomCoverClicked());
        btnMainDownload.setOnClickListener(v -> {
            presenter.onMainDownloadClicked();
        });

        btnPreviewBook.setOnClickListener(v -> {
            Map<String, String> eventParam = new HashMap<>();
            eventParam.put("deeplink", fromDeeplink ? "true" : "false");
            Analytics.logEvent("BOOK_SAMPLE", eventParam);
            presenter.onPreviewClicked();
        });

        btnBuyBook.setOnClickListener(v -> {
            if (publication == null) {
                return;
            }
            // A null or "failed" status (case-insensitive) counts as a fresh purchase and is
            // logged as BUY_BOOK. Otherwise, a button reading "Cek Status" (set by
            // updateActionButtons for expired pending payments) triggers a status request. In
            // every non-null case the presenter's onBuyClicked still runs afterwards.
            if (publication.getTransactionStatus() == null
                    || (publication.getTransactionStatus() != null
                    && publication.getTransactionStatus().equalsIgnoreCase("failed"))) {
                Map<String, String> eventParam = new HashMap<>();
                eventParam.put("deeplink", fromDeeplink ? "true" : "false");
                Analytics.logEvent("BUY_BOOK", eventParam);
            } else if (btnBuyBook.getText().equals("Cek Status")) {

                publication.getTransactionId();
                statusCheckPending = true;
                // Request code 3 is the one observePaymentState treats as a payment invoice
                // response.
                viewModel.requestById(3, publication.getTransactionId());

            }
            presenter.onBuyClicked(statusCheckPending);
        });
    }

    public void setAuthor(String textAuthor) {
        tvAuthor.setText(textAuthor);
    }

    /**
     * Status strings are matched case-sensitively, so an unrecognised or null status leaves all
     * three buttons as they were. This runs after setPrice in showPublication, so it may overwrite
     * the buy button's price text.
     */
    public void updateActionButtons(Publication publication, long price) {
        if (publication.getTransactionStatus() != null) {
            switch (publication.getTransactionStatus()) {
                case "completed":
                    btnBuyBook.setVisibility(View.GONE);
                    btnPreviewBook.setVisibility(View.GONE);
                    btnMainDownload.setVisibility(View.VISIBLE);

                    // A downloaded book shows the read label and returns early, skipping the
                    // download label below.
                    if (this.presenter.isBookDownloaded()) {
                        btnMainDownload.setText(getResources().getString(R.string.read_nocap));
                        return;
                    }

                    btnMainDownload.setText(getResources().getString(R.string.alert_button_download));
                    break;
                case "failed":
                    btnBuyBook.setVisibility(View.VISIBLE);
                    btnPreviewBook.setVisibility(View.VISIBLE);
                    btnMainDownload.setVisibility(View.GONE);
                    btnBuyBook.setText(formatPrice(price));
                    break;
                case "pending":
                    btnBuyBook.setVisibility(View.VISIBLE);
                    btnPreviewBook.setVisibility(View.VISIBLE);
                    btnMainDownload.setVisibility(View.GONE);
                    // The expiry check reads the publication field rather than the parameter; in
                    // showPublication both refer to the same object. Once the current time passes
                    // the expiry, the button switches to "Cek Status", the text the buy listener
                    // looks for.
                    if (System.currentTimeMillis() > this.publication.getExpireTime()) {
                        btnBuyBook.setText("Cek Status");
                    } else {
                        btnBuyBook.setText(getResources().getString(R.string.continue_payment));
                    }
                    break;
            }

        }
    }

    public void setCategories(List<Categories> categories) {
        tvCategory.setText(Categories.concatCategories(categories));
    }

    public void setCover(FileModel cover) {
        AppUtils2.loadDefaultPlaceholderImage(this, cover.getUrl(), ivBookCover);
        AppUtils2.loadDefaultPlaceholderImage(this, cover.getUrl(), ivCoverEnlarged);
    }

    public void setIsbn(String isbn) {
        tvIsbnBody.setText(isbn);
    }

    public void setPrice(Long price) {
        btnBuyBook.setText(formatPrice(price));
    }

    public void setReleaseYear(Integer year) {
        tvReleaseYearBody.setText(String.valueOf(year));
    }

    @Override
    public void onDownloadResult(boolean success, int code, String message) {
        // Results arriving while the activity is finishing are ignored.
        if (!isFinishing()) {
            if (success) {
                showNoConnectionFragment();
            } else {
                switch (code) {
                    // Code 30013 is handled as book-not-found, which leaves this screen; any other
                    // failure code stops the spinner and shows the server message in a toast.
                    case 30013:
                        showBookNotFound();
                        break;

                    default:
                        setLoading(false);

                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Error: " + message,
                                Toast.LENGTH_SHORT).show();
                        }

                        break;
                }
            }
        }
    }

    public void setPublisher(String publisher) {
        tvPublisherBody.setText(publisher);
    }

    // The synopsis is HTML
    public void setSynopsis(String synopsis) {
        tvSynopsisBody.setText(AppUtils3.fromHtml(synopsis));
    }

    public void setBookTitle(String title) {
        tvBookTitle.setText(title);
    }


    /**
     * Uses the default Calendar time zone: for example, millis 0 yields 1970 in zones at or east
     * of UTC, but 1969 in zones west of it.
     */
    public final int getYearFromMillis(long millis) {
        Date date = new Date(millis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        return year;
    }

    public final void observePaymentState() {
        // The observer is tied to this activity's lifecycle, so results are only delivered while
        // it is active. Response codes not listed in the switch are ignored.
        viewModel.getLiveData().observe(getActivity(), (ResponseHelper responseHelper) -> {
            int code = responseHelper.getCode();
            switch (code) {
                case 3:
                    try {

                        // The cast assumes code 3 always carries a PaymentInvoiceModel; a
                        // ClassCastException is a RuntimeException and is rethrown below instead
                        // of showing a dialog.
                        PaymentInvoiceModel responseModel = (PaymentInvoiceModel) responseHelper.getResponse();
                        String paymentState = responseModel.getData().getState();
                        String transactionId = responseModel.getData().getNumber();

                        // Published or waiting invoices are still in progress, so only the pending
                        // dialog is shown and nothing is reported.
                        if (paymentState.equals("PUBLISHED")
                                || paymentState.equals("WAIT_FOR_PAYMENT")) {
                            showPendingTransaction(this);

                        } else if (paymentState.equals("PAID")
                                || paymentState.equals("FAILED")) {
                            int discountAmount = responseModel.getData().getTransactionValues().getDiscountAmount();

                            // Voucher analytics are sent only when a discount was applied; the
                            // "reason" parameter is the state string itself, "FAILED".
                            if (discountAmount > 0) {
                                Map<String, String> eventParam = new HashMap<>();
                                eventParam.put("transaction_id", transactionId);
                                eventParam.put("discount_amount", Integer.toString(discountAmount));

                                if (paymentState.equals("PAID")) {
                                    Analytics.logEvent("VOUCHER_TRANSACTION_SUCCESS", eventParam);
                                } else if (paymentState.equals("FAILED")) {
                                    eventParam.put("reason", responseModel.getData().getState());

                                    Analytics.logEvent("VOUCHER_TRANSACTION_FAILED", eventParam);
                                }
                            }

                            // Maps the invoice state to the report's title and status: PAID
                            // becomes "SUCCESSED" and FAILED becomes "FAILED". The empty defaults
                            // are never used, because this branch is reached only for those two
                            // states.
                            String status = "";
                            String eventTitle = "";
                            if (paymentState.equals("PAID")) {
                                eventTitle = "Transaksi Berhasil";
                                status = "SUCCESSED";
                            } else if (paymentState.equals("FAILED")) {
                                eventTitle = "Transaksi Gagal";
                                status = "FAILED";
                            }

                            TransactionReportRequestModel transactionReportRequest = new TransactionReportRequestModel(transactionId, status);

                            final TransactionReportRequest request = new TransactionReportRequest(
                                    eventTitle,
                                    transactionReportRequest);

                            RestProxy.getInstance(GlobalApplication.getApplication()).reportTransaction(request, new retrofit.Callback<TransactionReportResponse>() {
                                @Override
                                public void success(TransactionReportResponse transactionReportResponse, Response response) {
                                    // Success requires HTTP 200, a parsed body and result code 0;
                                    // any other combination shows the service error dialog.
                                    if (response.getStatus() == 200
                                            && transactionReportResponse != null
                                            && transactionReportResponse.getResultCode() == 0) {
                                        transactionReportResponse.getData().getTransactionId();

                                        showStatusUpdated(BookDetailActivity.this);
                                    } else {

                                        showServiceError(BookDetailActivity.this);
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    if (error.getResponse() != null) {
                                        error.getResponse().getReason();
                                    }
                                    showServiceError(BookDetailActivity.this);
                                }
                            });

                            // Reminders are cancelled right after the report is sent, without
                            // waiting for its callback, so they are dropped even if reporting
                            // fails.
                            PaymentReminderManager.getInstance(getActivity()).cancelReminders(transactionId);

                        } else {
                            // Any other invoice state is treated as a service error.
                            showServiceError(this);
                        }
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        showServiceError(this);

                    }
                    break;
                case 0:
                case 400:
                case 409:
                case 500:
                    showServiceError(this);

                    break;
            }
        });

    }

    public final String formatPrice(Number price) {

        // Null, zero and negative prices all read "GRATIS". Otherwise the grouped number has its
        // commas swapped for dots, so 150000 becomes "150,000" and then "Beli Rp150.000".
        // DecimalFormat uses the default locale's grouping symbol, so the swap only changes output
        // where that symbol is a comma.
        if (price == null || price.longValue() <= 0L) {
            return "GRATIS";
        } else {
            DecimalFormat formatter = new DecimalFormat("#,###");
            String formatPrice = formatter.format(price);
            return "Beli Rp" + formatPrice.replace(",", ".");
        }
    }

    public final void showBookNotFound() {
        Toast.makeText(getActivity(), R.string.book_not_found_toast,
            Toast.LENGTH_SHORT).show();
        Intent i = new Intent(this, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing HomeActivity instance and removes the
        // activities above it; finish() then closes this screen as well.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    public final void initViewModel() {
        // The model is scoped to this activity, so the same BookViewModel instance is returned
        // across configuration changes. It must exist before observePaymentState subscribes to it.
        viewModel = new ViewModelProvider(getActivity(), new ViewModelFactory()).get(BookViewModel.class);
    }

    public void showDobDialog() {
        Dialog dialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_dob, false);
        DatePicker datePickerDOB = (DatePicker) dialog.findViewById(R.id.dp_dob);
        // Future dates cannot be picked because the maximum is the current time.
        datePickerDOB.setMaxDate(System.currentTimeMillis());
        Button verifyButton = dialog.findViewById(R.id.btn_verify);
        verifyButton.setOnClickListener(view -> {


            int day = datePickerDOB.getDayOfMonth();
            // january = 0 february = 1 march = 2, so we need to +1
            int month = (datePickerDOB.getMonth() + 1);
            int year = datePickerDOB.getYear();

            // The parts are not zero-padded: 5 March 1990 becomes "1990/3/5".
            String dob = year + "/" + month + "/" + day;

            this.updateDateOfBirth(dob);


            dialog.dismiss();

        });
        dialog.show();

    }

    /**
     * Takes a boxed Boolean, so passing null throws when it is unboxed. The spinner and the
     * content container are always shown exclusively.
     */
    public final void setLoading(Boolean isLoading) {
        if (isLoading) {
            pbLoading.setVisibility(View.VISIBLE);
            svContainer.setVisibility(View.GONE);
        } else {
            pbLoading.setVisibility(View.GONE);
            svContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.setEdgeToEdgeLight(this);
        setContentView(R.layout.activity_book_detail);
        // Views must be bound before any setter or listener touches them, so this comes straight
        // after setContentView.
        ButterKnife.bind(this);
        registerDownloadListener();

        AppUtils2.lockOrientationIfSmall(this);
        AppUtils2.setupSupportActionBar(this, "SubMenu", "");

        setLoading(true);

        presenter = new BookDetailPresenterImpl(this);

        setClickListeners();

        initViewModel();
        // Relies on initViewModel having run on the line before.
        observePaymentState();
    }

    @Override
    public void onDestroy() {
        // Releases the subscription created in onCreate, so download events stop reaching the
        // presenter once the activity is destroyed.
        downloadSubscription.dispose();
        super.onDestroy();
    }

    private void registerDownloadListener() {
        // Only events whose type equals success() or failure() are forwarded to the presenter; any
        // other type is ignored. The null return satisfies the callback's return type.
        downloadSubscription = EventRegistry.subscribe(new DownloadEventFilter(), o -> {
            DownloadEventResult resultEvent = (DownloadEventResult) o;
            if (resultEvent.getType().equals(DownloadEventType.success())) {
                DownloadSuccessModel model = (DownloadSuccessModel) resultEvent.getData();
                String userId = model.getUserId();
                String bookId = model.getBookId();
                String filepath = model.getFilePath();
                DebugLogger.log("success download book from " + BookDetailActivity.this.getActivity().getClass().getSimpleName());
                DebugLogger.log("BookDownloadSuccess -> User ID: " + userId);
                DebugLogger.log("BookDownloadSuccess -> Book ID: " + bookId);
                DebugLogger.log("BookDownloadSuccess -> File Path: " + filepath);
                DebugLogger.log("----------------------------------------------");
                this.presenter.onDownloadSuccess(userId, bookId, filepath);
            } else if (resultEvent.getType().equals(DownloadEventType.failure())) {
                DownloadFailedModel model = (DownloadFailedModel) resultEvent.getData();
                String userId = model.getUserId();
                String bookId = model.getBookId();
                String reason = model.getReason();
                DebugLogger.log("failed download book from " + BookDetailActivity.this.getActivity().getClass().getSimpleName());
                DebugLogger.log("BookDownloadFailed -> User ID: " + userId);
                DebugLogger.log("BookDownloadFailed -> Book ID: " + bookId);
                DebugLogger.log("BookDownloadFailed -> Reason: " + reason);
                DebugLogger.log("----------------------------------------------");
                this.presenter.onDownloadFailed(userId, bookId, reason);
            }
            return null;
        });

    }

    private void showNoConnectionFragment() {
        final FragmentManager manager = this.getFragmentManager();
        // An existing fragment with this tag is reused, so repeated calls do not create
        // duplicates. Nothing is shown when the layout has no no_connection_layout container or
        // the activity is finishing.
        Fragment currentFragment = manager.findFragmentByTag("NO_CONNECTION_TAG");
        if (this.findViewById(R.id.no_connection_layout) != null) {
            if (!this.isFinishing()) {
                if (currentFragment == null) {
                    currentFragment = new GlobalApplication.NoConnectionFragment();
                }

                manager.beginTransaction().replace(R.id.no_connection_layout, currentFragment,
                        "NO_CONNECTION_TAG").commit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The terms dialog appears only for logged-in users whose acceptance flag is missing or
        // false.
        if (SessionStore.isLoggedIn() && (PreferenceStore.getBoolean2("has_accept_toc") == null || !PreferenceStore.getBoolean2("has_accept_toc"))) {
            showTermsDialog();
        }

        // The publication is reloaded every time the screen resumes, and the content stays hidden
        // behind the spinner until showPublication runs.
        setLoading(true);
        this.presenter.loadPublication();
    }

    public final void showTermsDialog() {
        final Dialog dialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_toc, false);

        Button acceptButton = dialog.findViewById(R.id.toc_accept_button);

        // The privacy word is passed as the format argument, and the span below is placed over its
        // first occurrence in the formatted text.
        String privacyPolicyText = getResources().getString(R.string.new_privacy_policy_2, getResources().getString(R.string.privacy));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(privacyPolicyText);

        String clickableText = getResources().getString(R.string.privacy);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openPrivacyPolicyPage(BookDetailActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_primary));
                ds.setUnderlineText(false);
            }

        };

        spannableString.setSpan(clickableSpan, privacyPolicyText.indexOf(clickableText), privacyPolicyText.indexOf(clickableText) + clickableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView linkText = dialog.findViewById(R.id.toc_link);

        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text
        // would only be coloured.
        linkText.setMovementMethod(LinkMovementMethod.getInstance());

        linkText.setText(spannableString);

        acceptButton.setText("Setuju");
        acceptButton.setTypeface(null, Typeface.BOLD);
        // Acceptance is stored before dismissing. The date-of-birth dialog follows only when
        // HAD_UPDATED_DOB is missing or false.
        acceptButton.setOnClickListener(v -> {
            PreferenceStore.putBoolean2("has_accept_toc", true);
            dialog.dismiss();
            if (PreferenceStore.getBoolean2("HAD_UPDATED_DOB") == null || !PreferenceStore.getBoolean2("HAD_UPDATED_DOB")) {
                showDobDialog();
            }

        });
        dialog.show();

    }

    /**
     * These static wrappers let anonymous callbacks reach the instance dialogs by taking the
     * activity as an argument.
     */
    public static void openPrivacyPolicyPage(BookDetailActivity activity) {
        activity.openPrivacyPolicy();
    }

    public static void showPendingTransaction(BookDetailActivity activity) {
        activity.showPendingTransactionDialog();
    }

    public static void showStatusUpdated(BookDetailActivity activity) {
        activity.showStatusUpdatedDialog();
    }

    public static void showServiceError(BookDetailActivity activity) {
        activity.showServiceErrorDialog();
    }

    public final void openPrivacyPolicy() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Only a title extra is passed; the page itself is chosen inside WebViewActivity.
        intent.putExtra("x-title", "Kebijakan Privasi");

        startActivity(intent);
    }

    /**
     * The three status dialogs share one layout and title and differ only in body text and in what
     * OK does. Each is built on GlobalApplication.getCurrentActivity() rather than on this
     * activity.
     */
    public final void showServiceErrorDialog() {
        final Dialog dialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_common_modeok, false);

        TextView titleText = dialog.findViewById(R.id.dialog_common_head);

        TextView bodyText = dialog.findViewById(R.id.dialog_common_body);
        Button okButton = dialog.findViewById(R.id.dialog_common_ok);

        String title = "Cek Status Transaksi";
        titleText.setText(title);
        String body = "Layanan sedang mengalami gangguan.\nSilahkan coba beberapa saat lagi.";

        bodyText.setText(body);
        okButton.setText("OK");
        okButton.setTypeface(null, Typeface.BOLD);

        okButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public final void showPendingTransactionDialog() {
        final Dialog dialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_common_modeok, false);

        TextView titleText = dialog.findViewById(R.id.dialog_common_head);

        TextView bodyText = dialog.findViewById(R.id.dialog_common_body);
        Button okButton = dialog.findViewById(R.id.dialog_common_ok);

        String title = "Cek Status Transaksi";
        titleText.setText(title);
        String body = "Transaksi anda masih dalam proses";

        bodyText.setText(body);
        okButton.setText("OK");
        okButton.setTypeface(null, Typeface.BOLD);

        okButton.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onDismiss() {
        // Passes both the id and the full publication serialized to JSON with Gson.
        Intent i = new Intent(BookDetailActivity.this, PurchaseSummaryActivity.class);
        i.putExtra("book_id", publication.getId());
        i.putExtra("book_data", new Gson().toJson(publication));

        if (getIntent() != null) {
            // When this screen was opened from the purchase summary, CLEAR_TOP with SINGLE_TOP
            // returns to that existing summary instead of stacking a new one.
            boolean fromPurchaseSummnary = getIntent().getBooleanExtra("IS_FROM_PURCHASE_SUMMARY", false);
            if (fromPurchaseSummnary) {
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        }

        startActivity(i);
    }

    public final void showStatusUpdatedDialog() {
        final Dialog dialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_common_modeok, false);

        TextView titleText = dialog.findViewById(R.id.dialog_common_head);

        TextView bodyText = dialog.findViewById(R.id.dialog_common_body);
        Button okButton = dialog.findViewById(R.id.dialog_common_ok);

        String title = "Cek Status Transaksi";
        titleText.setText(title);
        String body = "Status transaksi anda sudah diperbaharui";

        bodyText.setText(body);
        okButton.setText("OK");
        okButton.setTypeface(null, Typeface.BOLD);

        // After confirming the update, the user is sent to TransactionActivity and this screen is
        // closed.
        okButton.setOnClickListener(v -> {
            dialog.dismiss();
            Intent i = new Intent(getActivity(), TransactionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getActivity().startActivity(i);
            finish();
        });
        dialog.show();
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public void showPublication(Publication publication) {
        this.publication = publication;
        setCover(this.publication.getCover());
        setBookTitle(this.publication.getName());
        setAuthor(Author.concatAuthorName(this.publication.getAuthors()));
        setSynopsis(this.publication.getSynopsis());
        setPublisher(this.publication.getPublisherName());
        setIsbn(this.publication.getEisbn());
        setReleaseYear(getYearFromMillis(this.publication.getReleaseDate()));
        setCategories(this.publication.getCategories());

        // A missing eBookPrice falls back to 0, which formatPrice renders as "GRATIS"; the same
        // fallback is passed to updateActionButtons.
        setPrice(this.publication.geteBookPrice() != null ? this.publication.geteBookPrice().getSellPrice() : 0L);
        updateActionButtons(this.publication, this.publication.geteBookPrice() != null ? this.publication.geteBookPrice().getSellPrice() : 0L);

        // Loading ends only after every field is filled, so a partly filled screen is never shown.
        setLoading(false);
    }

    @Override
    public void showZoomCover(boolean visible) {
        if (visible) {
            flZoomCover.setVisibility(View.VISIBLE);
        } else {
            flZoomCover.setVisibility(View.GONE);
        }
    }

    public void updateDateOfBirth(String dob) {
        // The outcome is kept in HAD_UPDATED_DOB: success stores true and failure stores false, so
        // showTermsDialog's accept handler offers the dialog again after a failure.
        UserProfilePresenter userProfilePresenter = new UserProfilePresenter(this);

        userProfilePresenter.updateBirthdate(dob, new retrofit.Callback<UserProfileResponse>() {
            @Override
            public void success(UserProfileResponse userProfileResponse, Response response) {
                PreferenceStore.putBoolean2("HAD_UPDATED_DOB", true);
            }

            @Override
            public void failure(RetrofitError error) {
                PreferenceStore.putBoolean2("HAD_UPDATED_DOB", false);
            }
        });
    }
}
