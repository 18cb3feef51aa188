package pm.spin.spin_access.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Test tags of the Spin Access screens, so tests find each node by the same name.
 */
const val navigationIconSemantics = "navigation-icon"
const val benefitsParagraphInReviewSemantics = "benefits-paragraph-in-review"
const val benefitsParagraphActiveSemantics = "benefits-paragraph-active"

fun SemanticsPropertyReceiver.navigationIconSemantics() {
    testTag = navigationIconSemantics
}

fun SemanticsPropertyReceiver.welcomeButtonSemantics() {
    testTag = "welcome-button"
}

fun SemanticsPropertyReceiver.welcomeTitleSemantics() {
    testTag = "welcome-title"
}

fun SemanticsPropertyReceiver.welcomeDescriptionSemantics() {
    testTag = "welcome-description"
}
