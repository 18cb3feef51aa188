/*
 * Backs ABTesting with Apptimize: the constructor registers listeners, then starts the SDK, and
 * each enrollment and test-run event is forwarded to Analytics as JSON. Callbacks given to
 * abTestsReady before initialization are queued and run when the initialized listener fires; later
 * ones run at once. isInitialized and pendingCallbacks are only touched under the pendingCallbacks
 * lock.
 */
package pm.spin.spin_core.service

import android.content.Context
import com.apptimize.Apptimize
import com.apptimize.ApptimizeTestInfo
import com.apptimize.ApptimizeVar
import unnamed.SpinEnvVars

internal class ABTestingImpl(context: Context, analytics: Analytics) : ABTesting {

    private var isInitialized = false

    private val pendingCallbacks = mutableListOf<() -> Unit>()

    init {
        Apptimize.setOnApptimizeInitializedListener {
            // The flag is set and the queue drained under one lock, so a concurrent abTestsReady
            // either enqueues before the drain or sees true; no callback is lost or run twice.
            val callbacks = synchronized(pendingCallbacks) {
                isInitialized = true
                pendingCallbacks.toList().also { pendingCallbacks.clear() }
            }
            // These run outside the lock, so a callback that calls abTestsReady again does not
            // hold it.
            callbacks.forEach { it() }
        }
        Apptimize.setOnTestEnrollmentChangedListener(object : Apptimize.OnTestEnrollmentChangedListener {
            override fun onEnrolledInTest(testInfo: ApptimizeTestInfo) {
                analytics.logEvent(
                    EVENT_APPTIMIZE_EXPERIMENT_ENROLLMENT,
                    testInfo.toJsonObject()
                )
            }
            override fun onUnenrolledInTest(testInfo: ApptimizeTestInfo, reason: Apptimize.UnenrollmentReason?) {
            }
        })
        Apptimize.setOnTestRunListener(Apptimize.OnTestRunListener { testInfo, feature ->
            analytics.logEvent(
                EVENT_APPTIMIZE_PARTICIPATED_IN_EXPERIMENT,
                testInfo.toJsonObject()
            )
        })
        // Setup comes after every listener is registered.
        Apptimize.setup(context, SpinEnvVars.APPTIMIZE_TOKEN)
    }

    override fun getVariantBoolean(name: String, defaultValue: Boolean) =
        ApptimizeVar.createBoolean(name, defaultValue).value() as Boolean

    override fun getVariantString(name: String, defaultValue: String) =
        ApptimizeVar.createString(name, defaultValue).value() as String

    override fun isFeatureFlagEnabled(name: String) = Apptimize.isFeatureFlagOn(name)

    override fun abTestsReady(success: () -> Unit) {
        val runNow = synchronized(pendingCallbacks) {
            if (!isInitialized) pendingCallbacks.add(success)
            isInitialized
        }
        if (runNow) {
            success()
        }
    }
}
