/*
 * Draws the active-pass screen from the state flow of ActiveSpinPassViewModel: a full-screen
 * background, a black badge with a title, a description and a countdown, and, when its conditions
 * hold, an auto-renew switch pinned to the bottom. Data goes one way: the collected state is
 * passed down through PassBadge, TimeRemaining and CountDownTimer, and switch actions go back up
 * as calls to updateSpinPassAutoRenew. Turning the switch off first opens a confirmation dialog,
 * whose visibility is kept in local remembered state. Turning it on calls the view model at once.
 * When the state reports expiration, the caller's onSpinPassExpired callback is invoked.
 */
package pm.spin.spin_pass.ui.activespinpass

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import java.util.Locale

import pm.spin.compose.theme.BrandOrangeColor as brandOrangeColor
import pm.spin.compose.theme.Typography as typography
import pm.spin.spin_pass.R

@Composable
fun ActivePassScreen(
    onSpinPassExpired: () -> Unit,
    activeSpinPassViewModel: ActiveSpinPassViewModel = hiltViewModel(),
) {
    // Each new state emission recomposes the screen. Because state is a delegated property, Kotlin
    // cannot smart-cast its nullable fields, which is why later reads use !! after null checks.
    val state by activeSpinPassViewModel.state.collectAsState()

    // Runs once when passReachedExpirationTime becomes true, not on every recomposition.
    if (state.passReachedExpirationTime) {
        // The key is a constant, so the effect starts each time this branch enters composition. If
        // the flag goes false and then true again, the effect is cancelled and relaunched.
        LaunchedEffect(Unit) { onSpinPassExpired() }
    }

    // Dialog visibility uses remember rather than rememberSaveable, so it survives recomposition
    // but not recreation of the activity.
    var showTurnOffAutoRenewDialog by remember { mutableStateOf(false) }

    // Children of a Box are stacked in order, so Background is drawn first and lies beneath the
    // badge and the switch card.
    Box(modifier = Modifier.fillMaxSize()) {
        Background(
            Modifier.fillMaxSize()
        )
        PassBadge(
            Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter),
            state,
        )

        // The switch card appears only while a pass and its rate are both present, the rate allows
        // auto-renew, and the screen is not loading.
        if (state.activeSpinPass != null && state.passRate != null &&
            (state.passRate!!.autoRenewEnabled) && !state.loading
        ) {
            // Google Pay users can only switch auto-renew off here, not back on.
            val autoRenewIsEnabled = !state.isGooglePayDefault || state.isGooglePayDefault && state.activeSpinPass!!.autoRenew
            // For example, a user who does not use Google Pay gets true whatever autoRenew is. A
            // Google Pay user with autoRenew true also gets true. A Google Pay user with autoRenew
            // false gets false, so the card is drawn at 0.75 alpha and the switch is disabled. The
            // switch is also disabled while an update is in flight.
            AutoRenewLayout(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(start = 16.dp, end = 16.dp, bottom = 42.dp)
                    .alpha(if (autoRenewIsEnabled) 1.0f else 0.75f)
                    .semantics(properties = ActivePassScreenAutoRenewLayoutTag),
                isChecked = state.activeSpinPass!!.autoRenew,
                isEnabled = autoRenewIsEnabled
                        && !state.autoRenewLoading,
                onCheckedChange = { checked ->
                    if (!checked) {
                        // Switching off only opens the dialog. The switch stays checked because
                        // isChecked still comes from state until the view model changes it.
                        showTurnOffAutoRenewDialog = true
                    } else {
                        // This branch is reached only when checked is true, so it always asks to
                        // enable auto-renew for the current rate.
                        activeSpinPassViewModel.updateSpinPassAutoRenew(state.activeSpinPass!!.rateId, checked)
                    }
                },
            )
        }
    }

    // The flag is not cleared if the pass goes null, so the dialog shows again as soon as a pass
    // is back in state.
    if (showTurnOffAutoRenewDialog && state.activeSpinPass != null) {

        // Both buttons close the dialog. Only the turn-off button also sends the update with
        // false.
        TurnOffAutoRenewDialog(
            passTimeUntilExpiration = state.passTimeUntilExpiration,
            onTurnOffButtonClick = {
                showTurnOffAutoRenewDialog = false
                activeSpinPassViewModel.updateSpinPassAutoRenew(state.activeSpinPass!!.rateId, false)
            },
            onKeepOnButtonClick = {
                showTurnOffAutoRenewDialog = false
            }
        )
    }
}

@Composable
fun TurnOffAutoRenewDialog(
    passTimeUntilExpiration: PassTimeUntilExpiration,
    onTurnOffButtonClick: () -> Unit,
    onKeepOnButtonClick: () -> Unit,
) {
    // A tap outside the dialog or a back press is treated the same as choosing to keep auto-renew
    // on.
    AlertDialog(
        onDismissRequest = onKeepOnButtonClick,
        confirmButton = {
            Column(modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 16.dp)) {
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    content = { Text(text = stringResource(R.string.spin_pass_keep_on)) },
                    onClick = onKeepOnButtonClick
                )
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    content = { Text(text = stringResource(R.string.spin_pass_turn_off)) },
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.LightGray
                    ),
                    onClick = onTurnOffButtonClick
                )
            }
        },
        title = { Text(text = stringResource(R.string.spin_pass_turn_off_auto_renew_title)) },
        text = {
            Text(
                text = getTurnOffDescription(passTimeUntilExpiration),
                color = colorResource(id = R.color.spin_pass_purchase_dialog_description),
                textAlign = TextAlign.Center,
            )
        },
    )
}

/**
 * Picks the message by the largest non-zero unit. Days 2 gives the days string formatted with 2.
 * Days 0 and hours 5 gives the hours string, which takes no argument. With both at zero, the
 * minutes string is used.
 */
@Composable
fun getTurnOffDescription(passTimeUntilExpiration: PassTimeUntilExpiration): String =
    when {
        passTimeUntilExpiration.days > 0 -> stringResource(
            id = R.string.spin_pass_spin_pass_will_end_after_days, passTimeUntilExpiration.days
        )
        passTimeUntilExpiration.hours > 0 -> stringResource(id = R.string.spin_pass_spin_pass_will_end_after_hours)
        else -> stringResource(id = R.string.spin_pass_spin_pass_will_end_after_mins)
    }

@Composable
fun AutoRenewLayout(
    modifier: Modifier = Modifier,
    isChecked: Boolean,
    isEnabled: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The caller's modifier carries the alignment, padding, alpha and semantics tag, so this card
    // only adds its shape and white fill.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        color = Color.White,
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A weight of 1f makes the label take all the remaining width, which pushes the switch
            // to the end of the row.
            Text(
                stringResource(R.string.spin_pass_spin_pass_auto_renewal),
                modifier = Modifier.weight(1f)
            )
            // While enabled is false, the Switch ignores taps, so onCheckedChange is not called.
            Switch(
                checked = isChecked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier
                    .padding(start = 16.dp, end = 8.dp)
                    .semantics(properties = AutoRenewSwitchTag),
                enabled = isEnabled,
            )
        }
    }
}

@Composable
private fun Background(
    modifier: Modifier = Modifier
) {
    // FillBounds stretches the drawable to the exact bounds without keeping its aspect ratio.
    Image(
        painter = painterResource(R.drawable.spin_pass_bg),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.FillBounds
    )
}

@Composable
private fun PassBadge(
    modifier: Modifier = Modifier,
    state: ActiveSpinPassScreenState,
) {
    // The padding is chained after the caller's fillMaxWidth, so the badge sits 16dp in from each
    // side. Only the bottom corners are rounded because the badge is aligned to the top edge.
    Surface(
        modifier = modifier.padding(horizontal = 16.dp),
        shape = RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp),
        color = Color.Black,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.spin_pass_icon),
                contentDescription = null,
                modifier = Modifier.size(width = 225.dp, height = 248.dp),
                contentScale = ContentScale.Fit
            )

            Spacer(modifier = Modifier.height(20.dp))

            BadgeTitle()

            Spacer(modifier = Modifier.height(20.dp))

            BadgeDescription()

            Spacer(modifier = Modifier.height(48.dp))

            // While loading, a spinner is shown in place of the countdown.
            TimeRemaining(
                expiration = state.passTimeUntilExpiration,
                isLoading = state.loading,
            )

            Spacer(modifier = Modifier.height(32.dp))
        }
    }

}

@Composable
private fun TimeRemaining(
    modifier: Modifier = Modifier,
    expiration: PassTimeUntilExpiration,
    isLoading: Boolean,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.spin_pass_time_remaining),
            color = Color.LightGray,
            style = subtitle1Bold,
        )
        Spacer(modifier = Modifier.height(4.dp))
        if (isLoading) {
            // The vertical padding gives the spinner space roughly where the countdown digits
            // would be.
            Loading(Modifier.padding(top = 36.dp, bottom = 12.dp))
        } else {
            CountDownTimer(expiration)
        }
    }
}

@Composable
private fun CountDownTimer(
    expiration: PassTimeUntilExpiration,
) {
    // Each unit is zero-padded to at least two digits before display.
    val days = getFormattedTime(expiration.days)
    val hours = getFormattedTime(expiration.hours)
    val minutes = getFormattedTime(expiration.minutes)
    val seconds = getFormattedTime(expiration.seconds)

    // Each label string has its first letter capitalized before it is shown under its digits.
    val daysString = stringResource(R.string.timerLabel_days).timerLabel()
    val hoursString = stringResource(R.string.timerLabel_hours).timerLabel()
    val minutesString = stringResource(R.string.timerLabel_minutes).timerLabel()
    val secondsString = stringResource(R.string.timerLabel_seconds).timerLabel()

    Row {
        // The days slot and its separator appear only when days is positive. For example, 0 days,
        // 3 h, 5 m and 9 s shows 03:05:09, while 2 days, 3 h, 5 m and 9 s shows 02:03:05:09.
        if (expiration.days > 0) {
            TimeSlot(days, daysString)
            TimeTextSeparator()
        }
        TimeSlot(hours, hoursString)
        TimeTextSeparator()
        TimeSlot(minutes, minutesString)
        TimeTextSeparator()
        TimeSlot(seconds, secondsString)
    }
}

@Composable
private fun Loading(
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier) {
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .semantics(properties = LoadingIndicatorTag),
            color = brandOrangeColor
        )
    }
}

/**
 * Values below ten get a leading zero and others are shown as they are: 7 becomes 07, 12 stays 12,
 * and 123 stays 123.
 */
private fun getFormattedTime(timeNumber: Long): String {
    return if (timeNumber < 10) "0$timeNumber" else "$timeNumber"
}

@Composable
private fun TimeTextSeparator() {
    TimeText(":")
}

@Composable
private fun TimeSlot(value: String, label: String) {
    Column {
        // The label under each number is end-aligned, so it lines up with the right edge of the
        // digits.
        TimeText(value)
        Text(
            text = label,
            modifier = Modifier
                .align(Alignment.End)
                .padding(end = 6.dp),
            color = Color.LightGray,
            style = typography.subtitle2,
        )
    }
}

@Composable
private fun TimeText(
    value: String
) {
    // A fixed 68dp height keeps the 60sp digits and the ":" separators on the same baseline row.
    Text(
        text = value,
        modifier = Modifier.height(68.dp),
        color = brandOrangeColor,
        style = TextStyle(
            fontSize = 60.sp,
            fontWeight = FontWeight.Bold,
            fontStyle = FontStyle.Normal,
        ),
    )
}

@Composable
private fun BadgeDescription(
    modifier: Modifier = Modifier
) {
    Text(
        text = stringResource(R.string.spin_pass_active_subtitle),
        modifier = modifier,
        color = Color.White,
        style = typography.body1,
    )
}

@Composable
private fun BadgeTitle(
    modifier: Modifier = Modifier
) {
    // The title is built from two strings, so the second part can be drawn in the brand orange.
    Row(modifier = modifier) {
        Text(
            text = stringResource(R.string.spin_pass_title_part_spin_pass),
            color = Color.White,
            style = typography.h5.copy(fontWeight = FontWeight.Bold),
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(R.string.spin_pass_title_part_limited),
            color = brandOrangeColor,
            style = typography.h5.copy(fontWeight = FontWeight.Bold),
        )
    }
}

/**
 * Only the first character changes, using the default locale's title case. For example, "days"
 * becomes "Days", and a string that already starts with a capital is returned unchanged.
 */
private fun String.timerLabel() : String =
    this.replaceFirstChar {
        if (it.isLowerCase()) {
            it.titlecase(Locale.getDefault())
        } else {
            it.toString()
        }
    }

@Preview
@Composable
private fun ActivePassScreenPreview() {
    // The preview relies on the default hiltViewModel argument, so it needs the view model to be
    // obtainable in the preview environment.
    ActivePassScreen(
        onSpinPassExpired = {},
    )
}

/**
 * Built once at file level by copying subtitle1 with bold weight. TimeRemaining uses it for its
 * heading.
 */
private val subtitle1Bold = typography.subtitle1.copy(fontWeight = FontWeight.Bold)
