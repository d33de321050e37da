/*
 * Describes the JSON shape of a payment-method listing so Gson can turn it into Kotlin objects,
 * grouped into five category lists. Each category entry carries the same nine fields and has its
 * own nested info and fee types. The categories are therefore separate types that are not
 * interchangeable, even though they match field for field. The response is parsed into this tree
 * and read through its properties; nothing here validates or combines the values.
 */
package moco.drm.reader.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PaymentMethodListModel(
    @SerializedName("bank_transfers")
    val bankTransfers: List<BankTransfer> = emptyList(),
    @SerializedName("card_payment")
    val cardPayment: List<CardPayment> = emptyList(),
    @SerializedName("cardless_credits")
    val cardlessCredits: List<CardlessCredit> = emptyList(),
    @SerializedName("cstores")
    val cstores: List<CStore> = emptyList(),
    @SerializedName("ewallets")
    val ewallets: List<Ewallet> = emptyList()
) {
    /**
     * One bank transfer option. The serialized names, not the Kotlin property names, fix the JSON
     * keys, so properties can be renamed without breaking parsing. Timestamps stay as raw strings,
     * with no date parsing here.
     */
    @Keep
    data class BankTransfer(
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("payment_method_code")
        val paymentMethodCode: String,
        @SerializedName("payment_method_info")
        val paymentMethodInfo: PaymentMethodInfo,
        @SerializedName("payment_method_isactive")
        val paymentMethodIsactive: Boolean,
        @SerializedName("payment_method_logo")
        val paymentMethodLogo: String,
        @SerializedName("payment_method_name")
        val paymentMethodName: String,
        @SerializedName("payment_method_type")
        val paymentMethodType: String,
        @SerializedName("updated_at")
        val updatedAt: String
    ) {
        /**
         * Nested in BankTransfer, so it is a distinct type from the other categories'
         * PaymentMethodInfo. taxPercentage is an Int, and Gson rejects a fractional value such as
         * 10.5 there, failing the whole parse.
         */
        @Keep
        data class PaymentMethodInfo(
            @SerializedName("admin_fee")
            val adminFee: AdminFee,
            @SerializedName("tax_percentage")
            val taxPercentage: Int
        ) {
            /**
             * valCurrency is an Int, so a JSON fee of 2500 parses but 2500.5 throws. valPercentage
             * is a Double and accepts both 2 and 2.5.
             */
            @Keep
            data class AdminFee(
                @SerializedName("currency")
                val currency: String,
                @SerializedName("val_currency")
                val valCurrency: Int,
                @SerializedName("val_percentage")
                val valPercentage: Double
            )
        }
    }

    /**
     * Convenience-store option with the same fields and keys as BankTransfer. Any change to the
     * shared entry shape has to be repeated in all five category classes.
     */
    @Keep
    data class CStore(
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("payment_method_code")
        val paymentMethodCode: String,
        @SerializedName("payment_method_info")
        val paymentMethodInfo: PaymentMethodInfo,
        @SerializedName("payment_method_isactive")
        val paymentMethodIsactive: Boolean,
        @SerializedName("payment_method_logo")
        val paymentMethodLogo: String,
        @SerializedName("payment_method_name")
        val paymentMethodName: String,
        @SerializedName("payment_method_type")
        val paymentMethodType: String,
        @SerializedName("updated_at")
        val updatedAt: String
    ) {
        /**
         * Same keys as the BankTransfer version but declared separately, so code reading fees must
         * handle each category's type on its own.
         */
        @Keep
        data class PaymentMethodInfo(
            @SerializedName("admin_fee")
            val adminFee: AdminFee,
            @SerializedName("tax_percentage")
            val taxPercentage: Int
        ) {
            /**
             * Fee for a convenience-store option; a change to its shape does not reach the other
             * four AdminFee types.
             */
            @Keep
            data class AdminFee(
                @SerializedName("currency")
                val currency: String,
                @SerializedName("val_currency")
                val valCurrency: Int,
                @SerializedName("val_percentage")
                val valPercentage: Double
            )
        }
    }

    /**
     * Card payment option. Its list comes from the "card_payment" key, which, unlike the other
     * four category keys, is singular.
     */
    @Keep
    data class CardPayment(
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("payment_method_code")
        val paymentMethodCode: String,
        @SerializedName("payment_method_info")
        val paymentMethodInfo: PaymentMethodInfo,
        @SerializedName("payment_method_isactive")
        val paymentMethodIsactive: Boolean,
        @SerializedName("payment_method_logo")
        val paymentMethodLogo: String,
        @SerializedName("payment_method_name")
        val paymentMethodName: String,
        @SerializedName("payment_method_type")
        val paymentMethodType: String,
        @SerializedName("updated_at")
        val updatedAt: String
    ) {
        /**
         * Tax data for a card option, parsed from "payment_method_info" independently of the other
         * categories.
         */
        @Keep
        data class PaymentMethodInfo(
            @SerializedName("admin_fee")
            val adminFee: AdminFee,
            @SerializedName("tax_percentage")
            val taxPercentage: Int
        ) {
            /**
             * currency is kept as a plain string beside the fixed and percentage amounts; nothing
             * here checks it against other entries.
             */
            @Keep
            data class AdminFee(
                @SerializedName("currency")
                val currency: String,
                @SerializedName("val_currency")
                val valCurrency: Int,
                @SerializedName("val_percentage")
                val valPercentage: Double
            )
        }
    }

    /**
     * Cardless-credit option, filled from the "cardless_credits" array; entries keep the order
     * they have in the JSON.
     */
    @Keep
    data class CardlessCredit(
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("payment_method_code")
        val paymentMethodCode: String,
        @SerializedName("payment_method_info")
        val paymentMethodInfo: PaymentMethodInfo,
        @SerializedName("payment_method_isactive")
        val paymentMethodIsactive: Boolean,
        @SerializedName("payment_method_logo")
        val paymentMethodLogo: String,
        @SerializedName("payment_method_name")
        val paymentMethodName: String,
        @SerializedName("payment_method_type")
        val paymentMethodType: String,
        @SerializedName("updated_at")
        val updatedAt: String
    ) {
        /**
         * Tax wrapper for a cardless-credit option, mirroring the other four declarations field
         * for field.
         */
        @Keep
        data class PaymentMethodInfo(
            @SerializedName("admin_fee")
            val adminFee: AdminFee,
            @SerializedName("tax_percentage")
            val taxPercentage: Int
        ) {
            /**
             * Fixed amount as Int and percentage as Double, as in each sibling AdminFee.
             */
            @Keep
            data class AdminFee(
                @SerializedName("currency")
                val currency: String,
                @SerializedName("val_currency")
                val valCurrency: Int,
                @SerializedName("val_percentage")
                val valPercentage: Double
            )
        }
    }

    /**
     * E-wallet option. paymentMethodIsactive is a plain Boolean, so inactive entries are still
     * parsed and kept in the list; nothing in this model filters on it.
     */
    @Keep
    data class Ewallet(
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("payment_method_code")
        val paymentMethodCode: String,
        @SerializedName("payment_method_info")
        val paymentMethodInfo: PaymentMethodInfo,
        @SerializedName("payment_method_isactive")
        val paymentMethodIsactive: Boolean,
        @SerializedName("payment_method_logo")
        val paymentMethodLogo: String,
        @SerializedName("payment_method_name")
        val paymentMethodName: String,
        @SerializedName("payment_method_type")
        val paymentMethodType: String,
        @SerializedName("updated_at")
        val updatedAt: String
    ) {
        /**
         * Tax wrapper for an e-wallet option; being a data class, two instances with equal fields
         * compare equal.
         */
        @Keep
        data class PaymentMethodInfo(
            @SerializedName("admin_fee")
            val adminFee: AdminFee,
            @SerializedName("tax_percentage")
            val taxPercentage: Int
        ) {
            /**
             * Fee for an e-wallet option, parsed with the same Int and Double rules as the other
             * categories.
             */
            @Keep
            data class AdminFee(
                @SerializedName("currency")
                val currency: String,
                @SerializedName("val_currency")
                val valCurrency: Int,
                @SerializedName("val_percentage")
                val valPercentage: Double
            )
        }
    }
}
