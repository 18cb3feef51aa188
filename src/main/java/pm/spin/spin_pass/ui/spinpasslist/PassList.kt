/*
 * Renders a centred progress spinner for loading and a lazily composed vertical list of pass
 * rates. PassList hands each rate, its index, the shared isLimited flag, both callbacks and the
 * list's first and last index to PassListItem.
 */
package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import pm.spin.spin_pass.model.PassRate

@Composable
fun Loading(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .semantics(mergeDescendants = false) {
                    // Tests can locate the spinner by this tag.
                    testTag = "Loading"
                },
        )
    }
}

@Composable
internal fun PassList(
    passRates: List<PassRate>,
    isLimited: Boolean,
    onPassCardSelected: (PassRate) -> Unit,
    modifier: Modifier = Modifier,
    onTermsTextClicked: () -> Unit,
) {
    val firstIndex = 0
    // With three rates the bounds are 0 and 2. An empty list gives -1, but then no items are
    // composed, so the value goes unused.
    val lastIndex = passRates.size - 1
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(PASS_LIST_SEPARATOR_SPACE),
    ) {
        itemsIndexed(
            items = passRates,
            key = { index, _ -> index },
        ) { index, passRate ->
            PassListItem(
                index,
                passRate,
                isLimited,
                onPassCardSelected,
                onTermsTextClicked,
                firstIndex,
                lastIndex,
            )
        }
    }
}
