/*
 * Maps one catalog entry's price data through Gson, with the discount and price read as Int and
 * the promo as a String.
 */
package moco.drm.reader.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BookItemModel(
    @SerializedName("catalog_discount")
    val catalogDiscount: Int,
    @SerializedName("catalog_id")
    val catalogId: String,
    @SerializedName("catalog_price")
    val catalogPrice: Int,
    @SerializedName("transaction_promo")
    val transactionPromo: String
)
