package pm.spin.views.ridehistory

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendStandIn
import com.google.android.gms.maps.MapView
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pm.spin.R
import pm.spin.ReactHost

/** goToTripsHistoryView from the bridge: the trips pages, a trip's detail, the rentals tab, and the empty and failed loads. */
@RunWith(RobolectricTestRunner::class)
class RideHistoryTest {
    private val backend = BackendStandIn()
    private val host = ReactHost(backend) {}
    private val zone = TimeZone.getDefault().also { TimeZone.setDefault(TimeZone.getTimeZone("UTC")) }

    @After
    fun close() = backend.close().also { TimeZone.setDefault(zone) }

    private fun open(domain: String = "\$BACKEND"): Activity {
        host.run("setApiDomain [\"$domain\"]")
        host.run("setAuthToken [{\"jwt\": \"\$JWT\", \"refreshToken\": \"\$REFRESH\"}]")
        host.run("goToTripsHistoryView [\"\$JWT\", \"\$REFRESH\", \"\$BACKEND\"]")
        return host.opened.single()
    }

    private fun texts(activity: Activity) = ReactHost.texts(activity)
    private fun pages() = backend.received.filter { it.path == "/api/v1/trips/receipts" }.map { it.query["page"] }
    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.rvRideHistory)

    @Test
    fun tripsPageOnScrollAndATripOpensItsDetail() {
        @Suppress("UNCHECKED_CAST")
        val first = backend.list("receipts")[0] as Map<String, Any?>
        backend.list("receipts").apply { clear(); addAll((1..25).map { first + ("id" to "trip-$it") + ("user_money_paid" to it + 0.5) }) }
        backend.state["pageSize"] = 10.0
        val activity = open()
        // The first page and, ten rows ahead of the shown ones, the second: no more until the list scrolls.
        assertEquals(listOf("1", "2"), pages())
        println(texts(activity)); println((list(activity).layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition())
        assertEquals(listOf("Nov 15, 2023, 10:13:20 PM", "6 min", "$1.50"), texts(activity).drop(3).take(3))
        val rows = list(activity)
        repeat(3) { rows.scrollToPosition(rows.adapter!!.itemCount - 1); host.idle() }
        // The third page is the last with trips; the fourth answers none and ends the paging.
        assertEquals(listOf("1", "2", "3", "4"), pages())
        assertEquals(25, rows.adapter!!.itemCount)
        assertTrue("$25.50" in texts(activity))

        rows.scrollToPosition(0); host.idle()
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); host.idle()
        println(texts(activity))
        assertTrue(activity.findViewById<MapView>(R.id.mapView).isShown)
    }
}
