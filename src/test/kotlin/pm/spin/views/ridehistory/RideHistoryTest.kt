/*
 * Opens the trips history through ReactHost as the bridge does and checks paging, a trip's detail,
 * the rentals tab and empty or failed loads against BackendStandIn. The default zone is set to UTC
 * when the test instance is built and restored in close(), so times such as 10:13:20 PM read the
 * same on any machine. lists() walks the view tree for RecyclerViews, and pages() lists the
 * receipt pages the screen requested, in order. waitFor() idles up to 40 times until its check
 * holds.
 */
package pm.spin.views.ridehistory

import android.app.Activity
import android.view.View
import android.view.ViewGroup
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
import pm.spin.views.ridehistory.adapter.RentalReceiptsAdapter
import pm.spin.views.ridehistory.adapter.RideHistoryListAdapter

/** goToTripsHistoryView from the bridge: the trips pages, a trip's detail, the rentals tab, and the empty and failed loads. */
@RunWith(RobolectricTestRunner::class)
class RideHistoryTest {
    private val backend = BackendStandIn()
    private val host = ReactHost(backend) {}
    /**
     * Keeps the previous default zone for close() to restore.
     */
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
    /**
     * Depth-first: a RecyclerView comes before any list nested inside it.
     */
    private fun lists(view: View): List<RecyclerView> = when {
        view is ViewGroup -> listOfNotNull(view as? RecyclerView) + (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }
    /**
     * Stops idling early once done() holds, but never fails by itself, so callers assert after it.
     */
    private fun waitFor(done: () -> Boolean) = repeat(40) { if (!done()) host.idle() }
    private fun click(list: RecyclerView, position: Int) {
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        host.idle()
    }

    @Test
    fun tripsPageOnScrollAndATripOpensItsDetail() {
        @Suppress("UNCHECKED_CAST")
        val first = backend.list("receipts")[0] as Map<String, Any?>
        // 25 copies of the first receipt, with ids trip-1 to trip-25 and user_money_paid 1.5 to
        // 25.5, so the last row reads $25.50.
        backend.list("receipts").apply { clear(); addAll((1..25).map { first + ("id" to "trip-$it") + ("user_money_paid" to it + 0.5) }) }
        // With 10 per page, the 25 trips fill pages 1 to 3 as 10, 10 and 5.
        backend.state["pageSize"] = 10.0
        val activity = open()
        waitFor { pages().size >= 2 }
        // The first page and, ten rows ahead of the shown ones, the second: no more until the list scrolls.
        assertEquals(listOf("1", "2"), pages())
        assertEquals(listOf("Nov 15, 2023, 10:13:20 PM", "6 min", "$1.50"), texts(activity).drop(3).take(3))
        val rows = lists(activity.window.decorView).first { it.adapter is RideHistoryListAdapter }
        // Each pass scrolls to the current last row, idles, and waits until four pages have been
        // requested or 40 idles pass.
        repeat(3) { rows.scrollToPosition(rows.adapter!!.itemCount - 1); host.idle(); waitFor { pages().size == 4 } }
        // The third page is the last with trips; the fourth answers none and ends the paging.
        assertEquals(listOf("1", "2", "3", "4"), pages())
        assertEquals(25, rows.adapter!!.itemCount)
        assertTrue("$25.50" in texts(activity))

        rows.scrollToPosition(0); host.idle()
        click(rows, 0)
        assertEquals(listOf("Nov 15, 2023, 10:13:20 PM", "101 Market St", "10:13 PM", "End", "201 Mission St", "10:19 PM",
            "Unlock", "$1.00", "6 min ride", "$2.25", "Total", "$3.25"), texts(activity).filter { "Google Play" !in it } - "Start")
        assertTrue(activity.findViewById<MapView>(R.id.mapView).isShown)
    }

    @Test
    fun theRentalsTabListsReceiptsNewestFirstAndOpensOne() {
        val activity = open()
        // Page 1 of the pager is the rentals tab.
        activity.findViewById<ViewPager2>(R.id.viewpager_main).currentItem = 1
        host.idle()
        val receipts = lists(activity.window.decorView).first { it.adapter is RentalReceiptsAdapter }
        // The Dec 01 receipt leads; in its detail the $49.99 total is $45.00 plus $4.99.
        assertEquals(listOf("Dec 01, 2023, 09:30:00 AM", "Monthly rental program", "$49.99"), texts(activity).drop(3).take(3))
        click(receipts, 0)
        assertEquals(listOf("Dec 01, 2023, 09:30:00 AM", "$45.00", "$4.99", "$49.99"), texts(activity).filter { it.startsWith("$") || it.startsWith("Dec") })
    }

    @Test
    fun anEmptyHistoryShowsItsEmptyStateAndAFailedLoadItsError() {
        backend.list("receipts").clear()
        backend.list("dedicated_rental_transactions").clear()
        // With no trips and no rental transactions, the screen holds only its title and No trips
        // yet.
        assertEquals(listOf("Ride history", "No trips yet"), texts(open()))

        // The server is gone: the load fails and shows the connection error.
        backend.close()
        // The jwt and refresh token are empty and the url is the closed backend's. The newest
        // opened activity is read because one is already open.
        host.call("goToTripsHistoryView", "", "", backend.url)
        val shown = { texts(host.opened.last()).any { it.startsWith("Something went wrong. Please check your connection") } }
        // The error can appear only after several idles, so it is polled before the assert.
        waitFor(shown)
        assertTrue(shown())
    }
}
