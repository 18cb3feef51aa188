package pm.spin.spin_pass.ui.spinpasslist

/**
 * Starting state: nothing loading, no payment, account or region yet, and operation hours treated
 * as open.
 */
private val initialState = PassListScreenState(
    isLoading = false,
    loadingPayments = false,
    passRates = emptyList(),
    errorMessage = "",
    inOperationHours = true,
    isActiveMonthlyUser = false,
    purchaseSpinPassStatus = PurchaseSpinPassStatus.None,
    defaultPaymentMethod = null,
    isPayPalDefault = false,
    isGooglePayDefault = false,
    canMakeGooglePayments = false,
    userAccount = null,
    region = null
)
