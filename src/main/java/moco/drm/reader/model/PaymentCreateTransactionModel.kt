/*
 * Describes the JSON body returned when a payment transaction is created, for Gson to fill by
 * reflection. The top-level object wraps a status code, a timestamp and one Data record. Data
 * nests the billing address, gateway payment details, monetary totals and the purchased items, and
 * each item carries its own ItemInfo. Each @SerializedName binds a snake_case JSON key to a
 * camelCase property, so renaming a property is harmless but changing the string breaks the
 * mapping.
 */
package moco.drm.reader.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PaymentCreateTransactionModel (
	@SerializedName("data")
	val data: Data,
	@SerializedName("status")
	val status: Int,
	@SerializedName("timestamp")
	val timestamp: Long
){
	/**
	 * deletedAt and paidAt are typed Any, so Gson picks their runtime type from the JSON value
	 * itself, for example a String, a Double or a map.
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
		 * Every amount is an Int, so the JSON must send whole numbers; a value such as 10.5 makes
		 * Gson throw instead of rounding.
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

		/**
		 * gateway, paymentType, token and redirectUrl are kept as plain strings with no checks on
		 * their content.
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
		 * Item.id is a String while the other ids are Int, so changing either type changes which
		 * JSON values parse.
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
			// year is kept as a String rather than a number, like the other ItemInfo fields.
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
	}
}
