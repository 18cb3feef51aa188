/*
 * Hosts the active pass Compose screen inside the app theme and, on back, tells the React Native
 * side about a pass before closing. The screen's callback opens the pass list activity and
 * finishes this one, so the two screens do not stack. Back handling reads the view model's current
 * state value, so the event reflects the latest loaded pass.
 */
package pm.spin.spin_pass.ui.activespinpass

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.facebook.react.modules.core.DeviceEventManagerModule
import dagger.hilt.android.AndroidEntryPoint
import pm.spin.compose.theme.SpinTheme
import pm.spin.spin_pass.ui.spinpasslist.SpinPassListActivity

@AndroidEntryPoint
class ActiveSpinPassActivity : Hilt_ActiveSpinPassActivity() {

    companion object {
        fun makeIntent(context: Context): Intent {
            val intent = Intent(context, ActiveSpinPassActivity::class.java)
            // NEW_TASK lets callers without an activity context, such as an application context,
            // start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

    private val passListScreenViewModel: ActiveSpinPassViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            SpinTheme {
                ActivePassScreen(::openSpinPassListActivity)
            }
        }
    }

    @Suppress("DEPRECATION_ERROR")
    override fun onBackPressed() {
        val activeSpinPass = passListScreenViewModel.state.value.activeSpinPass
        if (activeSpinPass != null) {
            sendActiveSpinPassEvent()
        }
        finish()
    }

    private fun sendActiveSpinPassEvent() {
        // When no React context is currently running, nothing is emitted and the event is simply
        // dropped.
        reactInstanceManager.currentReactContext?.let {
            val eventEmitter =
                it.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            eventEmitter?.emit("spinPassRenewed", null)
        }
    }

    private fun openSpinPassListActivity() {
        startActivity(SpinPassListActivity.makeIntent(this, false, null))
        finish()
    }
}
