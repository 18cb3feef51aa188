/*
 * Shows ride history as a ViewPager2 with a tab strip, holding one page for trips and a second
 * page for dedicated rentals when there are any. It shares RideHistoryViewModel with the other
 * ride history fragments through the navigation graph's back stack entry and observes its
 * dedicatedRentalState. Each state emission rebuilds the pager adapter and reattaches a
 * TabLayoutMediator, so the page count follows the latest state.
 */
package pm.spin.views.ridehistory

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import pm.spin.R
import pm.spin.network.NetworkState
import pm.spin.utils.displayMessage
import pm.spin.views.ridehistory.adapter.RideHistoryPagerAdapter

private val View.tabs_main get() = findViewById<TabLayout>(R.id.tabs_main)
private val View.viewpager_main get() = findViewById<ViewPager2>(R.id.viewpager_main)

@AndroidEntryPoint
class RideHistoryTabsFragment :
    Hilt_RideHistoryTabsFragment(R.layout.tabbed_layout) {

    private val backStackEntry by lazy { findNavController().getBackStackEntry(R.id.nav_graph_ride_history) }
    private val viewModel: RideHistoryViewModel by createViewModelLazy(
        RideHistoryViewModel::class,
        { backStackEntry.viewModelStore },
        factoryProducer = { defaultViewModelProviderFactory ?: backStackEntry.defaultViewModelProviderFactory }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.dedicatedRentalState.observe(
            viewLifecycleOwner,
            { state -> handleState(state) }
        )

    }

    private fun handleState(state: NetworkState) {
        // Defaults to a single trips page, which is what every state other than Done produces.
        var tabCount = 1
        when (state) {
            is NetworkState.NetworkError -> run {
                // On an error the pager still gets one page below; only the tab strip is hidden.
                requireView().tabs_main.visibility = View.GONE
                requireActivity().displayMessage(state)
            }
            is NetworkState.ServerError -> run {
                requireView().tabs_main.visibility = View.GONE
                requireActivity().displayMessage(state)
            }
            is NetworkState.Done -> {
                // Check how many tab we need to show
                val dedicatedTransactions = viewModel.dedicatedRentalTransactions.value
                // For example, three dedicated rental transactions give 2 tabs, while a null or
                // empty list gives 1 and hides the tab strip.
                tabCount = if (!dedicatedTransactions.isNullOrEmpty()) 2 else 1
                if (tabCount == 1) {
                    requireView().tabs_main.visibility = View.GONE
                } else {
                    requireView().tabs_main.visibility = View.VISIBLE
                }
            }
            else -> {}
        }

        // Initialize view pager and tabs
        requireView().viewpager_main.adapter =
            RideHistoryPagerAdapter(this, tabCount)

        // Tab labels follow page position: 0 is trips, 1 is rentals, and any other position falls
        // back to the trips label.
        TabLayoutMediator(
            requireView().tabs_main,
            requireView().viewpager_main
        ) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.ride_history_tab_trips)
                1 -> getString(R.string.ride_history_tab_rentals)
                else -> getString(R.string.ride_history_tab_trips)
            }
        }.attach()
    }
}
