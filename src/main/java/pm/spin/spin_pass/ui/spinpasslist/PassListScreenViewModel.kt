/*
 * Drives the pass list screen. Region, account, pass-rate, operation-hours and payment-method
 * results arrive as Resource flows collected in viewModelScope, and each handler emits a copy of
 * the current PassListScreenState into one StateFlow. Init reads the active-monthly flag from
 * SavedStateHandle and starts the region and account downloads. A successful region result then
 * starts operation-hours tracking and the pass-rate download. The UI calls setupPaymentMethods
 * with its Google Pay capability to load stored methods, and starts purchases through
 * requestSpinPassPurchase or startGooglePayment, which reads the region and account already held
 * in state.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject
import pm.spin.spin_core.Resource
import pm.spin.spin_core.model.Region
import pm.spin.spin_core.repositories.LocationRepository
import pm.spin.spin_core.repositories.RegionRepository
import pm.spin.spin_core.repositories.UserRepository
import pm.spin.spin_core.service.Analytics
import pm.spin.spin_core.session.SessionManager
import pm.spin.spin_core.session.model.UserAccount
import pm.spin.spin_pass.api.response.SpinPassDTO
import pm.spin.spin_pass.model.PassRate
import pm.spin.spin_pass.repository.SpinPassRepository
import pm.spin.spin_pass.services.OperationHoursService
import pm.spin.spin_pass.services.OperationHoursTrack
import pm.spin.spin_payments.PaymentUtil
import pm.spin.spin_payments.adyen.AdditionalHttpHeaders
import pm.spin.spin_payments.adyen.AdyenPaymentModule
import pm.spin.spin_payments.adyen.AppServiceConfigData
import pm.spin.spin_payments.data.api.model.PaymentsItem
import pm.spin.spin_payments.repositories.PaymentsRepository
import unnamed.SpinEnvVars

/**
 * Starting values before any result arrives. inOperationHours begins true and region begins null
 * until the first operation-hours event, and the pass-rate handler's fallback branch resets the
 * whole state to this object.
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

@HiltViewModel
class PassListScreenViewModel @Inject constructor(
    private val regionRepository: RegionRepository,
    private val spinPassRepository: SpinPassRepository,
    private val paymentsRepository: PaymentsRepository,
    private val operationHoursService: OperationHoursService,
    private val userRepository: UserRepository,
    private val locationRepository: LocationRepository,
    private val sessionManager: SessionManager,
    private val savedStateHandle: SavedStateHandle,
    private val analytics: Analytics
) : ViewModel() {

    // Single mutable source of the screen state. Every handler builds its update with copy on
    // state.value, so the fields it does not name keep their latest values.
    private val stateFlow = MutableStateFlow(initialState)
    val state: StateFlow<PassListScreenState> = stateFlow.asStateFlow()

    // A getter, so the token is read from the session each time a payment starts rather than once
    // at construction.
    private val authToken get() = sessionManager.authToken

    /** The rate (its id or slug) the screen was opened for: SpinPassListActivity's pre_selected_rate extra. */
    val preSelectedRate: String? = savedStateHandle["pre_selected_rate"]

    // Passes straight to Analytics; the properties default to an empty JSON object.
    fun logEvent(event: String, properties: JSONObject = JSONObject()) {
        analytics.logEvent(event, properties)
    }

    // Three independent starts. Region loading later feeds the pass rates and operation hours, and
    // nothing here loads payment methods.
    init {
        setupActiveMonthlyUser()
        reloadRegion()
        downloadUserAccount()
    }

    // True when a stored method (PayPal included) is the default, or when
    // processPaymentMethodsResult chose Google Pay as the default.
    fun isAnyPaymentSelected(): Boolean =
        state.value.defaultPaymentMethod != null || state.value.isGooglePayDefault

    // The flag is emitted before the reload starts, in the same coroutine, so
    // processPaymentMethodsResult sees it when choosing between Google Pay and the first stored
    // method.
    fun setupPaymentMethods(canMakeGooglePayments: Boolean) {
        viewModelScope.launch {
            stateFlow.emit(state.value.copy(canMakeGooglePayments = canMakeGooglePayments))
            reloadPaymentMethods()
        }
    }

    private fun downloadUserAccount() {
        userRepository.getUserAccount()
            .onEach { processUserAccountResult(it) }
            .launchIn(viewModelScope)
    }

    // Only Success updates the account. Loading and Error leave the last known account in place,
    // so it stays null until a first success.
    internal suspend fun processUserAccountResult(resultResource: Resource<UserAccount>) {
        if (resultResource is Resource.Success) {
            stateFlow.emit(
                state.value.copy(userAccount = resultResource.data)
            )
        }
    }

    // Each Resource the purchase flow emits is turned into a PurchaseSpinPassStatus, and
    // logProperties go with the success or failure analytics event.
    fun requestSpinPassPurchase(
        passRateId: String,
        logProperties: JSONObject,
        autoRenew: Boolean
    ) {
        spinPassRepository.purchaseSpinPass(passRateId, autoRenew)
            .onEach { processPurchaseSpinPassResult(it, logProperties) }
            .launchIn(viewModelScope)
    }

    // Sets the status back to None, the value in initialState.
    fun resetPurchaseStatus() {
        updatePurchaseStatus(
            PurchaseSpinPassStatus.None
        )
    }

    fun updatePurchaseStatus(newStatus: PurchaseSpinPassStatus) {
        viewModelScope.launch {
            stateFlow.emit(
                state.value.copy(
                    purchaseSpinPassStatus = newStatus
                )
            )
        }
    }

    // Loading maps to Purchasing, Success to Purchased, and Error to Error carrying the message;
    // only Success and Error log analytics.
    private suspend fun processPurchaseSpinPassResult(
        resultResource: Resource<SpinPassDTO>,
        eventProperties: JSONObject
    ) {
        when(resultResource) {
            is Resource.Success -> {
                analytics.logEvent("SpinPassPurchaseSuccess", eventProperties)
                stateFlow.emit(
                    state.value.copy(purchaseSpinPassStatus = PurchaseSpinPassStatus.Purchased)
                )
            }
            is Resource.Error -> {
                analytics.logEvent("SpinPassPurchaseFailure", eventProperties)
                stateFlow.emit(
                    state.value.copy(purchaseSpinPassStatus = PurchaseSpinPassStatus.Error(resultResource.message))
                )
            }
            is Resource.Loading -> {
                stateFlow.emit(
                    state.value.copy(purchaseSpinPassStatus = PurchaseSpinPassStatus.Purchasing)
                )
            }
        }
    }

    private fun setupActiveMonthlyUser() {
        viewModelScope.launch {
            // Read from the screen's saved arguments; when the key is absent, the user is treated
            // as not an active monthly user.
            val activeMonthlyUser: Boolean = savedStateHandle["is_active_monthly_user"] ?: false
            stateFlow.emit(
                state.value.copy(isActiveMonthlyUser = activeMonthlyUser)
            )
        }
    }

    // Each call starts another collector of stored methods, whose results go through
    // processPaymentMethodsResult.
    fun reloadPaymentMethods() {
        paymentsRepository.getStoredPaymentMethods()
            .onEach { processPaymentMethodsResult(it) }
            .launchIn(viewModelScope)
    }

    fun startGooglePayment(
        adyenPaymentModule: AdyenPaymentModule,
        passRateId: String,
        paymentMethod: String,
        endpoint: String,
        baseUrl: String,
        amount: Int
    ) {
        viewModelScope.launch {
            // Location is fetched first because its coordinates go into the purchase data passed
            // to showPayment.
            val location = locationRepository.getLastLocation()
            // The bearer token travels as an extra header on the payment module's requests.
            val additionalHeadersInfo = AdditionalHttpHeaders(
                authorization = "Bearer $authToken"
            )
            // Initialize runs before showPayment, so the module already has its mode, base URL,
            // client key and headers when showPayment is called.
            adyenPaymentModule.initialize(
                AppServiceConfigData(
                    SpinEnvVars.ADYEN_PAY_MODE, baseUrl, clientKey = SpinEnvVars.ADYEN_CLIENT_KEY, additionalHttpHeaders = additionalHeadersInfo
                )
            )
            // The merchant account falls back to an empty string if the account has not loaded.
            // Currency comes from the loaded account, regionId comes from the region set by the
            // latest operation-hours event, and the endpoint argument is passed as brand.
            adyenPaymentModule.showPayment(
                paymentMethod = paymentMethod,
                componentDataMap = adyenPaymentModule.createComponentDataMap(
                    SpinEnvVars.ADYEN_CLIENT_ENCRYPTION_PUBLIC_KEY,
                    state.value.userAccount?.adyenMerchantAccount ?: "",
                    false,
                    false
                ),
                additionalDataMap = adyenPaymentModule.createPurchaseSpinPassMap(
                    amount = amount,
                    currency = state.value.userAccount?.spinCurrency?.currency!!,
                    regionId = state.value.region!!.id,
                    brand = endpoint,
                    passRateId = passRateId,
                    latitude = location.latitude,
                    longitude = location.longitude
                )
            )
        }
    }

    /**
     * Loading sets loadingPayments; Success and Error both clear it.
     */
    internal suspend fun processPaymentMethodsResult(resultResource: Resource<List<PaymentsItem>>) {
        // The choice order is: the item flagged default, then Google Pay if the device can pay
        // with it, then the first stored item, else none. Example: with items [card, PayPal],
        // neither flagged, and canMakeGooglePayments false, the card wins with isPayPalDefault
        // false. Flag PayPal as default and PayPal wins with isPayPalDefault true. With
        // canMakeGooglePayments true and nothing flagged, Google Pay wins over both stored items.
        when(resultResource) {
            is Resource.Loading -> {
                stateFlow.emit(
                    state.value.copy(loadingPayments = true)
                )
            }
            is Resource.Success -> {
                val resultData = resultResource.data

                var newState = state.value.copy(loadingPayments = false)
                val defaultPaymentMethod = resultData.firstOrNull { it.default }
                if (defaultPaymentMethod != null) {
                    newState = newState.copy(
                        defaultPaymentMethod = defaultPaymentMethod,
                        isPayPalDefault = defaultPaymentMethod.brand == PaymentUtil.PaymentType.PAYPAL.value,
                        isGooglePayDefault = false
                    )
                } else if (state.value.canMakeGooglePayments) {
                    newState = newState.copy(
                        defaultPaymentMethod = null,
                        isPayPalDefault = false,
                        isGooglePayDefault = true
                    )
                } else  if (resultData.isNotEmpty()) {
                    // Choose the first payment method
                    newState = newState.copy(
                        defaultPaymentMethod = resultData.first(),
                        isPayPalDefault = resultData.first().brand == PaymentUtil.PaymentType.PAYPAL.value,
                        isGooglePayDefault = false
                    )
                } else {
                    // No payment methods: the Google Pay flag keeps its current value
                    newState = newState.copy(
                        defaultPaymentMethod = null,
                        isPayPalDefault = false
                    )
                }

                stateFlow.emit(newState)
            }
            is Resource.Error -> {
                // Error keeps the previous default method and Google Pay choice; it only clears
                // loading and records the message.
                var newState = state.value.copy(
                    loadingPayments = false,
                    errorMessage = resultResource.message
                )

                stateFlow.emit(newState)
            }
        }
    }

    private fun reloadRegion() {
        regionRepository.getRegion()
            .onEach { processRegion(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Region and pass-rate loading share the isLoading flag.
     */
    internal suspend fun processRegion(regionResource: Resource<Region>) {
        when(regionResource) {
            is Resource.Loading -> {
                stateFlow.emit(
                    state.value.copy(isLoading = true)
                )
            }
            is Resource.Success -> {
                // A null region on success starts nothing, and isLoading stays as it was
                // until a pass-rate result clears it.
                regionResource.data?.let {
                    // Both collectors are tied to viewModelScope, so they stop when the ViewModel
                    // is cleared. The operation-hours events, not this region result, are what put
                    // the region into state.
                    operationHoursService.track(it, 10_000L)
                        .onEach { operationHoursEvent -> processOperationHoursWatcher(operationHoursEvent) }
                        .launchIn(viewModelScope)
                    // Pass-rate results drive isLoading and passRates through
                    // processResourcePassRate.
                    spinPassRepository.downloadPassRates(it)
                        .onEach { processResourcePassRate(it) }
                        .launchIn(viewModelScope)
                }
            }
            is Resource.Error -> {
                stateFlow.emit(
                    state.value.copy(isLoading = false, errorMessage = regionResource.message)
                )
            }
        }
    }

    // Each event replaces both the in-hours flag and the region; state.region is written only
    // here, so it reflects the most recent event.
    internal suspend fun processOperationHoursWatcher(operationHoursEvent: OperationHoursTrack) {
        stateFlow.emit(
            state.value.copy(
                inOperationHours = operationHoursEvent.isInOperatingHours,
                region = operationHoursEvent.region
            )
        )
    }

    // Success replaces the whole pass-rate list, while Error keeps the previous list and sets the
    // message.
    internal suspend fun processResourcePassRate(resource: Resource<List<PassRate>>) =
        when(resource) {
            is Resource.Loading -> {
                stateFlow.emit(
                    state.value.copy(isLoading = true)
                )
            }
            is Resource.Error -> {
                stateFlow.emit(
                    state.value.copy(isLoading = false, errorMessage = resource.message)
                )
            }
            is Resource.Success -> {
                stateFlow.emit(
                    state.value.copy(isLoading = false, passRates = resource.data)
                )
            }
            else -> {
                stateFlow.emit(initialState)
            }
        }

}
