// Stand-in for the Apptimize Android SDK (com.apptimize, not served by the registry): only the
// members the app calls, answering variables, feature flags and test enrollments from settings a
// test makes through setFeatureFlag / enrollInTest / reset.
package com.apptimize

import android.content.Context
import java.util.UUID

object Apptimize {

    fun interface OnApptimizeInitializedListener {
        fun onApptimizeInitialized()
    }

    interface OnTestEnrollmentChangedListener {
        fun onEnrolledInTest(testInfo: ApptimizeTestInfo)
        fun onUnenrolledInTest(testInfo: ApptimizeTestInfo, reason: UnenrollmentReason?)
    }

    fun interface OnTestRunListener {
        fun onTestRun(testInfo: ApptimizeTestInfo, isFirstTestRun: IsFirstTestRun)
    }

    enum class UnenrollmentReason { VARIANT_CHANGED, TEST_ENDED }

    enum class IsFirstTestRun { YES, NO }

    internal val anonymousUserId: String = UUID.randomUUID().toString()

    private var appKey: String? = null
    private var initializedListener: OnApptimizeInitializedListener? = null
    private var enrollmentListener: OnTestEnrollmentChangedListener? = null
    private var testRunListener: OnTestRunListener? = null

    private val featureFlags = mutableSetOf<String>()
    // test name -> enrolled variant, and variable name -> (test, value) of that variant
    private val enrolledTests = mutableMapOf<String, ApptimizeTestInfo>()
    private val variables = mutableMapOf<String, Pair<ApptimizeTestInfo, Any>>()

    /** Until setup has run, variables answer their defaults and every flag is off. */
    @JvmStatic
    fun setup(context: Context, appKey: String) {
        this.appKey = appKey
        initializedListener?.onApptimizeInitialized()
    }

    @JvmStatic
    fun setOnApptimizeInitializedListener(listener: OnApptimizeInitializedListener?) {
        initializedListener = listener
    }

    @JvmStatic
    fun setOnTestEnrollmentChangedListener(listener: OnTestEnrollmentChangedListener?) {
        enrollmentListener = listener
    }

    @JvmStatic
    fun setOnTestRunListener(listener: OnTestRunListener?) {
        testRunListener = listener
    }

    @JvmStatic
    fun isFeatureFlagOn(name: String): Boolean = appKey != null && name in featureFlags

    // ---- settings ----

    @JvmStatic
    fun setFeatureFlag(name: String, on: Boolean) {
        if (on) featureFlags += name else featureFlags -= name
    }

    /** Enrolls in testInfo's variant, whose variables take the given values; a previous variant of the same test is left first. */
    @JvmStatic
    fun enrollInTest(testInfo: ApptimizeTestInfo, variantValues: Map<String, Any>) {
        enrolledTests.remove(testInfo.testName)?.let { old ->
            variables.values.removeAll { it.first === old }
            enrollmentListener?.onUnenrolledInTest(old, UnenrollmentReason.VARIANT_CHANGED)
        }
        enrolledTests[testInfo.testName] = testInfo
        variantValues.forEach { (name, value) -> variables[name] = testInfo to value }
        enrollmentListener?.onEnrolledInTest(testInfo)
    }

    /** Forgets the key, flags and enrollments (listeners stay). */
    @JvmStatic
    fun reset() {
        appKey = null
        featureFlags.clear()
        enrolledTests.clear()
        variables.clear()
    }

    /** The enrolled value of a variable, reported as a test run; null when none applies. */
    internal fun valueOf(name: String, type: Class<*>): Any? {
        if (appKey == null) return null
        val (testInfo, value) = variables[name] ?: return null
        if (!type.isInstance(value)) return null
        val first = !testInfo.participated
        testInfo.participated = true
        testRunListener?.onTestRun(testInfo, if (first) IsFirstTestRun.YES else IsFirstTestRun.NO)
        return value
    }
}
