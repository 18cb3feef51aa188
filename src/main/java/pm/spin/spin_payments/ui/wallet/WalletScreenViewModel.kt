/*
 * Backs a wallet screen with Compose state for the balance, stored payment methods, the default
 * payment choice and the auto-reload setting, and starts loading the region and user account as
 * soon as it is built. Each user action calls a repository that returns a flow of Resource values;
 * the flow is collected in viewModelScope through onEach and launchIn, and each emission goes to a
 * process method that updates the state. The status field holds the latest region or auto-reload
 * result and any error from a payment operation. balanceLoadingProgress is set by region loads and
 * top-ups and cleared by their results. A successful change to the payment list emits on
 * needTokenRefreshFlow, and a confirmed auto-reload change emits on autoReloadFlow. startPayment
 * and topUp need currentRegion (and startPayment also the account currency) to be loaded first.
 */
package pm.spin.spin_payments.ui.wallet

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import okhttp3.ResponseBody
import pm.spin.spin_core.Resource
import pm.spin.spin_core.model.Region
import pm.spin.spin_core.repositories.RegionRepository
import pm.spin.spin_core.repositories.UserRepository
import pm.spin.spin_core.service.Analytics
import pm.spin.spin_core.session.SessionManager
import pm.spin.spin_core.session.model.UserAccount
import pm.spin.spin_payments.PaymentUtil
import pm.spin.spin_payments.buildPaymentAnalyticsEventProperties
import pm.spin.spin_payments.adyen.AdditionalHttpHeaders
import pm.spin.spin_payments.adyen.AdyenPaymentModule
import pm.spin.spin_payments.adyen.AppServiceConfigData
import pm.spin.spin_payments.data.api.model.PaymentsItem
import pm.spin.spin_payments.data.api.model.paymentsRequest.DefaultPaymentRequest
import pm.spin.spin_payments.data.api.model.paymentsRequest.TopUpRequest
import pm.spin.spin_payments.repositories.PaymentsRepository
import unnamed.SpinEnvVars

@HiltViewModel
class WalletScreenViewModel @Inject constructor(
    private val regionRepository: RegionRepository,
    private val userRepository: UserRepository,
    private val paymentsRepository: PaymentsRepository,
    private val sessionManager: SessionManager,
    private val analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Set from each successful region result, so it stays null until one arrives or when that
     * result carries null data; startPayment, topUp and the traveler check all read it.
     */
    var currentRegion: Region? = null

    /**
     * Assigned from outside this class; setting it to false also clears isGooglePayDefault, so
     * Google Pay cannot remain the default where it is unavailable. It also gates the Google Pay
     * fallbacks after a list update or a delete.
     */
    var canMakeGooglePayments: Boolean = false
        set(value) {
            if (!value) {
                isGooglePayDefault = false
            }
            field = value
        }

    companion object {
        /**
         * Evaluates to 300.0 and is compared directly with the account balance in
         * toggleAutoReload.
         */
        private const val TOP_UP_AUTO_RENEW_THRESHOLD = 3.00 * 100
        /**
         * Posted to status by startPayment when the region or the account currency is missing, and
         * by topUp when the region is missing.
         */
        const val ERROR_ADD_PAYMENT_NULL_REGION = "error_add_payment_null_region"
    }

    /**
     * Set true on region Loading and at the start of topUp; cleared by any region Success or Error
     * and by any user-account result that is not Loading.
     */
    var balanceLoadingProgress by mutableStateOf(false)

    /**
     * Balance Properties
     */
    var balance by mutableStateOf(0.00)
        private set

    var credits by mutableStateOf(0.00)
        private set

    var cash by mutableStateOf(0.00)
        private set

    /**
     * Read from the saved-state key "user_id", or empty if absent; it is sent with every
     * auto-reload update.
     */
    var userId by mutableStateOf(savedStateHandle.get<String>("user_id") ?: "")

    var userAccount: UserAccount? by mutableStateOf(null)
        private set

    /**
     * Payments Properties
     */
    var storedPayments by mutableStateOf(listOf<PaymentsItem>())
        private set

    var defaultStoredPayment: PaymentsItem? by mutableStateOf(null)
        private set

    var isPayPalDefault by mutableStateOf(false)

    /**
     * Starts from the flag stored in the session manager; later list updates and the
     * canMakeGooglePayments setter can override it.
     */
    var isGooglePayDefault by mutableStateOf(sessionManager.isGooglePayDefault)

    var isCardOrPaypalDefault by mutableStateOf(false)

    /**
     * Starts from the saved-state key "auto_reload"; after that, only processAutoReloadResult
     * changes it.
     */
    var autoReload by mutableStateOf(savedStateHandle.get<Boolean>("auto_reload") ?: false)

    var isPayPalEnabled by mutableStateOf(true)

    var isTraveler by mutableStateOf(true)

    /**
     * Resource Events
     */
    var status: Resource<Any>? by mutableStateOf(null)

    /**
     * Receives every user-account resource, Loading included, from both account downloads and
     * top-ups.
     */
    var userAccountUpdateStatus: Resource<UserAccount>? by mutableStateOf(null)

    /**
     * Dynamic Values
     */
    var isNegativeBalance by mutableStateOf(false)

    /**
     * Defaults to 1000.00 and is recomputed whenever account balances are applied.
     */
    var reloadAmount by mutableStateOf(1000.00)

    var atLeastOnePayPalPending by mutableStateOf(true)

    var swipedPaymentId by mutableStateOf("")

    /**
     * Event Emitters
     */
    private val needTokenRefreshChannel = Channel<Unit>(Channel.BUFFERED)
    /**
     * A flow from consumeAsFlow may be collected only once; events sent before collection wait in
     * the buffer.
     */
    val needTokenRefreshFlow = needTokenRefreshChannel.consumeAsFlow()

    /**
     * Remembers the value last sent to the backend, so that a success applies that value instead
     * of flipping the local one again.
     */
    private var requestedAutoReload: Boolean? = null

    private val autoReloadChannel = Channel<Boolean>(Channel.BUFFERED)
    val autoReloadFlow = autoReloadChannel.consumeAsFlow()

    /**
     * Only the region and the account load here; payment methods wait for reloadData or
     * requestPaymentMethods.
     */
    init {
        reloadRegion()
        downloadUserAccount()
    }

    fun getAuthToken(): String = sessionManager.authToken

    /**
     * @return - PayPal payment item from the backend if it exists
     */
    fun getPayPalPaymentItem(): PaymentsItem? {
        // Matches on brand alone, so the first PayPal entry is returned, pending or not.
        return storedPayments.find { it.brand == PaymentUtil.PaymentType.PAYPAL.value }
    }

    fun getNonPayPalPayments(): List<PaymentsItem> {
        return storedPayments.filter { it.brand != PaymentUtil.PaymentType.PAYPAL.value }
    }

    /**
     * @return - returns true if any payment method is selected, otherwise returning false
     */
    fun isAnyPaymentSelected(): Boolean {
        // Counts any stored entry, including pending PayPal ones, or Google Pay as the default.
        return storedPayments.isNotEmpty() || isGooglePayDefault
    }

    /**
     * Start's System Payment Flow for Adyen Payments
     */
    fun startPayment(
        adyenPaymentModule: AdyenPaymentModule,
        paymentMethod: String,
        endpoint: String,
        baseUrl: String,
        amount: Int = reloadAmount.toInt()
    ) {
        // Copied into locals so the null checks smart-cast and the values cannot change partway
        // through the call.
        val region = currentRegion
        val currency = userAccount?.spinCurrency?.currency
        if (region != null && currency != null) {

            // Sends the session token as a bearer credential with the module's own backend calls.
            val headers =
                AdditionalHttpHeaders(authorization = "Bearer ${getAuthToken()}")

            // The module is configured before showPayment, so the payment sheet uses this base
            // URL, key and set of headers.
            adyenPaymentModule
                .initialize(
                    AppServiceConfigData(
                        environment = SpinEnvVars.ADYEN_PAY_MODE,
                        baseUrl = baseUrl,
                        clientKey = SpinEnvVars.ADYEN_CLIENT_KEY,
                        additionalHttpHeaders = headers
                    )
                )
            adyenPaymentModule
                .showPayment(
                    paymentMethod = paymentMethod,
                    componentDataMap = adyenPaymentModule.createComponentDataMap(
                        adyenPublicKey = SpinEnvVars.ADYEN_CLIENT_ENCRYPTION_PUBLIC_KEY,
                        adyenMerchantAccount = userAccount?.adyenMerchantAccount ?: "",
                        isZipCodeRequired = userAccount?.zipCodeRequired ?: false,
                        paymentIntentsEnabled = userAccount?.paymentIntentsEnabled ?: false
                    ),
                    additionalDataMap = adyenPaymentModule.createPaymentDetailsMap(
                        amount = amount,
                        currency = currency,
                        regionId = region.id,
                        endpoint = endpoint
                    )
                )
        } else {
            // Nothing is retried here; both loads are restarted so that a later call can find the
            // region and currency.
            status = Resource.Error(ERROR_ADD_PAYMENT_NULL_REGION)
            reloadRegion()
            downloadUserAccount()
        }
    }

    /**
     * Reload region, user account and payment methods data
     */
    fun reloadData() {
        reloadRegion()
        downloadUserAccount()
        requestPaymentMethods()
    }

    /**
     * Fetches Region and processes the result
     */
    private fun reloadRegion() {
        // Each call starts a new collection, so repeated calls run side by side and all feed
        // processRegion.
        regionRepository.getRegion()
            .onEach { regionResource ->
                processRegion(regionResource)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Whatever the case, the emission is also stored in status through an unchecked cast.
     */
    private fun processRegion(regionResource: Resource<Region?>) {
        when (regionResource) {
            is Resource.Loading -> {
                balanceLoadingProgress = true
            }
            is Resource.Success -> {
                balanceLoadingProgress = false
                currentRegion = regionResource.data
                // A Success with null data turns PayPal off.
                isPayPalEnabled = regionResource.data?.paypalEnabled ?: false
                // The traveler check needs both the region and the account, so whichever result
                // arrives second decides the value.
                checkIfUserIsTraveler()
            }
            is Resource.Error -> {
                balanceLoadingProgress = false
            }
        }
        @Suppress("UNCHECKED_CAST")
        status = regionResource as Resource<Any>
    }

    /**
     * Passes event and payments data to Analytics service
     */
    fun logEvent(eventName: String, canMakeGooglePayments: Boolean) {
        // get default payment param
        val defaultPaymentPropertyValue = if (isGooglePayDefault) {
            "Google Pay"
        } else if (defaultStoredPayment != null) {
            "${defaultStoredPayment?.brand} ${defaultStoredPayment?.last4}"
        } else {
            ""
        }

        // get payment methods param
        val paymentMethodPropertyValue = arrayListOf<String>()
        // Uses the parameter, not the property of the same name, so the caller decides whether
        // Google Pay is listed first; each stored payment follows as "brand last4".
        if (canMakeGooglePayments) {
            paymentMethodPropertyValue.add("Google Pay")
        }
        storedPayments.forEach { paymentItem ->
            paymentMethodPropertyValue.add("${paymentItem.brand} ${paymentItem.last4}")
        }

        val eventProperties = buildPaymentAnalyticsEventProperties(
            userAccount,
            defaultPaymentMethod = defaultPaymentPropertyValue,
            paymentMethodList = paymentMethodPropertyValue,
            isPayPalAvailable = isPayPalEnabled,
            isGooglePayAvailable = canMakeGooglePayments
        )

        // The default string is "Google Pay" when that is the default, else the stored default's
        // brand and last4, else empty.
        analytics.logEvent(eventName, eventProperties)

    }

    /**
     * Fetches user account from backend and processes the result
     */
    fun downloadUserAccount() {
        userRepository.getUserAccount()
            .onEach { userAccountResource ->
                processUserAccountResult(userAccountResource)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Election to Auto reload the users funds or not
     */
    fun toggleAutoReload() {
        // Snapshot of the account; the whole toggle does nothing until an account has loaded.
        val userAccountState = userAccount
        checkIfUserIsTraveler()
        val updatedAutoReloadState: Boolean
        if (userAccountState != null) {
            // The requested state is the inverse of the current one. The local autoReload field
            // itself only changes in processAutoReloadResult, after the backend reports success.
            updatedAutoReloadState = !autoReload
            requestedAutoReload = updatedAutoReloadState
            // The backend update is launched here, and its result is handled in
            // processAutoReloadResult.
            userRepository.updateUserAuthAccount(
                userId = userId,
                autoReload = updatedAutoReloadState
            )
                .onEach { resultResource ->
                    processAutoReloadResult(resultResource = resultResource)
                }
                .launchIn(viewModelScope)
            // Runs right after the update is launched, without waiting for it to succeed. For
            // example, enabling with a balance of 250.0 triggers topUp(1000.00), while a balance
            // of 300.0 does not.
            if (updatedAutoReloadState && userAccountState.balance < TOP_UP_AUTO_RENEW_THRESHOLD) {
                topUp(1000.00)
            }
        }
    }

    /**
     * Processes the result of the request to either enable or disable the "auto reload" setting
     * for the user
     */
    internal suspend fun processAutoReloadResult(resultResource: Resource<ResponseBody>) {
        // A result that is not Success only updates status, so autoReload keeps its old value.
        if (resultResource is Resource.Success) {
            // Assigns the requested value (flipping only if none is known), then emits it. The
            // channel is buffered, so send does not wait for a collector.
            autoReload = requestedAutoReload ?: !autoReload
            autoReloadChannel.send(autoReload)
        }
        @Suppress("UNCHECKED_CAST")
        status = resultResource as Resource<Any>
    }

    /**
     * Processes results from backend to reflect list of associated payments on UI
     */
    fun requestPaymentMethods() {
        paymentsRepository.getStoredPaymentMethods().onEach { paymentsResult ->
            processPaymentMethodsResult(paymentsResult)
        }.launchIn(viewModelScope)
    }

    /**
     * Only Success changes state, and with paymentsChanged false, so a plain fetch never asks for
     * a token refresh. Loading and Error leave status alone.
     */
    internal suspend fun processPaymentMethodsResult(paymentsResult: Resource<List<PaymentsItem>>) {
        when (paymentsResult) {
            is Resource.Error -> {

            }
            is Resource.Loading -> {

            }
            is Resource.Success -> {
                updatePaymentMethodsAndDefault(paymentsResult.data, false)
            }
        }
    }

    /**
     * Sets the Google Pay payment method as default
     */
    fun setGooglePayDefaultPaymentMethod() {
        // Returns early when Google Pay is already the default, so no request is sent.
        if (isGooglePayDefault) return
        paymentsRepository.setGooglePayAsDefaultPaymentMethod()
            .onEach { resultResource ->
                processGoogleDefaultResult(resultResource = resultResource)
            }
            .launchIn(viewModelScope)
    }

    internal suspend fun processGoogleDefaultResult(resultResource: Resource<List<PaymentsItem>>) {
        when (resultResource) {
            is Resource.Error -> {
                @Suppress("UNCHECKED_CAST")
                status = resultResource as Resource<Any>
            }
            is Resource.Loading -> {

            }
            is Resource.Success -> {
                // Set before the list update, which sets it back to false if the returned list
                // still has a default item.
                isGooglePayDefault = true
                updatePaymentMethodsAndDefault(resultResource.data, true)
            }
        }
    }

    /**
     * Assigns provided payment ID as the default
     */
    fun setDefaultPaymentMethod(paymentMethodId: String) {
        // If trying to make same payment default -> do nothing
        if (paymentMethodId == defaultStoredPayment?.id) {
            // Also returns when both ids are null-equal is impossible here, since paymentMethodId
            // is non-null; only an exact match with the current default's id skips the request.
            return
        }

        // Asks the backend to mark this id as default; the response carries the updated list.
        paymentsRepository.setDefaultPaymentMethod(
            id = paymentMethodId,
            defaultPaymentRequest = DefaultPaymentRequest(
                default = true
            )
        ).onEach { resultResource ->
            processPaymentsListUpdateResult(resultResource = resultResource)
        }.launchIn(viewModelScope)
    }

    internal suspend fun processPaymentsListUpdateResult(resultResource: Resource<List<PaymentsItem>>) {
        when (resultResource) {
            is Resource.Success -> {
                // Passes true, so a successful change also emits a token-refresh event.
                updatePaymentMethodsAndDefault(resultResource.data, true)
            }
            is Resource.Error -> {
                @Suppress("UNCHECKED_CAST")
                status = resultResource as Resource<Any>
            }
            is Resource.Loading -> {}
        }
    }

    /**
     * Deletes provided payment method from backend
     */
    fun deletePaymentMethod(id: String) {
        paymentsRepository.deleteStoredPayment(id)
            .onEach { resultResource ->
                processDeletePaymentMethodResult(resultResource = resultResource)
            }
            .launchIn(viewModelScope)
    }

    internal suspend fun processDeletePaymentMethodResult(resultResource: Resource<List<PaymentsItem>>) {
        if (resultResource is Resource.Success) {
            swipedPaymentId = ""
            // When the delete leaves the list empty, Google Pay is supported and it is not already
            // default, Google Pay is made default. On this branch the list state updates only
            // through processGoogleDefaultResult.
            if (resultResource.data.isEmpty() && canMakeGooglePayments && !isGooglePayDefault) {
                setGooglePayDefaultPaymentMethod()
            } else {
                updatePaymentMethodsAndDefault(resultResource.data, true)
            }
        } else if (resultResource is Resource.Error) {
            @Suppress("UNCHECKED_CAST")
            status = resultResource as Resource<Any>
        }
    }

    /**
     * Applies a list from the backend and derives the PayPal-pending flag and the default choices
     * from it. It suspends only to send on the token-refresh channel.
     */
    private suspend fun updatePaymentMethodsAndDefault(
        paymentList: List<PaymentsItem>,
        paymentsChanged: Boolean
    ) {
        storedPayments = paymentList
        atLeastOnePayPalPending = paymentList.any { it.brand == PaymentUtil.PaymentType.PAYPAL.value && it.isPending }
        // If several entries carry the default flag, the first one wins.
        defaultStoredPayment = paymentList.firstOrNull { it.default }
        isCardOrPaypalDefault = defaultStoredPayment != null
        if (defaultStoredPayment != null) {
            isGooglePayDefault = false
            isPayPalDefault = defaultStoredPayment?.brand == PaymentUtil.PaymentType.PAYPAL.value
        } else if (canMakeGooglePayments && sessionManager.isGooglePayDefault) { // no-op if google pay is not supported
            isGooglePayDefault = true
        }
        if (paymentsChanged) {
            // Buffered until needTokenRefreshFlow is collected.
            needTokenRefreshChannel.send(Unit)
        }
    }

    /**
     * Sets provided user account information as local values
     */
    private fun updateUserAccountBalances(userAccountResponse: UserAccount) {
        // A cash value of -500.00 or below marks the balance negative, and the reload amount
        // becomes the debt. For example, cash -750.0 gives reloadAmount 750.0, and cash -499.0
        // gives 1000.00.
        userAccount = userAccountResponse
        balance = userAccountResponse.balance
        cash = userAccountResponse.balanceBreakdown.cash
        credits = userAccountResponse.balanceBreakdown.credits

        // check if our debt balance is too low and set values if so
        isNegativeBalance = cash <= -500.00

        // check if negative balance so that general amount can be used
        reloadAmount =
            if (isNegativeBalance) cash.unaryMinus() else 1000.00
    }

    /**
     * Triggers a backend charge to reload the users balance
     */
    fun topUp(amount: Double = reloadAmount) {
        // Set before the region check, so the early return below has to clear it.
        balanceLoadingProgress = true
        // Requires currentRegion to be loaded; an error is posted if it is still null.
        val regionId = currentRegion?.id ?: run {
            balanceLoadingProgress = false
            status = Resource.Error(ERROR_ADD_PAYMENT_NULL_REGION)
            return
        }
        val topUpRequest = TopUpRequest(amount, regionId)
        // The top-up response is a user account, so it updates the balances the same way an
        // account download does.
        paymentsRepository.postTopUp(topUpRequest).onEach { resultResource ->
            processUserAccountResult(resultResource)
        }.launchIn(viewModelScope)
    }

    /**
     * Processes the provided user account result
     */
    private fun processUserAccountResult(resultResource: Resource<UserAccount>) {
        userAccountUpdateStatus = resultResource
        if (resultResource is Resource.Success) {
            updateUserAccountBalances(resultResource.data)
            checkIfUserIsTraveler()
        }
        // Success and Error both end the request, so progress is cleared for either.
        if (resultResource !is Resource.Loading) {
            // Request done. Remove progress
            balanceLoadingProgress = false
        }
    }

    /**
     * Sets if the user is in a different region from when they signed up
     */
    private fun checkIfUserIsTraveler() {
        // Leaves isTraveler unchanged until both the account and the region are loaded.
        userAccount ?: return
        currentRegion ?: return
        val userCurrency = userAccount?.spinCurrency?.currency
        // A user is a traveler when the account currency differs from the region currency; a null
        // account currency counts as different from a non-null region currency.
        isTraveler = userCurrency != currentRegion?.currency
    }
}
