package unnamed;

import kotlin.coroutines.Continuation;

import moco.drm.reader.model.PaymentInvoiceModel;
import moco.drm.reader.network.ApiClient;

import retrofit2.Response;

/**
 * Reads the state of a payment invoice from the payment server (invoice/status), through the DRM
 * module's one Retrofit client.
 */
public class InvoiceRepository {

    /**
     * A suspend call seen from Java: returns the suspension marker, and the answer reaches the
     * continuation's resumeWith (the Response, or a failure).
     */
    public Object fetchInvoice(String invoiceId, Continuation<? super Response<PaymentInvoiceModel>> continuation) {
        return ApiClient.INSTANCE.getServices().getPaymentInvoice(invoiceId, continuation);
    }
}
