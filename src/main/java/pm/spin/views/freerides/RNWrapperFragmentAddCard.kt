/*
 * Embeds the React Native component AddCardShim in this screen and listens for a local CARDADDED
 * broadcast. The receiver is registered in onResume and unregistered in onPause, so the signal is
 * handled only while the fragment is resumed. On that signal, 200 ms later, it records the added
 * card in the view model shared through the free-rides nav graph, shows a success toast and goes
 * back.
 */
package pm.spin.views.freerides

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.navGraphViewModels
import com.facebook.react.ReactFragment
import pm.spin.R
import pm.spin.utils.toast

class RNWrapperFragmentAddCard : Fragment(R.layout.fragment_wrapper_add_card) {

    /**
     * Scoped to the nav_graph_free_rides graph, so fragments of that graph that request it share
     * this instance.
     */
    private val freeRidesViewModel: FreeRidesViewModel by navGraphViewModels(R.id.nav_graph_free_rides)

    private val broadcastReceiver = BroadcastReceiverReactMessage()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val reactNativeView = ReactFragment.Builder()
            .setComponentName("AddCardShim")
            .build()

        // The React fragment goes into flAddCard through this fragment's child fragment manager, so
        // flAddCard must exist in the view hierarchy when this commit runs.
        if (childFragmentManager.findFragmentById(R.id.flAddCard) == null) {
            // Skipped when flAddCard already holds a fragment, as after recreation, so only one
            // React fragment is added.
            childFragmentManager.beginTransaction()
                .add(R.id.flAddCard, reactNativeView)
                .commit()
        }
    }

    inner class BroadcastReceiverReactMessage : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "CARDADDED") {
                val handler = Handler()
                handler.postDelayed({
                    // Only the view model update is guarded by the attachment check; the toast and
                    // back navigation rely on the nullable activity.
                    if (!isDetached && isAdded) freeRidesViewModel.updateCardAddedStatus()
                    activity?.toast(getString(R.string.toast_card_added_success))
                    activity?.onBackPressed()
                }, 200)
            }
        }
    }

    override fun onResume() {
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(
                broadcastReceiver,
                IntentFilter("CARDADDED")
            )
        super.onResume()
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(requireActivity())
            .unregisterReceiver(broadcastReceiver)
        super.onPause()
    }
}
