/*
 * Describes the JSON response for one payment invoice as nested immutable data classes that Gson
 * fills by reflection, matching each property to a snake_case JSON key through @SerializedName.
 * The top level holds a status code, a timestamp and a data object. The data object carries the
 * invoice's line items, billing contact, payment gateway details and totals. Nothing here computes
 * or validates anything: dates stay raw strings and amounts stay whole numbers exactly as sent.
 */
package moco.drm.reader.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PaymentInvoiceModel(
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("status")
    val status: Int,
    @SerializedName("timestamp")
    val timestamp: Long
) {
    /**
     * deletedAt and paidAt are typed Any, so Gson stores whatever JSON value arrives: null, a
     * String, a Double for a number, or a map for an object. Callers must check the runtime type
     * before using either one.
     */
    @Keep
    data class Data(
        @SerializedName("admin_fee")
        val adminFee: Int,
        @SerializedName("billing_address")
        val billingAddress: BillingAddress,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("deleted_at")
        val deletedAt: Any,
        @SerializedName("due_date")
        val dueDate: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("invoice_date")
        val invoiceDate: String,
        @SerializedName("items")
        val items: List<Item>,
        @SerializedName("number")
        val number: String,
        @SerializedName("paid_at")
        val paidAt: Any,
        @SerializedName("payment")
        val payment: Payment,
        @SerializedName("state")
        val state: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("transaction_type")
        val transactionType: String,
        @SerializedName("transaction_values")
        val transactionValues: TransactionValues,
        @SerializedName("updated_at")
        val updatedAt: String
    ) {
        /**
         * Holds the contact the invoice is billed to. The phone number is kept as text, so a
         * leading zero or plus sign is preserved.
         */
        @Keep
        data class BillingAddress(
            @SerializedName("created_at")
            val createdAt: String,
            @SerializedName("deleted_at")
            val deletedAt: Any,
            @SerializedName("email")
            val email: String,
            @SerializedName("id")
            val id: Int,
            @SerializedName("name")
            val name: String,
            @SerializedName("phone_number")
            val phoneNumber: String,
            @SerializedName("updated_at")
            val updatedAt: String
        )

        /**
         * Describes one line item. Its id is a String, while the other ids in this model are Int.
         * qty and unitPrice are Int, so a fractional JSON number such as 1.5 fails parsing. The
         * line cost is not stored here; for example, qty 2 at unitPrice 15000 would have to be
         * computed by the caller as 30000.
         */
        @Keep
        data class Item(
            @SerializedName("category")
            val category: String,
            @SerializedName("created_at")
            val createdAt: String,
            @SerializedName("currency")
            val currency: String,
            @SerializedName("deleted_at")
            val deletedAt: Any,
            @SerializedName("description")
            val description: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("item_info")
            val itemInfo: ItemInfo,
            @SerializedName("merchant_name")
            val merchantName: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("qty")
            val qty: Int,
            @SerializedName("unit_price")
            val unitPrice: Int,
            @SerializedName("updated_at")
            val updatedAt: String
        ) {
            /**
             * Holds the book metadata for the item. The year is stored as text, not as a number.
             */
            @Keep
            data class ItemInfo(
                @SerializedName("author")
                val author: String,
                @SerializedName("category")
                val category: String,
                @SerializedName("cover_url")
                val coverUrl: String,
                @SerializedName("eisbn")
                val eisbn: String,
                @SerializedName("id")
                val id: String,
                @SerializedName("publisher")
                val publisher: String,
                @SerializedName("year")
                val year: String
            )
        }

        /**
         * Holds the gateway details for settling the invoice. redirectUrl and token are passed
         * along as received, with no checks.
         */
        @Keep
        data class Payment(
            @SerializedName("created_at")
            val createdAt: String,
            @SerializedName("deleted_at")
            val deletedAt: Any,
            @SerializedName("gateway")
            val gateway: String,
            @SerializedName("id")
            val id: Int,
            @SerializedName("payment_type")
            val paymentType: String,
            @SerializedName("redirect_url")
            val redirectUrl: String,
            @SerializedName("token")
            val token: String,
            @SerializedName("transaction_id")
            val transactionId: String,
            @SerializedName("updated_at")
            val updatedAt: String
        )

        /**
         * Gives the amount breakdown in whole units of the currency. These classes never check
         * that totalAmount equals subTotalAmount plus the tax, admin and installment fees minus
         * the discount. The figures from the response are used as they are.
         */
        @Keep
        data class TransactionValues(
            @SerializedName("admin_fee_amount")
            val adminFeeAmount: Int,
            @SerializedName("currency")
            val currency: String,
            @SerializedName("discount_amount")
            val discountAmount: Int,
            @SerializedName("installment_fee_amount")
            val installmentFeeAmount: Int,
            @SerializedName("sub_total_amount")
            val subTotalAmount: Int,
            @SerializedName("tax_amount")
            val taxAmount: Int,
            @SerializedName("total_amount")
            val totalAmount: Int
        )
    }
}
