/*
 * Threshold config for swipeable anchors: every from/to pair gets the same fractional threshold,
 * so with 200px between anchors a drag past 60px settles at the target.
 */
package pm.spin.spin_payments.ui.payments

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

@OptIn(ExperimentalMaterialApi::class)
private object SwipeableThreshold : (Int, Int) -> ThresholdConfig {
    override fun invoke(from: Int, to: Int): ThresholdConfig {
        return FractionalThreshold(0.3f)
    }
    // take swipe if > 30%
}
