/*
 * Turns a stored payment method from the Adyen checkout library into a model for the drop-in list.
 * Entries of type "scheme" become a card model with brand image, last four digits and expiry.
 * Every other type becomes a generic model showing its type image and name.
 */
package com.meltalor.adyen.ui.stored

import com.adyen.checkout.components.model.paymentmethods.StoredPaymentMethod
import com.adyen.checkout.dropin.ui.paymentmethods.GenericStoredModel
import com.adyen.checkout.dropin.ui.paymentmethods.StoredCardModel
import com.adyen.checkout.dropin.ui.paymentmethods.StoredPaymentMethodModel

fun makeStoredModel(storedPaymentMethod: StoredPaymentMethod): StoredPaymentMethodModel {
    // Null fields become empty strings through orEmpty, and both branches mark the entry as not
    // removable.
    return if (storedPaymentMethod.type == "scheme") {
        StoredCardModel(
            id = storedPaymentMethod.id.orEmpty(),
            imageId = storedPaymentMethod.brand.orEmpty(),
            isRemovable = false,
            lastFour = storedPaymentMethod.lastFour.orEmpty(),
            expiryMonth = storedPaymentMethod.expiryMonth.orEmpty(),
            expiryYear = storedPaymentMethod.expiryYear.orEmpty()
        )
    } else {
        // A null type also lands here and gives an empty imageId.
        GenericStoredModel(
            id = storedPaymentMethod.id.orEmpty(),
            imageId = storedPaymentMethod.type.orEmpty(),
            isRemovable = false,
            name = storedPaymentMethod.name.orEmpty()
        )
    }
}
