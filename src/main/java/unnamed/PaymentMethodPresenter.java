/*
 * Fetches the available payment methods through a BookViewModel, turns the response into labelled
 * groups for the view, and tracks which method the user has picked. The constructor wires the
 * view, the launching intent, the view model and a LiveData observer, in that order.
 * loadPaymentMethods, run from onStart, arms a 30-second timeout on the main thread and then
 * requests the data. The observer cancels that timeout on a recognised result code and shows
 * either the grouped methods or an error. Selection state lives in selectedMethod and
 * selectedGroup, and getPublication rebuilds the book from JSON in the intent each time it is
 * called.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.PaymentMethod;
import com.dorbetec.garut.model.PaymentMethodGroup;
import com.dorbetec.garut.model.Publication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import moco.drm.reader.model.PaymentMethodListModel;
import moco.drm.reader.utils.ResponseHelper;

public class PaymentMethodPresenter extends BaseController implements PaymentMethodContract {

    /**
     * Supplies the activity, and through it the intent and view model owner; it is also the target
     * of every result and selection callback.
     */
    public PaymentMethodView view;

    public Intent intent;

    public BookViewModel viewModel;

    /**
     * Bound to the main looper, so the timeout runs on the UI thread, where the view can be
     * touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shows the error when no recognised response arrives in time; loadPaymentMethods posts it and
     * the observer removes it.
     */
    public Runnable timeoutTask;

    /**
     * Null until selectMethod is called, and null again after clearSelection; onNextClicked hands
     * it to the view as it is.
     */
    public PaymentMethod selectedMethod;
    /** Position of the group holding selectedMethod, -1 while none is selected. */
    public int selectedGroup = -1;

    public PaymentMethodPresenter(PaymentMethodView view) {
        this.view = view;
        intent = view.getActivity().getIntent();
        timeoutTask = () -> view.showError();

        // initViewModel must run first, because observeViewModel reads viewModel and would
        // otherwise hit a null field.
        initViewModel();
        observeViewModel();
    }

    private void observeViewModel() {
        // Observing with the activity as lifecycle owner means results arrive only while the
        // activity is at least started, and the observer is dropped when the activity is
        // destroyed.
        viewModel.getLiveData().observe(view.getActivity(), new Observer<ResponseHelper>() {
            @Override
            public void onChanged(ResponseHelper responseHelper) {
                // Codes other than the six listed are ignored and leave the timeout pending, so
                // the error still appears once the 30 seconds pass.
                switch (responseHelper.getCode()){
                    // success
                    case 1:
                        // removeCallbacks drops every pending post of timeoutTask, so repeated
                        // loads leave no stray timeout once a result arrives.
                        mainHandler.removeCallbacks(timeoutTask);

                        // On success the response must be a PaymentMethodListModel; any other type
                        // throws ClassCastException here.
                        PaymentMethodListModel paymentMethodList =
                                (PaymentMethodListModel) responseHelper
                                        .getResponse();
                        // buildPaymentGroups returns a list whenever it returns at all, so an
                        // empty response still reaches the view as an empty list.
                        List<PaymentMethodGroup> paymentGroups = buildPaymentGroups(paymentMethodList);
                        if (paymentGroups != null) {
                            view.showPaymentMethods(paymentGroups);
                        }
                        break;
                    // failure codes
                    case 0:
                    case 400:
                    case 409:
                    case 500:
                        mainHandler.removeCallbacks(timeoutTask);
                        view.showError();
                        break;
                }
            }
        });
    }

    private void initViewModel (){
        // A provider scoped to the activity returns the same BookViewModel on repeated calls
        // within that activity, so this presenter shares whatever data it already holds.
        viewModel = new ViewModelProvider(view.getActivity(), new ViewModelFactory())
                .get(BookViewModel.class);
    }

    /**
     * Builds at most five groups in a fixed order: e-wallet, bank transfer, cardless credit, card
     * payment and convenience store. A category whose list is null or empty is skipped. Within a
     * group, entries keep the server's order. Each entry's type becomes paymentId and its code
     * becomes paymentType, and its admin fee supplies both a percent rate and a flat rate. The
     * nested getters are followed without null checks, so a missing payment info or admin fee
     * throws NullPointerException.
     */
    public final List<PaymentMethodGroup> buildPaymentGroups(PaymentMethodListModel paymentMethodList){
        List<PaymentMethodGroup> paymentGroups = new ArrayList<>();

        if (paymentMethodList.getEwallets() != null && paymentMethodList.getEwallets().size() > 0) {
            List<PaymentMethod> paymentList = new ArrayList<>();
            PaymentMethodGroup group = new PaymentMethodGroup();
            group.setPaymentGroup("E-Wallet");
            for (int i=0; i<paymentMethodList.getEwallets().size(); i++){
                PaymentMethod issuer = new PaymentMethod();
                issuer.setPaymentId(paymentMethodList.getEwallets().get(i).getPaymentMethodType());
                issuer.setPaymentType(paymentMethodList.getEwallets().get(i).getPaymentMethodCode());
                issuer.setPaymentName(paymentMethodList.getEwallets().get(i).getPaymentMethodName());
                issuer.setIconUrl(paymentMethodList.getEwallets().get(i).getPaymentMethodLogo());
                double percent = paymentMethodList.getEwallets().get(i).getPaymentMethodInfo().getAdminFee().getValPercentage();
                issuer.setIssuerPercentRate(percent);
                issuer.setTaxPercentage(paymentMethodList.getEwallets().get(i).
                        getPaymentMethodInfo().getTaxPercentage());
                issuer.setIssuerFlatRate(paymentMethodList.getEwallets().get(i).getPaymentMethodInfo().getAdminFee().getValCurrency());
                // A percentage under 0.001 counts as zero, so the flat fee applies; for example
                // 0.0 gives FLAT and 1.5 gives PERCENTAGE.
                if(percent < 0.001){
                    issuer.setIssuerRateType("FLAT");
                } else {
                    issuer.setIssuerRateType("PERCENTAGE");
                }
                // Every entry gets the same fixed instruction text.
                issuer.setPaymentInstruction("Put payment instruction here");
                paymentList.add(issuer);
            }
            group.setIssuerList(paymentList);
            paymentGroups.add(group);
        }

        // Bank transfers go through the same field mapping and the same FLAT or PERCENTAGE rule as
        // the e-wallets.
        if (paymentMethodList.getBankTransfers() != null && paymentMethodList.getBankTransfers().size() > 0) {
            PaymentMethodGroup group = new PaymentMethodGroup();
            group.setPaymentGroup("Transfer bank");
            List<PaymentMethod> paymentList = new ArrayList<>();
            for (int i=0; i<paymentMethodList.getBankTransfers().size(); i++){
                PaymentMethod issuer = new PaymentMethod();
                issuer.setPaymentId(paymentMethodList.getBankTransfers().get(i).getPaymentMethodType());
                issuer.setPaymentType(paymentMethodList.getBankTransfers().get(i).getPaymentMethodCode());
                issuer.setPaymentName(paymentMethodList.getBankTransfers().get(i).getPaymentMethodName());
                issuer.setIconUrl(paymentMethodList.getBankTransfers().get(i).getPaymentMethodLogo());
                double percent = paymentMethodList.getBankTransfers().get(i).getPaymentMethodInfo().getAdminFee().getValPercentage();
                issuer.setIssuerPercentRate(percent);
                issuer.setTaxPercentage(paymentMethodList.getBankTransfers().get(i).getPaymentMethodInfo().getTaxPercentage());
                issuer.setIssuerFlatRate(paymentMethodList.getBankTransfers().get(i).getPaymentMethodInfo().getAdminFee().getValCurrency());
                if(percent < 0.001){
                    issuer.setIssuerRateType("FLAT");
                } else {
                    issuer.setIssuerRateType("PERCENTAGE");
                }
                issuer.setPaymentInstruction("Put payment instruction here");
                paymentList.add(issuer);
            }
            group.setIssuerList(paymentList);
            paymentGroups.add(group);
        }

        // Cardless credit entries use the same mapping and fee rule, forming the third group when
        // present.
        if (paymentMethodList.getCardlessCredits() != null && paymentMethodList.getCardlessCredits().size() > 0) {
            PaymentMethodGroup group = new PaymentMethodGroup();
            group.setPaymentGroup("Kredit tanpa Kartu");
            List<PaymentMethod> paymentList = new ArrayList<>();
            for (int i=0; i<paymentMethodList.getCardlessCredits().size(); i++){
                PaymentMethod issuer = new PaymentMethod();
                issuer.setPaymentId(paymentMethodList.getCardlessCredits().get(i).getPaymentMethodType());
                issuer.setPaymentType(paymentMethodList.getCardlessCredits().get(i).getPaymentMethodCode());
                issuer.setPaymentName(paymentMethodList.getCardlessCredits().get(i).getPaymentMethodName());
                issuer.setIconUrl(paymentMethodList.getCardlessCredits().get(i).getPaymentMethodLogo());
                double percent = paymentMethodList.getCardlessCredits().get(i).getPaymentMethodInfo().getAdminFee().getValPercentage();
                issuer.setIssuerPercentRate(percent);
                issuer.setTaxPercentage(paymentMethodList.getCardlessCredits().get(i).getPaymentMethodInfo().getTaxPercentage());
                issuer.setIssuerFlatRate(paymentMethodList.getCardlessCredits().get(i).getPaymentMethodInfo().getAdminFee().getValCurrency());
                if(percent < 0.001){
                    issuer.setIssuerRateType("FLAT");
                } else {
                    issuer.setIssuerRateType("PERCENTAGE");
                }
                issuer.setPaymentInstruction("Put payment instruction here");
                paymentList.add(issuer);
            }
            group.setIssuerList(paymentList);
            paymentGroups.add(group);
        }

        if (paymentMethodList.getCardPayment() != null && paymentMethodList.getCardPayment().size() > 0){
            PaymentMethodGroup group = new PaymentMethodGroup();
            group.setPaymentGroup("Pembayaran Kartu");
            List<PaymentMethod> paymentList = new ArrayList<>();
            for (int i=0; i<paymentMethodList.getCardPayment().size(); i++){
                PaymentMethod issuer = new PaymentMethod();
                issuer.setPaymentId(paymentMethodList.getCardPayment().get(i).getPaymentMethodType());
                issuer.setPaymentType(paymentMethodList.getCardPayment().get(i).getPaymentMethodCode());
                issuer.setPaymentName(paymentMethodList.getCardPayment().get(i).getPaymentMethodName());
                double valPercentage = paymentMethodList.getBankTransfers().get(i).getPaymentMethodInfo().getAdminFee().getValPercentage();
                issuer.setIssuerPercentRate(valPercentage);
                issuer.setTaxPercentage(paymentMethodList.getBankTransfers().get(i).getPaymentMethodInfo().getTaxPercentage());
                issuer.setIssuerFlatRate(paymentMethodList.getBankTransfers().get(i).getPaymentMethodInfo().getAdminFee().getValCurrency());
                if(valPercentage < 0.001){
                    issuer.setIssuerRateType("FLAT");
                } else {
                    issuer.setIssuerRateType("PERCENTAGE");
                }
                issuer.setPaymentInstruction("Put payment instruction here");
                paymentList.add(issuer);
            }
            group.setIssuerList(paymentList);
            paymentGroups.add(group);
        }

        // Convenience-store entries use the same mapping and fee rule, and they form the last
        // group.
        if (paymentMethodList.getCstores() != null && paymentMethodList.getCstores().size() > 0) {
            PaymentMethodGroup group = new PaymentMethodGroup();
            group.setPaymentGroup("Minimarket");
            List<PaymentMethod> paymentList = new ArrayList<>();
            for (int i=0; i<paymentMethodList.getCstores().size(); i++){
                PaymentMethod issuer = new PaymentMethod();
                issuer.setPaymentId(paymentMethodList.getCstores().get(i).getPaymentMethodType());
                issuer.setPaymentType(paymentMethodList.getCstores().get(i).getPaymentMethodCode());
                issuer.setPaymentName(paymentMethodList.getCstores().get(i).getPaymentMethodName());
                issuer.setIconUrl(paymentMethodList.getCstores().get(i).getPaymentMethodLogo());
                double percent = paymentMethodList.getCstores().get(i).getPaymentMethodInfo().getAdminFee().getValPercentage();
                issuer.setIssuerPercentRate(percent);
                issuer.setTaxPercentage(paymentMethodList.getCstores().get(i).
                        getPaymentMethodInfo().getTaxPercentage());
                issuer.setIssuerFlatRate(paymentMethodList.getCstores().get(i).getPaymentMethodInfo().getAdminFee().getValCurrency());
                if(percent < 0.001){
                    issuer.setIssuerRateType("FLAT");
                } else {
                    issuer.setIssuerRateType("PERCENTAGE");
                }
                issuer.setPaymentInstruction("Put payment instruction here");
                paymentList.add(issuer);
            }
            group.setIssuerList(paymentList);
            paymentGroups.add(group);
        }
        // The list is empty when no category had entries.
        return paymentGroups;
    }

    public final void loadPaymentMethods() {
        // The timeout is armed before the request, so a reply delivered straight away still finds
        // the callback to cancel.
        mainHandler.postDelayed(timeoutTask, TimeUnit.SECONDS.toMillis(30));
        viewModel.requestAll(1);
    }

    public PaymentMethod getSelectedMethod() {
        return selectedMethod;
    }

    /**
     * The view redraws the new group and the one that held the earlier selection.
     */
    public void selectMethod(PaymentMethod method, int groupPosition) {
        // Read before it is overwritten, so the view learns which group held the earlier choice.
        // For example, picking in group 2 after group 0 sends 2 and 0, and a first selection sends
        // -1 as the previous group.
        int previousGroup = selectedGroup;
        selectedMethod = method;
        selectedGroup = groupPosition;
        view.onSelectionChanged(method.getPaymentName(), groupPosition, previousGroup);
    }

    public void clearSelection() {
        int previousGroup = selectedGroup;
        selectedMethod = null;
        selectedGroup = -1;
        // The heading reverts to the generic payment_method string, and the group that lost its
        // selection is passed so it can be redrawn.
        view.onSelectionCleared(view.getActivity().getString(R.string.payment_method), previousGroup);
    }

    /**
     * The book's sell price, which percentage fees are taken from; 0 without a book or price.
     */
    public long getTotalPrice() {
        // Each call parses the intent's JSON again, so no price is cached between calls.
        Publication publication = getPublication();
        if (publication == null || publication.geteBookPrice() == null) {
            return 0L;
        }
        return publication.geteBookPrice().getSellPrice();
    }

    /**
     * Returns the chosen method to the purchase summary and closes the screen.
     */
    public void onNextClicked() {
        // The view gets the result even when nothing is selected, in which case it receives null;
        // the success step runs only with a selection.
        view.onPaymentMethodResult(selectedMethod);
        if (selectedMethod != null) {
            view.onPaymentSuccess(getPublication(), selectedMethod);
        }
    }

    @Override
    public void onStart() {
        // Each start issues a fresh request and arms a fresh timeout, so returning to the activity
        // reloads the list.
        loadPaymentMethods();
    }

    @Override
    public Publication getPublication() {
        // A new Gson parses the extra on every call, so each caller gets its own Publication
        // object; a missing "book_data" extra yields null.
        String json = intent.getStringExtra("book_data");
        if (json != null) {
            return new Gson().fromJson(json, Publication.class);
        } else {
            return null;
        }
    }
}
