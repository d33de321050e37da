package unnamed

import com.google.gson.JsonObject
import moco.drm.reader.model.PaymentCreateTransactionModel
import moco.drm.reader.model.PaymentInvoiceModel
import moco.drm.reader.model.PaymentMethodListModel
import moco.drm.reader.network.ApiClient
import moco.drm.reader.network.ApiServices
import retrofit2.Response

/**
 * The payment requests behind BookViewModel.
 */
class BookRepository(private val api: ApiServices = ApiClient.services) {

    /** Creates the payment transaction described by body. */
    suspend fun requestByBody(body: JsonObject): Response<PaymentCreateTransactionModel> =
        api.createTransaction(ApiRequest(body))

    /** The invoice of transaction id. */
    suspend fun requestById(id: String): Response<PaymentInvoiceModel> =
        api.getPaymentInvoice(id)

    /** The payment methods on offer. */
    suspend fun requestAll(): Response<PaymentMethodListModel> =
        api.getPaymentMethodList()
}
