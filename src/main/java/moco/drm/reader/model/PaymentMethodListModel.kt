package moco.drm.reader.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as AlternateName
import unnamed.ListUtils2

@Keep
data class PaymentMethodListModel(
    @AlternateName("bank_transfers")
    val bankTransfers: List<BankTransfer> = ListUtils2.emptyList(),
    @AlternateName("card_payment")
    val cardPayment: List<CardPayment> = ListUtils2.emptyList(),
    @AlternateName("cardless_credits")
    val cardlessCredits: List<CardlessCredit> = ListUtils2.emptyList(),
    @AlternateName("cstores")
    val cstores: List<CStore> = ListUtils2.emptyList(),
    @AlternateName("ewallets")
    val ewallets: List<Ewallet> = ListUtils2.emptyList()
) {
    /**
     * None of these fields has a default, and none is nullable. Each value must be supplied to
     * build an entry.
     */
    @Keep
    data class BankTransfer(
        @AlternateName("created_at")
        val createdAt: String,
        @AlternateName("id")
        val id: String,
        @AlternateName("payment_method_code")
        val paymentMethodCode: String,
        @AlternateName("payment_method_info")
        val paymentMethodInfo: PaymentMethodInfo,
        @AlternateName("payment_method_isactive")
        val paymentMethodIsactive: Boolean,
        @AlternateName("payment_method_logo")
        val paymentMethodLogo: String,
        @AlternateName("payment_method_name")
        val paymentMethodName: String,
        @AlternateName("payment_method_type")
        val paymentMethodType: String,
        @AlternateName("updated_at")
        val updatedAt: String
    ) {
        /**
         * This type is distinct from the PaymentMethodInfo nested in the other four categories,
         * even though the fields match. Code shared across categories has to map between them.
         */
        @Keep
        data class PaymentMethodInfo(
            @AlternateName("admin_fee")
            val adminFee: AdminFee,
            @AlternateName("tax_percentage")
            val taxPercentage: Int
        ) {
            /**
             * valCurrency is an Int and valPercentage is a Double, so a fixed fee holds only whole
             * units while the percentage can be fractional.
             */
            @Keep
            data class AdminFee(
                @AlternateName("currency")
                val currency: String,
                @AlternateName("val_currency")
                val valCurrency: Int,
                @AlternateName("val_percentage")
                val valPercentage: Double
            )
        }
    }

    /**
     * Data-class equality compares every field. Two entries with the same id but different
     * updatedAt are therefore not equal.
     */
    @Keep
    data class CStore(
        @AlternateName("created_at")
        val createdAt: String,
        @AlternateName("id")
        val id: String,
        @AlternateName("payment_method_code")
        val paymentMethodCode: String,
        @AlternateName("payment_method_info")
        val paymentMethodInfo: PaymentMethodInfo,
        @AlternateName("payment_method_isactive")
        val paymentMethodIsactive: Boolean,
        @AlternateName("payment_method_logo")
        val paymentMethodLogo: String,
        @AlternateName("payment_method_name")
        val paymentMethodName: String,
        @AlternateName("payment_method_type")
        val paymentMethodType: String,
        @AlternateName("updated_at")
        val updatedAt: String
    ) {
        /**
         * taxPercentage is an Int, so it holds whole percents only, such as 11 but not 11.5.
         */
        @Keep
        data class PaymentMethodInfo(
            @AlternateName("admin_fee")
            val adminFee: AdminFee,
            @AlternateName("tax_percentage")
            val taxPercentage: Int
        ) {
            @Keep
            data class AdminFee(
                @AlternateName("currency")
                val currency: String,
                @AlternateName("val_currency")
                val valCurrency: Int,
                @AlternateName("val_percentage")
                val valPercentage: Double
            )
        }
    }

    /**
     * createdAt and updatedAt stay plain Strings, with no parsing here. Sorting them compares
     * text, not time.
     */
    @Keep
    data class CardPayment(
        @AlternateName("created_at")
        val createdAt: String,
        @AlternateName("id")
        val id: String,
        @AlternateName("payment_method_code")
        val paymentMethodCode: String,
        @AlternateName("payment_method_info")
        val paymentMethodInfo: PaymentMethodInfo,
        @AlternateName("payment_method_isactive")
        val paymentMethodIsactive: Boolean,
        @AlternateName("payment_method_logo")
        val paymentMethodLogo: String,
        @AlternateName("payment_method_name")
        val paymentMethodName: String,
        @AlternateName("payment_method_type")
        val paymentMethodType: String,
        @AlternateName("updated_at")
        val updatedAt: String
    ) {
        @Keep
        data class PaymentMethodInfo(
            @AlternateName("admin_fee")
            val adminFee: AdminFee,
            @AlternateName("tax_percentage")
            val taxPercentage: Int
        ) {
            @Keep
            data class AdminFee(
                @AlternateName("currency")
                val currency: String,
                @AlternateName("val_currency")
                val valCurrency: Int,
                @AlternateName("val_percentage")
                val valPercentage: Double
            )
        }
    }

    /**
     * This has the same shape as BankTransfer, but it is a separate type. A change to one
     * category's fields does not reach the others.
     */
    @Keep
    data class CardlessCredit(
        @AlternateName("created_at")
        val createdAt: String,
        @AlternateName("id")
        val id: String,
        @AlternateName("payment_method_code")
        val paymentMethodCode: String,
        @AlternateName("payment_method_info")
        val paymentMethodInfo: PaymentMethodInfo,
        @AlternateName("payment_method_isactive")
        val paymentMethodIsactive: Boolean,
        @AlternateName("payment_method_logo")
        val paymentMethodLogo: String,
        @AlternateName("payment_method_name")
        val paymentMethodName: String,
        @AlternateName("payment_method_type")
        val paymentMethodType: String,
        @AlternateName("updated_at")
        val updatedAt: String
    ) {
        @Keep
        data class PaymentMethodInfo(
            @AlternateName("admin_fee")
            val adminFee: AdminFee,
            @AlternateName("tax_percentage")
            val taxPercentage: Int
        ) {
            @Keep
            data class AdminFee(
                @AlternateName("currency")
                val currency: String,
                @AlternateName("val_currency")
                val valCurrency: Int,
                @AlternateName("val_percentage")
                val valPercentage: Double
            )
        }
    }

    /**
     * paymentMethodIsactive is a non-null Boolean, so every entry states its active flag
     * explicitly.
     */
    @Keep
    data class Ewallet(
        @AlternateName("created_at")
        val createdAt: String,
        @AlternateName("id")
        val id: String,
        @AlternateName("payment_method_code")
        val paymentMethodCode: String,
        @AlternateName("payment_method_info")
        val paymentMethodInfo: PaymentMethodInfo,
        @AlternateName("payment_method_isactive")
        val paymentMethodIsactive: Boolean,
        @AlternateName("payment_method_logo")
        val paymentMethodLogo: String,
        @AlternateName("payment_method_name")
        val paymentMethodName: String,
        @AlternateName("payment_method_type")
        val paymentMethodType: String,
        @AlternateName("updated_at")
        val updatedAt: String
    ) {
        @Keep
        data class PaymentMethodInfo(
            @AlternateName("admin_fee")
            val adminFee: AdminFee,
            @AlternateName("tax_percentage")
            val taxPercentage: Int
        ) {
            @Keep
            data class AdminFee(
                @AlternateName("currency")
                val currency: String,
                @AlternateName("val_currency")
                val valCurrency: Int,
                @AlternateName("val_percentage")
                val valPercentage: Double
            )
        }
    }
}
