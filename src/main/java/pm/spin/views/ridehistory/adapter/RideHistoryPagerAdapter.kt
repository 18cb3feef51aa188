/*
 * Supplies ViewPager2 with the fragments for the ride history tabs: trips in the first, dedicated
 * rentals in the second.
 */
package pm.spin.views.ridehistory.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import pm.spin.views.ridehistory.DedicatedRentalListFragment
import pm.spin.views.ridehistory.RideHistoryListFragment

class RideHistoryPagerAdapter(fragment: Fragment, private val tabsCount: Int = 1) :
    FragmentStateAdapter(fragment) {

    /**
     * Defaults to 1, which shows only the trip tab.
     */
    override fun getItemCount(): Int = tabsCount

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> RideHistoryListFragment()
            1 -> DedicatedRentalListFragment()
            else -> RideHistoryListFragment()
        }
    }

}
