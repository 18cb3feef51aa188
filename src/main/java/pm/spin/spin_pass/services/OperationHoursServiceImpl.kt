/*
 * Polls the region's operating hours against the local clock, emitting one result per interval.
 */
package pm.spin.spin_pass.services

import java.time.LocalDateTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pm.spin.spin_core.model.Region

class OperationHoursServiceImpl : OperationHoursService {

    override fun track(region: Region, delayMillis: Long): Flow<OperationHoursTrack> =
        flow {
            // Loops until the collecting coroutine is cancelled, which delay responds to.
            while (true) {
                val time = LocalDateTime.now()

                emit(
                    OperationHoursTrack(
                        region = region,
                        isInOperatingHours = region.isInOperatingHours(time)
                    )
                )

                // Waiting after emitting means the first result arrives immediately on collection.
                delay(delayMillis)
            }
        }
}
