// Stand-in for the Apptimize Android SDK (com.apptimize, not served by the registry): what is known
// of one A/B test and the variant the user is enrolled in.
package com.apptimize

class ApptimizeTestInfo(
    val testId: Long,
    val testName: String,
    val enrolledVariantId: Long,
    val enrolledVariantName: String,
    val currentPhase: Int = 1,
    val cycle: Int = 1,
) {
    val anonymousUserId: String get() = Apptimize.anonymousUserId

    internal var participated = false

    /** The phase in which the user first saw the test, 0 before that. */
    val participationPhase: Int get() = if (participated) currentPhase else 0

    fun userHasParticipated(): Boolean = participated
}
