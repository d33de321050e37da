package moco.drm.reader.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as AlternateName

@Keep
data class PaymentInvoiceModel(
    @AlternateName("data")
    val `data`: Data,
    @AlternateName("status")
    val status: Int,
    @AlternateName("timestamp")
    val timestamp: Long
) {
    /**
     * Dates stay as raw Strings and are never parsed here. deletedAt and paidAt are typed Any, so
     * callers must check the runtime type before using them.
     */
    @Keep
    data class Data(
        @AlternateName("admin_fee")
        val adminFee: Int,
        @AlternateName("billing_address")
        val billingAddress: BillingAddress,
        @AlternateName("created_at")
        val createdAt: String,
        @AlternateName("deleted_at")
        val deletedAt: Any,
        @AlternateName("due_date")
        val dueDate: String,
        @AlternateName("id")
        val id: Int,
        @AlternateName("invoice_date")
        val invoiceDate: String,
        @AlternateName("items")
        val items: List<Item>,
        @AlternateName("number")
        val number: String,
        @AlternateName("paid_at")
        val paidAt: Any,
        @AlternateName("payment")
        val payment: Payment,
        @AlternateName("state")
        val state: String,
        @AlternateName("title")
        val title: String,
        @AlternateName("transaction_type")
        val transactionType: String,
        @AlternateName("transaction_values")
        val transactionValues: TransactionValues,
        @AlternateName("updated_at")
        val updatedAt: String
    ) {
        @Keep
        data class BillingAddress(
            @AlternateName("created_at")
            val createdAt: String,
            @AlternateName("deleted_at")
            val deletedAt: Any,
            @AlternateName("email")
            val email: String,
            @AlternateName("id")
            val id: Int,
            @AlternateName("name")
            val name: String,
            @AlternateName("phone_number")
            val phoneNumber: String,
            @AlternateName("updated_at")
            val updatedAt: String
        )

        /**
         * Item id is a String, unlike the Int ids on the invoice, billing address and payment, so
         * the two kinds of id must not be compared or mixed. No line total is stored: qty 2 at
         * unitPrice 15000 gives 30000 only if the caller multiplies them.
         */
        @Keep
        data class Item(
            @AlternateName("category")
            val category: String,
            @AlternateName("created_at")
            val createdAt: String,
            @AlternateName("currency")
            val currency: String,
            @AlternateName("deleted_at")
            val deletedAt: Any,
            @AlternateName("description")
            val description: String,
            @AlternateName("id")
            val id: String,
            @AlternateName("item_info")
            val itemInfo: ItemInfo,
            @AlternateName("merchant_name")
            val merchantName: String,
            @AlternateName("name")
            val name: String,
            @AlternateName("qty")
            val qty: Int,
            @AlternateName("unit_price")
            val unitPrice: Int,
            @AlternateName("updated_at")
            val updatedAt: String
        ) {
            /**
             * year and eisbn are kept as text, so no numeric range or format is checked here.
             */
            @Keep
            data class ItemInfo(
                @AlternateName("author")
                val author: String,
                @AlternateName("category")
                val category: String,
                @AlternateName("cover_url")
                val coverUrl: String,
                @AlternateName("eisbn")
                val eisbn: String,
                @AlternateName("id")
                val id: String,
                @AlternateName("publisher")
                val publisher: String,
                @AlternateName("year")
                val year: String
            )
        }

        @Keep
        data class Payment(
            @AlternateName("created_at")
            val createdAt: String,
            @AlternateName("deleted_at")
            val deletedAt: Any,
            @AlternateName("gateway")
            val gateway: String,
            @AlternateName("id")
            val id: Int,
            @AlternateName("payment_type")
            val paymentType: String,
            @AlternateName("redirect_url")
            val redirectUrl: String,
            @AlternateName("token")
            val token: String,
            @AlternateName("transaction_id")
            val transactionId: String,
            @AlternateName("updated_at")
            val updatedAt: String
        )

        /**
         * Every amount is a whole Int with no fractional part, so nothing above 2,147,483,647
         * fits. The currency is carried as text beside the amounts and is never applied to them.
         */
        @Keep
        data class TransactionValues(
            @AlternateName("admin_fee_amount")
            val adminFeeAmount: Int,
            @AlternateName("currency")
            val currency: String,
            @AlternateName("discount_amount")
            val discountAmount: Int,
            @AlternateName("installment_fee_amount")
            val installmentFeeAmount: Int,
            @AlternateName("sub_total_amount")
            val subTotalAmount: Int,
            @AlternateName("tax_amount")
            val taxAmount: Int,
            @AlternateName("total_amount")
            val totalAmount: Int
        )
    }
}
