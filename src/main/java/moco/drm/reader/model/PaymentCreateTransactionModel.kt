package moco.drm.reader.model

import androidx.annotation.Keep

@Keep
data class PaymentCreateTransactionModel (
	@unnamed.l82("data")
	val data: Data,
	@unnamed.l82("status")
	val status: Int,
	@unnamed.l82("timestamp")
	val timestamp: Long
){
	@Keep
	data class Data(
		@unnamed.l82("admin_fee")
		val adminFee: Int,
		@unnamed.l82("billing_address")
		val billingAddress: BillingAddress,
		@unnamed.l82("created_at")
		val createdAt: String,
		@unnamed.l82("deleted_at")
		val deletedAt: Any,
		@unnamed.l82("due_date")
		val dueDate: String,
		@unnamed.l82("id")
		val id: Int,
		@unnamed.l82("invoice_date")
		val invoiceDate: String,
		@unnamed.l82("items")
		val items: List<Item>,
		@unnamed.l82("number")
		val number: String,
		@unnamed.l82("paid_at")
		val paidAt: Any,
		@unnamed.l82("payment")
		val payment: Payment,
		@unnamed.l82("state")
		val state: String,
		@unnamed.l82("title")
		val title: String,
		@unnamed.l82("transaction_type")
		val transactionType: String,
		@unnamed.l82("transaction_values")
		val transactionValues: TransactionValues,
		@unnamed.l82("updated_at")
		val updatedAt: String
	) {
		@Keep
		data class BillingAddress(
			@unnamed.l82("created_at")
			val createdAt: String,
			@unnamed.l82("deleted_at")
			val deletedAt: Any,
			@unnamed.l82("email")
			val email: String,
			@unnamed.l82("id")
			val id: Int,
			@unnamed.l82("name")
			val name: String,
			@unnamed.l82("phone_number")
			val phoneNumber: String,
			@unnamed.l82("updated_at")
			val updatedAt: String
		)

		/**
		 * All amounts are Int, so any value above 2,147,483,647 cannot be held; a wider type would
		 * be needed for larger totals.
		 */
		@Keep
		data class TransactionValues(
			@unnamed.l82("admin_fee_amount")
			val adminFeeAmount: Int,
			@unnamed.l82("currency")
			val currency: String,
			@unnamed.l82("discount_amount")
			val discountAmount: Int,
			@unnamed.l82("installment_fee_amount")
			val installmentFeeAmount: Int,
			@unnamed.l82("sub_total_amount")
			val subTotalAmount: Int,
			@unnamed.l82("tax_amount")
			val taxAmount: Int,
			@unnamed.l82("total_amount")
			val totalAmount: Int
		)

		/**
		 * Every field is non-nullable, including redirectUrl and token.
		 */
		@Keep
		data class Payment(
			@unnamed.l82("created_at")
			val createdAt: String,
			@unnamed.l82("deleted_at")
			val deletedAt: Any,
			@unnamed.l82("gateway")
			val gateway: String,
			@unnamed.l82("id")
			val id: Int,
			@unnamed.l82("payment_type")
			val paymentType: String,
			@unnamed.l82("redirect_url")
			val redirectUrl: String,
			@unnamed.l82("token")
			val token: String,
			@unnamed.l82("transaction_id")
			val transactionId: String,
			@unnamed.l82("updated_at")
			val updatedAt: String
		)

		/**
		 * Here id is a String, while Data.id and BillingAddress.id are Int, so ids cannot be
		 * compared across these types without converting.
		 */
		@Keep
		data class Item(
			@unnamed.l82("category")
			val category: String,
			@unnamed.l82("created_at")
			val createdAt: String,
			@unnamed.l82("currency")
			val currency: String,
			@unnamed.l82("deleted_at")
			val deletedAt: Any,
			@unnamed.l82("description")
			val description: String,
			@unnamed.l82("id")
			val id: String,
			@unnamed.l82("item_info")
			val itemInfo: ItemInfo,
			@unnamed.l82("merchant_name")
			val merchantName: String,
			@unnamed.l82("name")
			val name: String,
			@unnamed.l82("qty")
			val qty: Int,
			@unnamed.l82("unit_price")
			val unitPrice: Int,
			@unnamed.l82("updated_at")
			val updatedAt: String
		) {
			// year is kept as a String, not a number.
			@Keep
			data class ItemInfo(
				@unnamed.l82("author")
				val author: String,
				@unnamed.l82("category")
				val category: String,
				@unnamed.l82("cover_url")
				val coverUrl: String,
				@unnamed.l82("eisbn")
				val eisbn: String,
				@unnamed.l82("id")
				val id: String,
				@unnamed.l82("publisher")
				val publisher: String,
				@unnamed.l82("year")
				val year: String
			)
		}
	}
}
