/*
 * Free rides screen built on the gateway activity's navigation setup, with the free rides graph
 * and a shared toolbar layout. makeIntent packs the session values that the welcome fragment reads
 * back under the same keys.
 */
package pm.spin.views.freerides

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import pm.spin.R

@AndroidEntryPoint
class FreeRidesActivity constructor(): Hilt_FreeRidesActivity(
    R.layout.activity_navigation_and_toolbar,
    R.id.nav_host_fragment,
    R.id.toolbar,
    R.xml.nav_graph_free_rides
) {
    companion object {
        fun makeIntent(context: Context, jwt: String, refreshToken: String, promoCode: String, baseUrl: String, region: Int): Intent {
            return Intent(context, FreeRidesActivity::class.java).apply {
                putExtra("AUTH_TOKEN", jwt)
                putExtra("REF_TOKEN", refreshToken)
                putExtra("PROMO_CODE", promoCode)
                putExtra("BASE_URL", baseUrl)
                putExtra("REGION", region)
                // NEW_TASK lets a non-activity context start it; REORDER_TO_FRONT brings an
                // existing instance forward.
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}
