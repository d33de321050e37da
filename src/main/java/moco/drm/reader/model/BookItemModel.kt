package moco.drm.reader.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as AlternateName

/**
 * Price and discount are whole numbers held as Int, so they cannot hold fractional amounts.
 */
@Keep
data class BookItemModel(
    @AlternateName("catalog_discount")
    val catalogDiscount: Int,
    @AlternateName("catalog_id")
    val catalogId: String,
    @AlternateName("catalog_price")
    val catalogPrice: Int,
    @AlternateName("transaction_promo")
    val transactionPromo: String
)
