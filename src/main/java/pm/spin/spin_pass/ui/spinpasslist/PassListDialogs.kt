/*
 * Compose dialogs and a styled terms string for the pass list screen: an error dialog closed by
 * its button, a progress dialog shown while a purchase runs, and a success dialog that closes
 * itself on a timer. Every dialog passes an empty onDismissRequest, so outside taps and back
 * presses do nothing. The caller must remove each dialog by changing its own state, through the
 * error button's callback or the finish dialog's timer.
 */
package pm.spin.spin_pass.ui.spinpasslist

import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pm.spin.spin_pass.R

private val errorDialogTitleFontSize = 18.sp

/**
 * Only the first "link" is styled, because indexOf returns the first match; for "Read link now"
 * the span covers 5 until 9.
 */
@Composable
internal fun termsAnnotatedString(): AnnotatedString = buildAnnotatedString {
    stringResource(R.string.spin_pass_terms).apply {

        // the terms text holds the word "link" where the link is shown
        val start = this.indexOf("link")
        // The text is appended before styling because span offsets index into the builder's
        // content, and in a fresh builder they match the offsets found in the resource string.
        append(this)
        addStyle(
            style = SpanStyle(
                color = colorResource(R.color.spin_pass_dialog_terms),
                textDecoration = TextDecoration.Underline,
                fontSize = 18.sp
            ),
            start = start, end = start + "link".length // We apply the span to just the word "link"
        )
    }
}

/**
 * Only the confirm button calls onDismissRequested; the caller must stop showing the dialog when
 * that callback runs.
 */
@Composable
internal fun ErrorDialog(
    title: String,
    message: String,
    onDismissRequested: () -> Unit
) {
    AlertDialog(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp),
        onDismissRequest = {},
        title = {
            Text(
                text = title,
                color = Color.Black,
                fontSize = errorDialogTitleFontSize,
                fontWeight = FontWeight.Bold,
            )
        },
        text = {
            Text(
                text = message,
                color = colorResource(R.color.spin_pass_purchase_dialog_description)
            )
        },
        confirmButton = {
            Button(onClick = onDismissRequested) {
                Text(
                    text = stringResource(id = R.string.spin_pass_dismiss_error_dialog),
                    color = Color.White
                )
            }
        },
    )
}

@Composable
internal fun SpinPassPurchasingDialog() {
    // The buttons slot holds only a spinner, so there is nothing to press, and the dialog stays up
    // until the caller replaces it when the purchase ends.
    AlertDialog(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp),
        onDismissRequest = { /** NO-OP **/ },
        buttons = {
            CircularProgressIndicator()
        },
        title = {
            Text(
                text = stringResource(id = R.string.spin_pass_purchase_confirmation_message),
                textAlign = TextAlign.Center,
                color = colorResource(R.color.spin_pass_dialog_text_message)
            )
        },
    )
}

@Composable
internal fun SpinPassPurchaseFinishDialog(
    onDismissRequested: () -> Unit
) {
    // A new Handler is created on each recomposition, but only the one captured by the first
    // remember run posts the callback; using the main looper makes onDismissRequested run on the
    // main thread.
    val handler = Handler(Looper.getMainLooper())

    // Closes the dialog on its own after two seconds
    val onDismiss: () -> Unit = remember(onDismissRequested) { { onDismissRequested() } }
    // 2000 ms is the two-second delay before onDismiss runs; posted once per onDismiss, not on
    // every recomposition.
    remember(onDismiss) { handler.postDelayed(onDismiss, 2000) }

    // The success image sits in the buttons slot at 86 dp with no content description, and the
    // dialog has no button, so the timer above is the only way it closes.
    AlertDialog(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp),
        onDismissRequest = { /** NO-OP **/ },
        buttons = {
            Image(
                modifier = Modifier.size(86.dp),
                painter = painterResource(R.drawable.spin_pass_ic_success),
                contentDescription = null
            )
        },
        title = {
            Text(
                text = stringResource(id = R.string.spin_pass_purchase_finished_message),
                textAlign = TextAlign.Center,
                color = colorResource(R.color.spin_pass_dialog_text_message)
            )
        },
    )
}
