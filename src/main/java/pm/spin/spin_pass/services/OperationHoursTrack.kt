/*
 * Pairs a region with whether it was inside operating hours.
 */
package pm.spin.spin_pass.services

import pm.spin.spin_core.model.Region

data class OperationHoursTrack(
    val region: Region,
    val isInOperatingHours: Boolean
)
