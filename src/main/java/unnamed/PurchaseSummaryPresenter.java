/*
 * Drives a purchase summary screen. onStart asks a view model for payment methods and arms a
 * 30-second timeout. createTransaction sends a transaction request, and its successful data is
 * posted back through the view model to get a payment redirect. Results arrive on LiveData
 * observers and are told apart by the ResponseHelper code: 1 for payment methods, 2 for a created
 * payment, 3 for a reopened invoice, and 0, 400, 409 or 500 for a failed partner call. Book id,
 * transaction number and invoice URL pass between these steps through Preferences and
 * SharedPreferences keys, and errors end in a modal dialog that leads back to the book detail
 * screen.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.PaymentMethod;
import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.Transaction;
import com.dorbetec.garut.model.request.CreateTransactionRequest;
import com.dorbetec.garut.model.request.TransactionReportRequest;
import com.dorbetec.garut.model.response.RestErrorResponse;
import com.dorbetec.garut.model.response.TransactionReportRequestModel;
import com.dorbetec.garut.model.response.TransactionReportResponse;
import com.dorbetec.garut.model.response.TransactionResponse;
import com.dorbetec.garut.model.response.UpdateTransactionDataModel;
import com.dorbetec.garut.model.response.UpdateTransactionResponse;
import com.dorbetec.garut.utility.ErrorNotificationManager;
import com.dorbetec.garut.utility.GlobalApplication;
import com.dorbetec.garut.view.BookDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import moco.drm.reader.model.BookItemModel;
import moco.drm.reader.model.PaymentCreateTransactionModel;
import moco.drm.reader.model.PaymentInvoiceModel;
import moco.drm.reader.model.PaymentMethodListModel;
import moco.drm.reader.utils.ResponseHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PurchaseSummaryPresenter extends BaseController implements PurchaseSummaryContract {

    /**
     * Launch intent of the view's activity, read once at construction; getPublication parses its
     * book_data extra on each call.
     */
    public Intent intent;
    public PurchaseSummaryPresenter2 view;

    /**
     * Both fields end up holding the same BookViewModel instance; see initViewModels.
     */
    public BookViewModel transactionViewModel;
    public BookViewModel paymentViewModel;

    /**
     * Bound to the main looper so the timeout callback runs on the UI thread, where the view can
     * be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shows the view's error state unless a payment-method result (code 1) removes it within 30
     * seconds of onStart.
     */
    public Runnable timeoutRunnable;

    public PurchaseSummaryPresenter(PurchaseSummaryPresenter2 view) {
        this.view = view;
        intent = view.getActivity().getIntent();
        timeoutRunnable = () -> {
            // Handle the timeout here
            view.showError();
        };

        // initViewModels must run first: bindObservers dereferences both view model fields, which
        // stay null until then.
        initViewModels();
        bindObservers();
    }

    /**
     * Registers both observers with the activity as lifecycle owner, so LiveData delivers only
     * while the activity is started and drops the observers when it is destroyed.
     */
    private void bindObservers() {
        // LiveData Observer for paymentViewModel
        paymentViewModel.getLiveData().observe(view.getActivity(), responseHelper -> {
            // Only code 1 is handled here; every other code on the same LiveData passes through
            // this observer without effect.
            switch (responseHelper.getCode()){
                case 1:
                    // The pending timeout is cancelled before the list is shown, so a late timeout
                    // cannot put an error over a loaded list.
                    handler.removeCallbacks(timeoutRunnable);

                    PaymentMethodListModel response = (PaymentMethodListModel) responseHelper.getResponse();

                    // At most three methods come back; see buildPaymentMethods.
                    List<PaymentMethod> paymentMethodList = buildPaymentMethods(response);

                    view.showPaymentMethods(paymentMethodList);

                    break;
            }
        });

        // LiveData Observer for transactionViewModel
        transactionViewModel.getLiveData().observe(view.getActivity(), new Observer<ResponseHelper>() {
            @Override
            public void onChanged(ResponseHelper responseHelper) {
                // Codes 0, 400, 409 and 500 share one failure path, while 2 and 3 carry successful
                // payloads from handleTransactionData and createTransaction.
                int requestId = responseHelper.getCode();
                switch (requestId) {
                    case 0:
                    case 400:
                    case 409:
                    case 500:
                        // Both values come from Preferences: the book id written at the start of
                        // createTransaction and the transaction number written by
                        // handleTransactionData before the request that produced this result.
                        int bookId = Preferences.getInt2("current_book_id");
                        String transactionId = Preferences.getString2("current_transaction_id");
                        Log.e("PurchaseSummaryInteractor", "Failed to create transaction on partner! code: " + responseHelper.getCode() + " response: " +responseHelper.getResponse());
                        // Reports the transaction as FAILED-INIT in the background; its outcome is
                        // only logged, so the dialog below does not wait for it.
                        TransactionReportRequest reportRequest = new TransactionReportRequest("Inisialiasi transaksi gagal", new TransactionReportRequestModel(transactionId, "FAILED-INIT"));
                        getApiService().reportTransaction(reportRequest, new Callback<TransactionReportResponse>() {
                            @Override
                            public void success(TransactionReportResponse mocoRestResponse, retrofit.client.Response response) {
                                // The report counts as accepted only on HTTP 200 with a non-null
                                // body whose result code is 0; anything else is logged.
                                if (response.getStatus() == 200 && mocoRestResponse!=null && mocoRestResponse.getResultCode() == 0) {
                                    String transactionNumber = mocoRestResponse.getData().getTransactionId();
                                } else {
                                    Log.e("PurchaseSummaryInteractor", "API hit of reportTransaction NOT OK");
                                }
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                Log.e("PurchaseSummaryInteractor", "reportTransaction failed");
                                // network errors carry no response
                                if (retrofitError.getResponse() != null) {
                                    Log.e("PurchaseSummaryInteractor", retrofitError.getResponse().getReason());
                                }
                            }
                        });


                        // Shows the result's code in the dialog, e.g. 409 gives a body ending in
                        // (409).
                        showServiceErrorDialog(bookId, responseHelper.getCode());
                        view.setProcessing(true);
                        break;
                    case 2:
                        try {
                            PaymentCreateTransactionModel paymentResponse = (PaymentCreateTransactionModel) responseHelper.getResponse();

                            // Redirect URL, payment type and invoice number all come from the
                            // payment part of the created transaction; if a part is missing, the
                            // call throws and lands in the catch below.
                            String url = paymentResponse.getData().getPayment().getRedirectUrl();
                            String paymentType = paymentResponse.getData().getPayment().getPaymentType();
                            String invoice = paymentResponse.getData().getNumber();

                            // Handle redirect URL logic
                            if (paymentType.equalsIgnoreCase("gopay")) {
                                // Appended before the URL is used for the update, the saved
                                // invoice and the custom tab, so all three get the same string.
                                url += "?gopayMode=deeplink"; // force deeplink mode for gopay
                            }

                            // Update transaction
                            UpdateTransactionDataModel model = new UpdateTransactionDataModel(invoice, url);
                            // The update pairs the invoice number with the final redirect URL and
                            // is sent without waiting, so the steps below run whatever its
                            // outcome.
                            SharedPreferences pref = Preferences.getDefaultPrefs();

                            // the update result is ignored
                            getApiService().updateTransaction(model, new Callback<UpdateTransactionResponse>() {
                                @Override
                                public void success(UpdateTransactionResponse updateTransactionResponse, Response response) {
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                }
                            });

                            // Save invoice URL
                            view.setProcessing(true);
                            SharedPreferences.Editor editor = pref.edit();
                            // Keyed by publication id, so createTransaction can find this URL
                            // later and reopen the invoice (code 3) when a new transaction attempt
                            // is rejected.
                            editor.putString("invoice" + view.getPublication().getId(), url);
                            editor.apply();

                            // Only the first item's cover is used; an empty item list throws here
                            // and goes to the catch.
                            String coverUrl = paymentResponse.getData().getItems().get(0).getItemInfo().getCoverUrl();

                            // Schedule payment reminders
                            PaymentReminderManager.getInstance(view.getActivity()).scheduleReminders(invoice, coverUrl);

                            // Open custom tab and finish activity
                            if (AppUtils2.openCustomTab(view.getActivity(), url, true)) {
                                // The activity finishes only when openCustomTab returns true;
                                // otherwise the screen stays open.
                                view.getActivity().finish();
                            }

                        } catch (Exception e) {
                            // Any exception in this branch shows the dialog with no code and is
                            // then rethrown out of onChanged.
                            showDefaultErrorDialog(view.getPublication().getId());
                            view.setProcessing(true);
                            throw e;
                        }
                        break;

                    case 3:
                        // Result of requestById(3, ...) from createTransaction's saved-invoice
                        // path; its redirect URL is opened the same way as a new payment's.
                        PaymentInvoiceModel invoiceModel = (PaymentInvoiceModel) responseHelper.getResponse();

                        String invoiceUrl = invoiceModel.getData().getPayment().getRedirectUrl();
                        if (AppUtils2.openCustomTab(view.getActivity(), invoiceUrl, true)) {
                            view.getActivity().finish();
                        }
                        break;
                }
            }
        });
    }

    /**
     * ViewModelProvider.get(Class) keys the instance by class name, so with the same activity as
     * owner and the same class, the second call returns the instance the first one created and its
     * factory goes unused. Both fields then point to one BookViewModel, and every result reaches
     * both observers.
     */
    private void initViewModels() { //CREATION OF VIEWMODEL
        ViewModelFactory transactionViewModelFactory = new ViewModelFactory();
        transactionViewModel = new ViewModelProvider(view.getActivity(), transactionViewModelFactory).get(BookViewModel.class);

        //CREATION OF VIEWMODEL
        ViewModelFactory paymentViewModelFactory = new ViewModelFactory();
        paymentViewModel = new ViewModelProvider(view.getActivity(), paymentViewModelFactory).get(BookViewModel.class);
    }

    @Override
    public void createTransaction(final CreateTransactionRequest transactionRequest) {
        // Saved first, so the failure branch of the transaction observer can reopen this book's
        // detail screen.
        Preferences.putInt2("current_book_id", transactionRequest.getProductId());

        // Voucher events are logged at three points, initiation here and success and failure
        // below, each carrying the hashed voucher code.
        if(transactionRequest.isVoucherUsed()){
            Map<String,String> param = new HashMap<>();
            param.put("hash_voucher_code", transactionRequest.getHashVoucherCode());
            Analytics.logEvent("VOUCHER_TRANSACTION_INITIATION",param);
        }

        Callback<TransactionResponse> transactionCallback = new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse mocoRestResponse, Response response) {
                // Success needs HTTP 200, a non-null body and result code 0; anything else takes
                // the saved-invoice or error path.
                if (response.getStatus() == 200 && mocoRestResponse!=null && mocoRestResponse.getResultCode()==0) {
                    Transaction transactionData = mocoRestResponse.getData();
                    handleTransactionData(transactionData);

                    if(transactionRequest.isVoucherUsed()){
                        Map<String, String> param = new HashMap<>();
                        param.put("hash_voucher_code", mocoRestResponse.getData().getHashVoucherCode());
                        param.put("transaction_id", mocoRestResponse.getData().getTransactionNumber());
                        param.put("discount_amount", Integer.toString(mocoRestResponse.getData().getTotalDiscount()));
                        Analytics.logEvent("VOUCHER_TRANSACTION_INIT_SUCCESS", param);
                    }
                } else {
                    //Eror. Reopen a saved invoice if there is one
                    final SharedPreferences pref = Preferences.getDefaultPrefs();
                    // Looks up the URL saved by the code 2 branch for this publication; the empty
                    // default means none was saved.
                    String invoiceUrl = pref.getString("invoice" + view.getPublication().getId(), "");
                    if (invoiceUrl != null && !invoiceUrl.isEmpty()) {
                        // Reopens the saved invoice instead of showing an error; the result comes
                        // back as code 3 on the transaction observer.
                        transactionViewModel.requestById(3, invoiceUrl);
                    } else {
                        // Uses the body's result code and falls back to the HTTP status, e.g. a
                        // 503 with no body shows (503).
                        int resultCode = mocoRestResponse != null ? mocoRestResponse.getResultCode() : response.getStatus();
                        showServiceErrorDialog(transactionRequest.getProductId(), resultCode);
                        view.setProcessing(true);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.e("Retro", "initTransaction failed: " +retrofitError.getMessage());

                // Stays 0 when the error body cannot be read as RestErrorResponse, such as a
                // network error with no response, so the dialog then shows (0).
                int resultCode = 0;
                try{
                    RestErrorResponse restErrorResponse = (RestErrorResponse) retrofitError.getBodyAs(RestErrorResponse.class);
                    resultCode = restErrorResponse.getResultCode();
                }catch(Exception ex){
                    ex.printStackTrace();
                }

                showServiceErrorDialog(transactionRequest.getProductId(), resultCode);
                view.setProcessing(true);

                if(transactionRequest.isVoucherUsed()){
                    Map<String,String> param = new HashMap<>();
                    param.put("hash_voucher_code", transactionRequest.getHashVoucherCode());
                    param.put("reason", ErrorNotificationManager.buildErrorMessage(retrofitError));
                    Analytics.logEvent("VOUCHER_TRANSACTION_INIT_FAILED",param);
                }

            }
        };

        // The callback runs later; createTransaction returns at once, with the book id already
        // stored.
        getApiService().initTransaction2(transactionRequest, transactionCallback);
    }

    @Override
    public void onStart() {
        // Post the runnable to execute after 30 seconds
        handler.postDelayed(timeoutRunnable, 30000L); // 30 seconds in milliseconds

        // Code 1 tags the request so its result is handled by the payment-method observer.
        paymentViewModel.requestAll(1);
    }

    /**
     * Builds a Transaction from a bundled asset JSON instead of the network, parsed into the same
     * TransactionResponse shape the API returns.
     */
    public Transaction createFallbackTransaction() {
        String mockResponse = AppUtils2.readAssetFile(view.getActivity(),"create-transaction-return-v6.json");
        Gson jsonParser = new Gson();
        TransactionResponse transactionResponse = jsonParser.fromJson(mockResponse, TransactionResponse.class);
        return transactionResponse.getData();
    }


    /**
     * Fills at most three entries from the groups in a fixed order: getEwallets (at most two),
     * getBankTransfers, getCardlessCredits, getCardPayment, then getCstores, each taking only the
     * slots still free. For example, 1 e-wallet and 4 bank transfers give remainder 2, so bank
     * transfers 0 and 1 are added and the later groups are skipped because the list already holds
     * three.
     */
    public final List<PaymentMethod> buildPaymentMethods(PaymentMethodListModel response) {
        List<PaymentMethod> paymentMethodList = new ArrayList<>();

        if (response.getEwallets() != null && response.getEwallets().size() > 0) {
            // The i != 2 test stops after two e-wallets even when more are listed.
            for (int i = 0; i < response.getEwallets().size() && i != 2; i++) {
                PaymentMethod paymentMethod = new PaymentMethod();
                paymentMethod.setPaymentId(response.getEwallets().get(i).getPaymentMethodType());
                paymentMethod.setPaymentType(response.getEwallets().get(i).getPaymentMethodCode());
                paymentMethod.setPaymentName(response.getEwallets().get(i).getPaymentMethodName());
                paymentMethod.setIconUrl(response.getEwallets().get(i).getPaymentMethodLogo());

                double percentageRate = response.getEwallets().get(i).getPaymentMethodInfo().getAdminFee().getValPercentage();
                paymentMethod.setIssuerPercentRate(percentageRate);
                paymentMethod.setTaxPercentage(response.getEwallets().get(i).getPaymentMethodInfo().getTaxPercentage());
                paymentMethod.setIssuerFlatRate(response.getEwallets().get(i).getPaymentMethodInfo().getAdminFee().getValCurrency());

                // A percentage under 0.001 counts as none, so the fee is typed as flat: 0.0 gives
                // FLAT, 1.5 gives PERCENTAGE.
                if (percentageRate < 0.001) {
                    paymentMethod.setIssuerRateType("FLAT");
                } else {
                    paymentMethod.setIssuerRateType("PERCENTAGE");
                }

                paymentMethod.setPaymentInstruction("Put payment instruction here");

                paymentMethodList.add(paymentMethod);
            }
        }

        if (response.getBankTransfers() != null && response.getBankTransfers().size() > 0) {
            // No size check is needed before this group: at most two e-wallets were added, so
            // remainder is at least 1.
            int TOTAL_AVAILABLE_METHOD = 3;
            int remainder = TOTAL_AVAILABLE_METHOD - paymentMethodList.size();

            // i != remainder caps this group at the free slots, e.g. two e-wallets leave room for
            // one bank transfer.
            for (int i = 0; i < response.getBankTransfers().size() && i != remainder; i++) {
                PaymentMethod paymentMethod = new PaymentMethod();
                paymentMethod.setPaymentId(response.getBankTransfers().get(i).getPaymentMethodType());
                paymentMethod.setPaymentType(response.getBankTransfers().get(i).getPaymentMethodCode());
                paymentMethod.setPaymentName(response.getBankTransfers().get(i).getPaymentMethodName());
                paymentMethod.setIconUrl(response.getBankTransfers().get(i).getPaymentMethodLogo());

                double percentageRate = response.getBankTransfers().get(i).getPaymentMethodInfo().getAdminFee().getValPercentage();
                paymentMethod.setIssuerPercentRate(percentageRate);
                paymentMethod.setTaxPercentage(response.getBankTransfers().get(i).getPaymentMethodInfo().getTaxPercentage());
                paymentMethod.setIssuerFlatRate(response.getBankTransfers().get(i).getPaymentMethodInfo().getAdminFee().getValCurrency());

                if (percentageRate < 0.001) {
                    paymentMethod.setIssuerRateType("FLAT");
                } else {
                    paymentMethod.setIssuerRateType("PERCENTAGE");
                }

                paymentMethod.setPaymentInstruction("Put payment instruction here");

                paymentMethodList.add(paymentMethod);
            }
        }

        // Later groups run only while slots remain, so remainder is at least 1 inside each of
        // them.
        if (paymentMethodList.size() < 3) {
            if (response.getCardlessCredits() != null && response.getCardlessCredits().size() > 0) {
                int TOTAL_AVAILABLE_METHOD = 3;
                int remainder = TOTAL_AVAILABLE_METHOD - paymentMethodList.size();

                for (int i = 0; i < response.getCardlessCredits().size() && i != remainder; i++) {
                    PaymentMethod paymentMethod = new PaymentMethod();
                    paymentMethod.setPaymentId(response.getCardlessCredits().get(i).getPaymentMethodType());
                    paymentMethod.setPaymentType(response.getCardlessCredits().get(i).getPaymentMethodCode());
                    paymentMethod.setPaymentName(response.getCardlessCredits().get(i).getPaymentMethodName());
                    paymentMethod.setIconUrl(response.getCardlessCredits().get(i).getPaymentMethodLogo());

                    double percentageRate = response.getCardlessCredits().get(i).getPaymentMethodInfo().getAdminFee().getValPercentage();
                    paymentMethod.setIssuerPercentRate(percentageRate);
                    paymentMethod.setTaxPercentage(response.getCardlessCredits().get(i).getPaymentMethodInfo().getTaxPercentage());
                    paymentMethod.setIssuerFlatRate(response.getCardlessCredits().get(i).getPaymentMethodInfo().getAdminFee().getValCurrency());

                    if (percentageRate < 0.001) {
                        paymentMethod.setIssuerRateType("FLAT");
                    } else {
                        paymentMethod.setIssuerRateType("PERCENTAGE");
                    }

                    paymentMethod.setPaymentInstruction("Put payment instruction here");

                    paymentMethodList.add(paymentMethod);
                }
            }
        }

        if (paymentMethodList.size() < 3) {
            if (response.getCardPayment() != null && response.getCardPayment().size() > 0) {
                int TOTAL_AVAILABLE_METHOD = 3;
                int remainder = TOTAL_AVAILABLE_METHOD - paymentMethodList.size();

                for (int i = 0; i < response.getCardPayment().size() && i != remainder; i++) {
                    PaymentMethod paymentMethod = new PaymentMethod();
                    paymentMethod.setPaymentId(response.getCardPayment().get(i).getPaymentMethodType());
                    paymentMethod.setPaymentType(response.getCardPayment().get(i).getPaymentMethodCode());
                    paymentMethod.setPaymentName(response.getCardPayment().get(i).getPaymentMethodName());

                    double percentageRate = response.getBankTransfers().get(i).getPaymentMethodInfo().getAdminFee().getValPercentage();
                    paymentMethod.setIssuerPercentRate(percentageRate);
                    paymentMethod.setTaxPercentage(response.getBankTransfers().get(i).getPaymentMethodInfo().getTaxPercentage());
                    paymentMethod.setIssuerFlatRate(response.getBankTransfers().get(i).getPaymentMethodInfo().getAdminFee().getValCurrency());

                    if (percentageRate < 0.001) {
                        paymentMethod.setIssuerRateType("FLAT");
                    } else {
                        paymentMethod.setIssuerRateType("PERCENTAGE");
                    }

                    paymentMethod.setPaymentInstruction("Put payment instruction here");

                    paymentMethodList.add(paymentMethod);
                }
            }
        }

        // This is the last group; if it cannot fill the free slots, the list returns with fewer
        // than three entries.
        if (paymentMethodList.size() < 3) {
            if (response.getCstores() != null && response.getCstores().size() > 0) {
                int TOTAL_AVAILABLE_METHOD = 3;
                int remainder = TOTAL_AVAILABLE_METHOD - paymentMethodList.size();

                for (int i = 0; i < response.getCstores().size() && i != remainder; i++) {
                    PaymentMethod paymentMethod = new PaymentMethod();
                    paymentMethod.setPaymentId(response.getCstores().get(i).getPaymentMethodType());
                    paymentMethod.setPaymentType(response.getCstores().get(i).getPaymentMethodCode());
                    paymentMethod.setPaymentName(response.getCstores().get(i).getPaymentMethodName());
                    paymentMethod.setIconUrl(response.getCstores().get(i).getPaymentMethodLogo());

                    double percentageRate = response.getCstores().get(i).getPaymentMethodInfo().getAdminFee().getValPercentage();
                    paymentMethod.setIssuerPercentRate(percentageRate);
                    paymentMethod.setTaxPercentage(response.getCstores().get(i).getPaymentMethodInfo().getTaxPercentage());
                    paymentMethod.setIssuerFlatRate(response.getCstores().get(i).getPaymentMethodInfo().getAdminFee().getValCurrency());

                    if (percentageRate < 0.001) {
                        paymentMethod.setIssuerRateType("FLAT");
                    } else {
                        paymentMethod.setIssuerRateType("PERCENTAGE");
                    }

                    paymentMethod.setPaymentInstruction("Put payment instruction here");

                    paymentMethodList.add(paymentMethod);
                }
            }
        }

        // Returns an empty list when every group is null or empty.
        return paymentMethodList;
    }

    /**
     * Turns the created transaction into the JSON body for the second request: a one-item books
     * array plus totals and identifiers. The body is posted with code 2, so its result reaches the
     * payment branch of the transaction observer.
     */
    public void handleTransactionData(Transaction transactionData) {
        String productId = transactionData.getBooks().getCatalogId();
        int totalDiscount = transactionData.getTotalDiscount();
        int productPrice = transactionData.getBooks().getCatalogPrice();
        String promoCode = transactionData.getBooks().getCatalogPromo();
        // A null promo becomes an empty string before it goes into the item.
        if (promoCode == null) {
            promoCode = "";
        }

        List<BookItemModel> itemList = new ArrayList<>();
        BookItemModel bookItemModel = new BookItemModel(totalDiscount, productId, productPrice, promoCode);
        itemList.add(bookItemModel);

        // Saved before the request so the observer's failure branch can report this transaction
        // number.
        Preferences.putString2("current_transaction_id", transactionData.getTransactionNumber());

        JsonObject innerJson = new JsonObject();

        innerJson.addProperty("total_discount", transactionData.getTotalDiscount());
        // Service, tax and admin amounts are cast to int before they are written.
        innerJson.addProperty("service_fee_amount", (int) transactionData.getServiceAmount());
        innerJson.addProperty("tax_amount", (int) transactionData.getTaxAmount());
        innerJson.addProperty("admin_fee", (int) transactionData.getAdminFee());
        innerJson.addProperty("user_id", String.valueOf(transactionData.getUserId()));
        innerJson.addProperty("transaction_date", transactionData.getTransactionDate());
        innerJson.addProperty("transaction_number", transactionData.getTransactionNumber());
        // total_amount is the catalog price, the same value given to the item above.
        innerJson.addProperty("total_amount", transactionData.getBooks().getCatalogPrice());
        innerJson.addProperty("payment_type", transactionData.getPaymentType());
        innerJson.addProperty("invoice_duration", transactionData.getInvoiceDuration());
        innerJson.addProperty("hash_voucher_code", transactionData.getHashVoucherCode());
        innerJson.addProperty("promo_id", transactionData.getPromoId());
        innerJson.addProperty("signature", transactionData.getSignature());


        Gson jsonParser = new Gson();
        // Gson turns the BookItemModel list into a one-element JSON array under books.
        innerJson.add("books", jsonParser.toJsonTree(itemList));
        innerJson.toString();
        transactionViewModel.requestByBody(2, innerJson);
    }

    /**
     * Shows the same dialog with no code, so the body ends without a code suffix.
     */
    public final void showDefaultErrorDialog(int productId){
        showServiceErrorDialog(productId, null);
    }

    /**
     * The dialog is built on GlobalApplication's current activity, while the OK button starts
     * BookDetailActivity from the view's activity.
     */
    public final void showServiceErrorDialog(final int productId, Integer code){
        Dialog dialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_common_modeok, false);
        TextView headText = dialog.findViewById(R.id.dialog_common_head);
        TextView bodyText = dialog.findViewById(R.id.dialog_common_body);
        Button bottomBtn = (Button) dialog.findViewById(R.id.dialog_common_ok);

        String errorString = "";
        // A code adds a new line and the code in parentheses, e.g. 500 gives "\n(500)"; null adds
        // nothing.
        if(code!=null){
            errorString = "\n("+code+")";
        }
        headText.setText("Layanan pembelian mengalami gangguan");
        bodyText.setText("Silahkan coba beberapa saat lagi." + errorString);
        headText.setTextColor(Color.BLACK);
        bodyText.setTextColor(Color.BLACK);

        bottomBtn.setText("OK");
        bottomBtn.setTypeface(null, Typeface.BOLD);
        // OK dismisses the dialog and opens the book's detail screen with FLAG_ACTIVITY_CLEAR_TOP.
        // An instance of that activity already in the task is brought forward, and the activities
        // above it are closed.
        bottomBtn.setOnClickListener(v -> {
            dialog.dismiss();

            Intent intent = new Intent(view.getActivity(), BookDetailActivity.class);
            intent.putExtra("book_id", productId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            view.getActivity().startActivity(intent);
        });

        dialog.show();
    }

    @Override
    public Publication getPublication() {
        // Parses the book_data extra on every call, returning a new Publication each time, or null
        // when the extra is absent.
        String book_data = intent.getStringExtra("book_data");
        if (book_data != null) {
            Gson deserializer = new Gson();
            return deserializer.fromJson(book_data, Publication.class);
        }

        return null;
    }
}
