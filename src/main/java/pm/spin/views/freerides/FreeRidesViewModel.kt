/*
 * Holds the state for the free-rides screen. On creation it starts loading the user account, the
 * user's discounts and whether wallet pay is ready, and it exposes the results through LiveData.
 * Adding a promo code posts either the new discount appended to the current list, or an error
 * state whose message is kept for getAddPromoFailureMessage. hasValidPayment and
 * startAddPaymentMethod read whatever has loaded so far, so they fall back to defaults until the
 * loads finish.
 */
package pm.spin.views.freerides

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import pm.spin.models.promos.AddPromoResponse
import pm.spin.models.promos.PayloadUserDiscount
import pm.spin.models.promos.UserDiscount
import pm.spin.models.promos.UserDiscounts
import pm.spin.network.NetworkState
import pm.spin.network.responsehandler.NetworkResultWrapper
import pm.spin.repositories.PromoCodesRepository
import pm.spin.spin_core.Resource
import pm.spin.spin_core.repositories.UserRepository
import pm.spin.spin_core.session.SessionManager
import pm.spin.spin_core.session.model.UserAccount
import pm.spin.spin_payments.adyen.AdditionalHttpHeaders
import pm.spin.spin_payments.adyen.AdyenPaymentModule
import pm.spin.spin_payments.adyen.AppServiceConfigData

import unnamed.SpinEnvVars

@HiltViewModel
class FreeRidesViewModel @Inject constructor(
    private val promoCodesRepository: PromoCodesRepository,
    private val userRepository: UserRepository,
    private val sessionManager: SessionManager,
    private val walletService: WalletService
) : ViewModel() {

    /**
     * Stays empty until the account flow first emits a Resource.Success; later successes replace
     * it.
     */
    val userAccountInfo: MutableLiveData<UserAccount> = MutableLiveData()
    val userDiscountsData: MutableLiveData<List<UserDiscount>> = MutableLiveData()
    val addPromoResponse: MutableLiveData<UserDiscount> = MutableLiveData()
    /**
     * Observers get NetworkState.Done on success, or an error state, after which
     * getAddPromoFailureMessage gives the message.
     */
    val addPromoResponseState: MutableLiveData<NetworkState> = MutableLiveData()

    /**
     * Set only by showPromosError; it is null for network errors and for server errors without a
     * message.
     */
    private var errorString: String? = null
    /**
     * Stays false until the wallet readiness task completes, so early calls to hasValidPayment
     * ignore wallet pay.
     */
    private var isNativePaySetup = false

    /**
     * The three loads start independently and may finish in any order.
     */
    init {
        downloadUserAccount()
        getUserDiscounts()
        isNativePaySetup()
    }

    private fun downloadUserAccount() {
        userRepository.getUserAccount()
            .onEach { resultResource ->
                processUserAccountResult(resultResource)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Loading and error resources are ignored, so the last successful account stays in place.
     */
    private fun processUserAccountResult(resultResource: Resource<UserAccount>?) {
        if (resultResource is Resource.Success) {
            setUserAccountInfo(resultResource.data)
        }
    }

    /**
     * Failed results are dropped silently, so userDiscountsData stays unset and
     * getFilteredPromoList returns null.
     */
    private fun getUserDiscounts() = viewModelScope.launch {
        when (val response = promoCodesRepository.getUserDiscounts()) {
            is NetworkResultWrapper.Success -> {
                showPromosSuccess(response.value)
            }
            else -> {}
        }
    }


    private fun setUserAccountInfo(userAccount: UserAccount) {
        userAccountInfo.value = userAccount
    }

    private fun currentUserAccountInfo(): UserAccount? {
        return userAccountInfo.value
    }

    fun isEverydayHeroPromo(promocode: UserDiscount): Boolean {
        return promocode.promoType == UserDiscount.PromoType.EVERYDAY_HERO
    }

    fun hasValidPayment(): Boolean {
        // Elvis binds tighter than ||, so a missing account counts as no card; for example, a null
        // account with wallet pay ready gives true.
        return currentUserAccountInfo()?.hasValidCreditCard ?: false || isNativePaySetup
    }

    fun updateCardAddedStatus() {
        // Does nothing useful before the account has loaded, because the copy of a null value
        // stays null.
        userAccountInfo.postValue(userAccountInfo.value?.copy(hasValidCreditCard = true))
    }

    private fun showPromosError(state: NetworkState, errString: String?) {
        // postValue delivers on a later main-thread turn, so errorString is already assigned when
        // observers react.
        addPromoResponseState.postValue(state)
        errorString = errString
    }

    private fun showPromosSuccess(userDiscounts: UserDiscounts) {
        userDiscountsData.postValue(userDiscounts.listUserDiscounts)
    }

    fun getFilteredPromoList(): List<UserDiscount>? {
        return userDiscountsData.value?.filter {
            it.promoType == UserDiscount.PromoType.RIDES || it.promoType ==
                    UserDiscount.PromoType.EVERYDAY_HERO || it.promoType ==
                    UserDiscount.PromoType.valueOf(it.promoType.promoType)
        }
    }

    /**
     * The when covers the three result kinds; each one leads to exactly one of addPromoSuccess or
     * showPromosError.
     */
    fun addPromoCode(promocode: String) = viewModelScope.launch {
        when (val response = promoCodesRepository.addUserDiscount(PayloadUserDiscount(promocode))) {
            is NetworkResultWrapper.Success -> {
                addPromoSuccess(response.value)
            }
            is NetworkResultWrapper.ServerError -> {
                showPromosError(NetworkState.ServerError(), response.errorResponse?.error)
            }
            is NetworkResultWrapper.NetworkError -> {
                showPromosError(NetworkState.NetworkError(), null)
            }
        }
    }

    private fun addPromoSuccess(promoResponse: AddPromoResponse) {
        // setValue requires the main thread, which viewModelScope's launch provides.
        addPromoResponse.value = promoResponse.userDiscount
        addPromoResponseState.postValue(NetworkState.Done)
        // Builds a new list instead of changing the observed one; for example, with two loaded
        // discounts, the posted list has three, with the new one last.
        val currentDiscountList : MutableList<UserDiscount> = mutableListOf()
        userDiscountsData.value?.let{
            i-> currentDiscountList.addAll(i)
        }
        currentDiscountList.add(promoResponse.userDiscount)
        userDiscountsData.postValue(currentDiscountList)
    }

    fun getAddPromoFailureMessage(): String? {
        return errorString
    }

    fun getReferralCode(): String {
        return sessionManager.referralCode
    }

    /**
     * Runs asynchronously; the listener only records the outcome in isNativePaySetup.
     */
    private fun isNativePaySetup() {
        val readyToPay = walletService.isReadyToPay()
        readyToPay.addOnCompleteListener { readyToPayTask ->
            try {
                // getResult rethrows a task failure as ApiException, and a null result also counts
                // as not ready.
                isNativePaySetup = readyToPayTask.getResult(ApiException::class.java) ?: false
            } catch (e: ApiException) {

                isNativePaySetup = false
            }
        }
    }

    fun startAddPaymentMethod(
        activity: Activity,
        jwt: String,
        refreshToken: String,
        promoCode: String,
        baseUrl: String,
        region: Int
    ) {
        // A new Adyen module is created and initialized on each call, with the current session
        // token as a bearer header.
        val commerceListener = AdyenPaymentModule(activity)
        val headers = AdditionalHttpHeaders("Bearer ${sessionManager.authToken}")
        commerceListener.initialize(
            AppServiceConfigData(
                SpinEnvVars.ADYEN_PAY_MODE,
                baseUrl,
                null,
                SpinEnvVars.ADYEN_CLIENT_KEY,
                headers
            )
        )


        val homeIntent = FreeRidesActivity.makeIntent(
            activity.applicationContext,
            jwt,
            refreshToken,
            promoCode,
            baseUrl,
            region
        )
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Opens the card scheme form with a zero amount in USD, posting to the add-cards endpoint;
        // account fields that have not loaded fall back to an empty merchant account and false
        // flags.
        commerceListener.showPayment(
            "scheme",
            commerceListener.createComponentDataMap(
                SpinEnvVars.ADYEN_CLIENT_ENCRYPTION_PUBLIC_KEY,
                userAccountInfo.value?.adyenMerchantAccount ?: "",
                userAccountInfo.value?.zipCodeRequired ?: false,
                userAccountInfo.value?.paymentIntentsEnabled ?: false
            ),
            commerceListener.createPaymentDetailsMap(
                0,
                "USD",
                region,
                "/api/v1/adyen/add_cards"
            )
        )
    }

}
