/*
 * Drives the active-pass screen by folding every repository Resource into one
 * ActiveSpinPassScreenState held in a MutableStateFlow. On creation it starts loading the user's
 * active pass and the stored payment methods. A loaded pass triggers a rate lookup, and once both
 * arrive a CountDownTimer ticks each second, writing a days/hours/minutes/seconds breakdown into
 * the state. When the countdown ends, an auto-renewing pass shows loading and is reloaded after 15
 * seconds; any other pass is marked expired. Every update copies the latest state.value, so each
 * emit changes only its own fields.
 */
package pm.spin.spin_pass.ui.activespinpass

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import pm.spin.spin_core.Resource
import pm.spin.spin_pass.model.PassRate
import pm.spin.spin_pass.model.UserPass
import pm.spin.spin_pass.repository.SpinPassRepository
import pm.spin.spin_payments.data.api.model.PaymentsItem
import pm.spin.spin_payments.repositories.PaymentsRepository

@HiltViewModel
class ActiveSpinPassViewModel @Inject constructor(
    private val spinPassRepository: SpinPassRepository,
    private val paymentsRepository: PaymentsRepository
) : ViewModel() {

    /**
     * The only writable copy of the screen state; the UI reads it through the read-only state
     * below.
     */
    private val stateFlow = MutableStateFlow(initialState)
    val state: StateFlow<ActiveSpinPassScreenState> = stateFlow.asStateFlow()

    /**
     * Holds the running countdown so onCleared can cancel it; start() returns the timer itself, so
     * the field holds the started instance.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Both loads begin at construction and are collected side by side in viewModelScope.
     */
    init {
        getUserSpinPass()
        getPaymentMethods()
    }

    /**
     * Cancelling stops further onTick and onFinish callbacks from writing to state after the
     * ViewModel is gone.
     */
    override fun onCleared() {
        countDownTimer?.cancel()
        super.onCleared()
    }

    /**
     * Called from the Timer thread. The reset emit is launched in viewModelScope, while the new
     * pass fetch starts at once.
     */
    private fun resetScreenState() {
        viewModelScope.launch {
            stateFlow.emit(initialState)
        }
        getUserSpinPass()
    }

    /**
     * Each emission of the flow goes through processActiveSpinPassResult, and collection ends when
     * viewModelScope is cancelled.
     */
    private fun getUserSpinPass() {
        spinPassRepository.getUserActivePass()
            .onEach { processActiveSpinPassResult(it) }
            .launchIn(viewModelScope)
    }

    private fun startCountdownTimer(userSpinPass: UserPass) {

        // Parse the ISO-8601 UTC date string (any number of fraction digits) to a Date object
        val expiryDate = Date.from(Instant.parse(userSpinPass.expiresAt))

        // Get the current date
        val currentDate = Date()

        // Calculate the difference in milliseconds
        if (expiryDate != null && currentDate != null) {
            // Both are absolute instants, so no zone offset enters the difference. For example,
            // expiry at 10:00:00.000Z and now at 09:58:30.000Z give 90000 ms.
            val timeRemaining = expiryDate.time - currentDate.time
            // Counts down from timeRemaining in 1000 ms steps, with a first onTick right after
            // start.
            countDownTimer = object : CountDownTimer(timeRemaining, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Example: 90061000 ms gives 90061 s, so seconds 1; 1501 minutes gives minutes
                    // 1; 25 hours gives hours 1 and days 1.
                    val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                    val seconds = totalSeconds % 60
                    val totalMinutes = totalSeconds / 60
                    val minutes = totalMinutes % 60
                    val totalHours = totalMinutes / 60
                    val hours = totalHours % 24
                    val days = totalHours / 24
                    updateCountDownTime(days, hours, minutes, seconds)
                    // The Success branches never clear loading, so the first tick is what turns it
                    // off.
                    if (state.value.loading) turnOffLoading()
                }

                override fun onFinish() {
                    // Reads autoRenew from the current state, so a toggle made through
                    // updateSpinPassAutoRenew during the countdown decides which path runs.
                    if (state.value.activeSpinPass?.autoRenew == true) {
                        startAutoRenewLoading()
                    } else {
                        expirePass()
                    }
                }
            }.start()
        }
    }

    private fun startAutoRenewLoading() {
        viewModelScope.launch {
            stateFlow.emit(
                state.value.copy(
                    loading = true
                )
            )
        }

        // java.util.Timer runs the task on its own background thread once 15 seconds have passed.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                resetScreenState()
            }
        }, 15 * 1000L)
    }

    /**
     * Flags expiry for the UI and clears loading in the same emit.
     */
    private fun expirePass() {
        viewModelScope.launch {
            stateFlow.emit(
                state.value.copy(
                    passReachedExpirationTime = true,
                    loading = false
                )
            )
        }
    }

    private fun turnOffLoading() {
        viewModelScope.launch {
            stateFlow.emit(
                state.value.copy(
                    loading = false
                )
            )
        }
    }

    private fun updateCountDownTime(
        updatedDays: Long,
        updatedHours: Long,
        updatedMinutes: Long,
        updatedSeconds: Long
    ) {
        val updatedTime =
            PassTimeUntilExpiration(updatedDays, updatedHours, updatedMinutes, updatedSeconds)
        viewModelScope.launch {
            stateFlow.emit(
                state.value.copy(
                    passTimeUntilExpiration = updatedTime
                )
            )
        }
    }

    /**
     * A Success result carrying a null pass emits nothing here, and only a non-null pass goes on
     * to the rate lookup.
     */
    private suspend fun processActiveSpinPassResult(resultResource: Resource<UserPass?>) {
        when (resultResource) {
            is Resource.Loading -> {
                stateFlow.emit(
                    state.value.copy(
                        loading = true,
                    )
                )
            }

            is Resource.Success -> {
                val data = resultResource.data
                if (data != null) {
                    // The pass is passed along so the rate result can store both values together.
                    getPassRate(data)
                }
            }

            is Resource.Error -> {
                stateFlow.emit(
                    state.value.copy(
                        errorMessage = resultResource.message,
                        loading = false
                    )
                )
            }
        }
    }

    private fun getPassRate(userPass: UserPass) {
        spinPassRepository.getPassRateById(userPass.rateId)
            .onEach { processPassRateResult(userPass, it) }
            .launchIn(viewModelScope)
    }

    private suspend fun processPassRateResult(
        userPass: UserPass,
        resultResource: Resource<PassRate>
    ) {
        when (resultResource) {
            is Resource.Loading -> {
                stateFlow.emit(
                    state.value.copy(
                        loading = true,
                    )
                )
            }

            is Resource.Success -> {
                // Stores the pass and its rate in one emit before the timer starts, so onFinish
                // reads this pass's autoRenew.
                stateFlow.emit(
                    state.value.copy(
                        activeSpinPass = userPass,
                        passRate = resultResource.data
                    )
                )
                // Each successful rate result starts a new timer and replaces the reference held
                // in countDownTimer.
                startCountdownTimer(userPass)
            }

            is Resource.Error -> {
                stateFlow.emit(
                    state.value.copy(
                        errorMessage = resultResource.message,
                        loading = false
                    )
                )
            }
        }
    }

    /**
     * Entry point for the UI toggle. It uses autoRenewLoading rather than loading, so the
     * countdown stays visible.
     */
    fun updateSpinPassAutoRenew(rateId: String, autoRenew: Boolean) {
        spinPassRepository.updateSpinPassAutoRenew(rateId, autoRenew)
            .onEach { processSpinPassAutoRenewResult(it) }
            .launchIn(viewModelScope)
    }

    private suspend fun processSpinPassAutoRenewResult(
        resultResource: Resource<UserPass>
    ) {
        when (resultResource) {
            is Resource.Loading -> {
                stateFlow.emit(
                    state.value.copy(
                        autoRenewLoading = true,
                    )
                )
            }

            is Resource.Success -> {
                // Replaces the pass with the one the repository returns, which carries the
                // autoRenew value that onFinish checks.
                stateFlow.emit(
                    state.value.copy(
                        activeSpinPass = resultResource.data,
                        autoRenewLoading = false
                    )
                )
            }

            is Resource.Error -> {
                stateFlow.emit(
                    state.value.copy(
                        errorMessage = resultResource.message,
                        autoRenewLoading = false
                    )
                )
            }
        }
    }

    private fun getPaymentMethods() {
        paymentsRepository.getStoredPaymentMethods()
            .onEach { processPaymentMethodsResult(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Loading results are ignored, so this never changes the loading flags.
     */
    private suspend fun processPaymentMethodsResult(
        resultResource: Resource<List<PaymentsItem>>
    ) {
        if (resultResource is Resource.Success) {
            // If the list is empty or no item is marked default, isGooglePayDefault becomes true.
            // If any item is default, the previous value is kept.
            val defaultPayment =
                if (resultResource.data.firstOrNull { paymentsItem -> paymentsItem.default } == null) true else state.value.isGooglePayDefault
            val updatedState = state.value.copy(
                isGooglePayDefault = defaultPayment
            )
            stateFlow.emit(updatedState)
        } else if (resultResource is Resource.Error) {
            stateFlow.emit(
                state.value.copy(
                    errorMessage = resultResource.message
                )
            )
        }
    }
}
