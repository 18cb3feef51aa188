/*
 * Renders the details screen for an access program record inside SpinTheme: a Scaffold with a
 * back-arrow top bar and a scrolling column of logo, status, benefits and terms sections. The
 * record's status string drives most of what is drawn. It picks the status name, colour and
 * paragraph through the three when-lookups at the end, decides which buttons appear, and decides
 * whether the benefits section is drawn. Button and back clicks are not handled here but passed to
 * callbacks given to SpinAccessDetailsScreen, while links inside paragraphs are opened through the
 * composition's LocalUriHandler.
 */
package pm.spin.spin_access.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import pm.spin.compose.components.BlackTopAppBar
import pm.spin.compose.theme.SpinTheme
import pm.spin.compose.theme.SpinAccessActiveStatus as spinAccessActiveStatus
import pm.spin.compose.theme.SpinAccessInReviewStatus as spinAccessInReviewStatus
import pm.spin.compose.theme.SpinAccessNeedMoreInformationStatus as spinAccessNeedMoreInformationStatus
import pm.spin.compose.theme.SpinAccessNegativeBalanceAndRejectedStatus as spinAccessNegativeBalanceAndRejectedStatus
import pm.spin.spin_access.R
import pm.spin.spin_access.SpinAccess

private const val KEYS_IMAGE_WIDTH = 160
private const val PRIVACY_URL = "https://www.rideco.example/privacy"
private const val SPIN_ACCESS_TERMS_URL = "http://links.example/ProgramTerms"
private const val SPIN_ACCESS_URL = "https://www.rideprogram.example"
private const val TERMS_URL = "https://www.rideco.example/terms"

@Composable
fun SpinAccessDetailsScreen(
    navHostController: NavHostController,
    spinAccess: SpinAccess,
    onNavigationIconClick: (isBackStackHandledByClient: Boolean) -> Unit,
    onButtonClick: () -> Unit,
    onApplyAgainButtonClick: () -> Unit,
) {
    // navigateUp runs first, on the click. Its Boolean result, true when the nav controller popped
    // a destination, is then passed on, so the caller learns whether the back stack was already
    // handled and can decide to finish or go back itself.
    val navigationIconClickListener: () -> Unit = { onNavigationIconClick(navHostController.navigateUp()) }
    SpinTheme {
        Scaffold(
            topBar = { SpinAccessDetailsScreenTopAppBar(navigationIconClickListener) },
            content = { SpinAccessDetailsContent(spinAccess, onButtonClick, onApplyAgainButtonClick) },
        )
    }
}

@Composable
internal fun SpinAccessDetailsScreenTopAppBar(onNavigationIconClick: () -> Unit) {
    // Title and back-icon description both come from string resources, so they follow the device
    // locale.
    BlackTopAppBar(
        title = { Text(text = stringResource(id = R.string.spin_access)) },
        navigationIcon = {
            SpinAccessDetailsNavigationIcon(stringResource(id = R.string.back), onNavigationIconClick)
        },
    )
}

@Composable
private fun SpinAccessDetailsNavigationIcon(
    contentDescription: String,
    onClick: () -> Unit,
) {
    // The test tag lets UI tests find the back button through semantics, while the icon carries
    // the localized description for accessibility.
    IconButton(
        onClick = onClick,
        modifier = Modifier.semantics { testTag = navigationIconSemantics },
    ) {
        Icon(
            painter = rememberVectorPainter(Icons.Sharp.ArrowBack),
            contentDescription = contentDescription,
        )
    }
}

@Composable
internal fun SpinAccessDetailsContent(
    access: SpinAccess,
    onButtonClick: () -> Unit,
    onApplyAgainButtonClick: () -> Unit,
) {
    // One Context is read here and passed down to every section, which resolve their strings with
    // context.getString rather than stringResource.
    val context = LocalContext.current
    // Modifier order matters here. Scrolling wraps everything, then comes 16dp padding, and the
    // white background is applied inside that padding, so the outer 16dp margin is not painted by
    // this modifier.
    val modifier = Modifier
        .verticalScroll(rememberScrollState())
        .padding(16.dp)
        .background(Color.White)
    Column(modifier = modifier) {
        // Decorative logo with a null content description, so accessibility services skip it.
        Image(
            painter = painterResource(id = R.drawable.ic_spin_access_logo),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 16.dp),
        )
        // Sections are drawn in this fixed order. The status section always ends with a divider,
        // the benefits section may draw nothing at all, and the terms section has no divider.
        StatusSection(context, access, onButtonClick, onApplyAgainButtonClick)
        BenefitsSection(context, access)
        TermsSection(context)
    }
}

@Composable
private fun StatusSection(
    context: Context,
    access: SpinAccess,
    onButtonClick: () -> Unit,
    onApplyAgainButtonClick: () -> Unit,
) {
    val status = access.status
    SpinAccessStatusRow(context, status)
    // A rejected record is the only case that shows its description text. The status paragraph
    // therefore gets a smaller 16dp bottom gap there, and the description supplies the 24dp gap
    // before the buttons.
    val isRejected = status == "rejected"
    Text(
        text = getStatusParagraph(context, status),
        modifier = Modifier
            .padding(bottom = if (isRejected) 16.dp else 24.dp),
    )
    if (isRejected) {
        Text(
            text = access.description,
            modifier = Modifier
                .padding(bottom = 24.dp),
        )
    }
    // Only rejected, needMoreInformation and negativeBalance get buttons, while active, inReview
    // and any unrecognized status get none. Rejected shows two buttons stacked in a Column, the
    // second wired to the apply-again callback. The other two cases share onButtonClick and the
    // status-button test tag but use different labels.
    when (status) {
        "rejected" -> {
            Column {
                val contactSupport = context.getString(R.string.contact_support)
                SpinAccessStatusButton(contactSupport, "status-button", onButtonClick)
                val applyAgain = context.getString(R.string.spin_access_apply_again)
                SpinAccessStatusButton(applyAgain, "apply-again-button", onApplyAgainButtonClick)
            }
        }
        "needMoreInformation" -> {
            val contactSupport = context.getString(R.string.contact_support)
            SpinAccessStatusButton(contactSupport, "status-button", onButtonClick)
        }
        "negativeBalance" -> {
            val fixBalance = context.getString(R.string.fix_negative_balance)
            SpinAccessStatusButton(fixBalance, "status-button", onButtonClick)
        }
    }
    SpinAccessDetailsDivider()
}


@Composable
private fun SpinAccessStatusRow(
    context: Context,
    spinAccessStatus: String,
) {
    // needMoreInformation places the status name under the title, inside the caller's layout, with
    // 4dp top padding. Every other status, including unknown ones, puts title and name side by
    // side in a Row with an 8dp gap. Unknown statuses get an empty name drawn in black.
    if (spinAccessStatus == "needMoreInformation") {
        val statusTitle = context.getString(R.string.spin_access_status)
        Text(text = statusTitle, fontWeight = FontWeight.Bold, fontSize = 24.sp)
        val statusName = getStatusName(context, spinAccessStatus)
        Text(
            text = statusName,
            modifier = Modifier
                .padding(top = 4.dp, bottom = 16.dp),
            color = getStatusColor(spinAccessStatus),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
        )
    } else {
        Row(
            modifier = Modifier
                .padding(bottom = 16.dp),
        ) {
            val statusTitle = context.getString(R.string.spin_access_status)
            Text(
                text = statusTitle,
                modifier = Modifier.padding(end = 8.dp),
                fontWeight = FontWeight.Bold,
                fontSize = 24.sp,
            )
            val statusName = getStatusName(context, spinAccessStatus)
            Text(
                text = statusName,
                color = getStatusColor(spinAccessStatus),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Composable
private fun SpinAccessStatusButton(text: String, testSemantics: String, onButtonClick: () -> Unit) {
    // The label is shown upper-cased, and Kotlin's uppercase() uses invariant locale rules, not
    // the device locale. The caller supplies the test tag so the two rejected-state buttons can be
    // told apart.
    Button(
        onClick = { onButtonClick() },
        modifier = Modifier
            .padding(bottom = 24.dp)
            .semantics { testTag = testSemantics },
    ) {
        Text(text = text.uppercase())
    }
}

@Composable
private fun BenefitsSection(context: Context, access: SpinAccess) {
    // The whole benefits block, including its divider, appears only for inReview or active, and
    // all other statuses go straight to the terms.
    if (access.status == "inReview" || access.status == "active") {
        val benefitsTitle = context.getString(R.string.spin_access_benefits)
        Text(
            text = benefitsTitle,
            modifier = Modifier
                .padding(bottom = 16.dp),
            fontWeight = FontWeight.Bold,
            fontSize = 24.sp,
        )
        BenefitsParagraph(context, access.status)
        // Within this branch the remaining status is active, so the check-mark row with the
        // record's benefits text is shown only for active records.
        if (access.status != "inReview") {
            Row(
                modifier = Modifier.padding(bottom = 32.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_check),
                    contentDescription = null,
                    modifier = Modifier
                        .width(24.dp)
                        .padding(end = 8.dp),
                )
                Text(text = access.benefits)
            }
        }
        SpinAccessDetailsDivider()
    }
}

@Composable
private fun ParagraphWithLink(stringWithLink: String, linkUrl: String, modifier: Modifier = Modifier) {
    // Builds the shown text by appending a space, the URL and a full stop, then finds the URL so
    // it can be underlined and tagged. For example, stringWithLink "See" and linkUrl "a.b" give
    // "See a.b.", startIndex 4 and endIndex 7, so the trailing period at index 7 stays plain.
    // indexOf returns the first match, which is the appended URL unless the paragraph text already
    // contains it.
    val stringAndUrl = "$stringWithLink $linkUrl."
    val startIndex = stringAndUrl.indexOf(linkUrl)
    val endIndex = startIndex + linkUrl.length
    val linkAnnotatedString = AnnotatedString.Builder().run {
        append(stringAndUrl)
        addStyle(SpanStyle(textDecoration = TextDecoration.Underline), startIndex, endIndex)
        // The annotation stores the URL itself under the tag URL, and the click handler reads it
        // back from there.
        addStringAnnotation(tag = "URL", linkUrl, startIndex, endIndex)
        toAnnotatedString()
    }
    val uriHandler = LocalUriHandler.current // you need this here to get access to the URi handler
    // On a tap, annotations covering the tapped character offset are looked up. A tap outside the
    // underlined span finds none and does nothing, while a hit passes the stored URL to the
    // platform URI handler.
    ClickableText(
        text = linkAnnotatedString,
        onClick = { offset ->
            linkAnnotatedString.getStringAnnotations(tag = "URL", start = offset, end = offset).firstOrNull()
                ?.let { annotation -> uriHandler.openUri(annotation.item) }
        },
        modifier = modifier,
        style = TextStyle(fontSize = 16.sp),
    )
}

@Composable
fun BenefitsParagraph(context: Context, spinAccessStatus: String) {
    // inReview gets a paragraph ending in a link to the program site, and every other status gets
    // plain text. As called from BenefitsSection, that other case is only active. Each variant
    // carries its own test tag.
    if (spinAccessStatus == "inReview") {
        ParagraphWithLink(
            stringWithLink = context.getString(R.string.spin_access_in_review_benefits_paragraph),
            linkUrl = SPIN_ACCESS_URL,
            modifier = Modifier
                .padding(bottom = 16.dp)
                .semantics { testTag = benefitsParagraphInReviewSemantics },
        )

    } else {
        Text(
            text = context.getString(R.string.spin_access_active_benefits_paragraph),
            modifier = Modifier
                .padding(bottom = 16.dp)
                .semantics { testTag = benefitsParagraphActiveSemantics },
        )
    }
}

@Composable
private fun SpinAccessDetailsDivider() {
    // Shared separator whose 24dp bottom padding keeps the gap before the next section uniform.
    Divider(
        modifier = Modifier.padding(bottom = 24.dp),
    )
}

@Composable
private fun TermsSection(context: Context) {
    // Terms are shown for every status. Paragraphs one to three are plain text, and four to six
    // each end with a different link through ParagraphWithLink, all spaced by 8dp.
    val termsTitle = context.getString(R.string.spin_access_terms)
    Text(
        text = termsTitle,
        modifier = Modifier
            .padding(bottom = 16.dp),
        fontWeight = FontWeight.Bold,
        fontSize = 24.sp,
    )
    val paragraph1 = context.getString(R.string.spin_access_terms_paragraph_1)
    Text(text = paragraph1, modifier = Modifier.padding(bottom = 8.dp))
    val paragraph2 = context.getString(R.string.spin_access_terms_paragraph_2)
    Text(text = paragraph2, modifier = Modifier.padding(bottom = 8.dp))
    val paragraph3 = context.getString(R.string.spin_access_terms_paragraph_3)
    Text(text = paragraph3, modifier = Modifier.padding(bottom = 8.dp))
    val paragraph4 = context.getString(R.string.spin_access_terms_paragraph_4)
    ParagraphWithLink(paragraph4, PRIVACY_URL, modifier = Modifier.padding(bottom = 8.dp))
    val paragraph5 = context.getString(R.string.spin_access_terms_paragraph_5)
    ParagraphWithLink(paragraph5, SPIN_ACCESS_TERMS_URL, modifier = Modifier.padding(bottom = 8.dp))
    val paragraph6 = context.getString(R.string.spin_access_terms_paragraph_6)
    ParagraphWithLink(paragraph6, TERMS_URL, modifier = Modifier.padding(bottom = 8.dp))
}

@Composable
fun getStatusColor(spinAccessStatus: String): Color {
    // Rejected and negativeBalance share one colour. Any unrecognized status falls back to black,
    // which matches the empty name and paragraph the other two lookups return for it.
    val statusColor = when (spinAccessStatus) {
        "active" -> spinAccessActiveStatus
        "rejected" -> spinAccessNegativeBalanceAndRejectedStatus
        "negativeBalance" -> spinAccessNegativeBalanceAndRejectedStatus
        "inReview" -> spinAccessInReviewStatus
        "needMoreInformation" -> spinAccessNeedMoreInformationStatus
        else -> Color.Black
    }
    return statusColor
}

fun getStatusParagraph(context: Context, spinAccessStatus: String): String {
    // An unrecognized status yields an empty string, so StatusSection renders an empty Text rather
    // than failing.
    val paragraph = when (spinAccessStatus) {
        "active" -> context.getString(R.string.spin_access_status_active_paragraph)
        "rejected" -> context.getString(R.string.spin_access_status_rejected_paragraph)
        "negativeBalance" -> context.getString(R.string.spin_access_status_negative_balance_paragraph)
        "inReview" -> context.getString(R.string.spin_access_status_in_review_paragraph)
        "needMoreInformation" -> context.getString(R.string.spin_access_status_need_more_information_paragraph)
        else -> ""
    }
    return paragraph
}

fun getStatusName(context: Context, spinAccessStatus: String): String {
    // Uses the same five status keys as the colour and paragraph lookups, so all three need the
    // same keys for a status to display fully. Unknown keys give an empty name.
    val statusName = when (spinAccessStatus) {
        "active" -> context.getString(R.string.spin_access_status_active)
        "rejected" -> context.getString(R.string.spin_access_status_rejected)
        "negativeBalance" -> context.getString(R.string.spin_access_status_negative_balance)
        "inReview" -> context.getString(R.string.spin_access_status_in_review)
        "needMoreInformation" -> context.getString(R.string.spin_access_status_need_more_information)
        else -> ""
    }
    return statusName
}


/******************************************* Previews *******************************************/

@Preview(showBackground = true)
@Composable
private fun SpinAccessDetailsScreenPreview() {
    // The preview uses the needMoreInformation status, which shows the stacked status layout and
    // the single contact-support button. Its callbacks are no-ops, and the nav controller is built
    // from the preview context.
    val context = LocalContext.current
    SpinAccessDetailsScreen(
        NavHostController(context),
        SpinAccess("needMoreInformation", "", ""),
        {},
        {},
        {},
    )
}
