/*
 * Hosts the ride-history graph, handing its base class the layout, nav host, toolbar and graph
 * ids; callers open it through makeIntent.
 */
package pm.spin.views.ridehistory

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import pm.spin.R

@AndroidEntryPoint
class RideHistoryActivity constructor(): Hilt_RideHistoryActivity(
    R.layout.activity_navigation_and_toolbar,
    R.id.nav_host_fragment,
    R.id.toolbar,
    R.xml.nav_graph_ride_history
) {
    companion object {
        /**
         * GatewayActivity hands AUTH_TOKEN and REF_TOKEN to the session manager.
         */
        fun makeIntent(context: Context, jwt: String, refreshToken: String): Intent {
            return Intent(context, RideHistoryActivity::class.java).apply {
                putExtra("AUTH_TOKEN", jwt)
                putExtra("REF_TOKEN", refreshToken)
                // REORDER_TO_FRONT brings an existing instance forward instead of stacking
                // another; NEW_TASK lets a non-activity context start it.
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}
