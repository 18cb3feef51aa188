/*
 * Converts Apptimize test info into a JSON object with underscore-prefixed keys, and names the two
 * analytics events that ABTestingImpl logs with it.
 */
@file:JvmName("ABTestingKt")

package pm.spin.spin_core.service

import com.apptimize.ApptimizeTestInfo
import org.json.JSONObject

internal const val EVENT_APPTIMIZE_EXPERIMENT_ENROLLMENT = "ApptimizeExperimentEnrollment"
internal const val EVENT_APPTIMIZE_PARTICIPATED_IN_EXPERIMENT = "ApptimizeParticipatedInExperiment"

/**
 * Builds a fresh JSONObject on each call from the test's current enrollment and participation
 * fields.
 */
fun ApptimizeTestInfo.toJsonObject() = JSONObject(
    mapOf<String, Any?>(
        "_anonymousUserId" to anonymousUserId,
        "_currentPhase" to currentPhase,
        "_cycle" to cycle,
        "_experimentId" to testId,
        "_experimentName" to testName,
        "_participationPhase" to participationPhase,
        "_userHasParticipated" to userHasParticipated(),
        "_variantId" to enrolledVariantId,
        "_variantName" to enrolledVariantName,
    )
)
