/*
 * A bold checkmark image expands vertically into view about half a second after the composable is
 * first shown. A remembered transition state starts hidden, and a callback posted on the main
 * looper flips its target to visible, which AnimatedVisibility then animates.
 */
package pm.spin.spin_pass.ui.spinpasslist

import android.os.Handler
import android.os.Looper
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import pm.spin.spin_pass.R

// Animated checkmark icon that expands its checkmark in after a short delay.
@Composable
fun AnimatedCheckmarkIcon(
    modifier: Modifier = Modifier,
) {
    // Because remember keeps this state across recompositions, the delayed post is scheduled once
    // when the icon is first composed rather than on every recomposition.
    val transitionState = remember {
        MutableTransitionState(false)
            .apply {
                // Reveal the checkmark after a short delay
                Handler(Looper.getMainLooper()).postDelayed({
                    // show the actual checkmark only here
                    targetState = true
                }, 500)
            }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // The visible state starts false, so the image takes no space until targetState becomes
        // true; expandVertically then grows it from zero height.
        AnimatedVisibility(
            visibleState = transitionState,
            enter = expandVertically(),
        ) {
            Image(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(72.dp)
                    .semantics(properties = AnimatedCheckmarkIconSemantics),
                painter = painterResource(id = R.drawable.ic_checkmark_bold),
                contentDescription = null // decorative element
            )
        }
    }
}
