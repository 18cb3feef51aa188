/*
 * Welcome screen of the free rides flow that reads session values from the host activity's intent
 * and adapts its text and button to whether the shared view model reports a valid payment. The
 * button either starts adding a payment method with those values or leaves the screen.
 */
package pm.spin.views.freerides

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import pm.spin.R

class EverydayHeroWelcomeFragment : Fragment(R.layout.fragment_everyday_hero_welcome) {

    /**
     * Scoped to the free rides graph, so every fragment in that graph shares this instance.
     */
    private val freeRidesViewModel: FreeRidesViewModel by navGraphViewModels(R.id.nav_graph_free_rides) { defaultViewModelProviderFactory }

    private var jwt = ""
    private var refreshToken = ""
    private var promoCode = ""
    private var baseUrl = ""
    private var region = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            it.intent?.apply {
                // A missing string extra turns into the text "null" through toString().
                jwt = getStringExtra("AUTH_TOKEN").toString()
                refreshToken = getStringExtra("REF_TOKEN").toString()
                promoCode = getStringExtra("PROMO_CODE").toString()
                baseUrl = getStringExtra("BASE_URL").toString()
                region = getIntExtra("REGION", 0)
            }
        }

        observeViewModels()
        // Fills the text right away, independent of any userAccountInfo emission.
        updateViewText()

        requireView().findViewById<Button>(R.id.btn_got_it).setOnClickListener {
            handleOnButtonClick()
        }
    }

    private fun handleOnButtonClick() {
        // Same check that picks the button label in updateViewText, so the click does what the
        // label says.
        if (!freeRidesViewModel.hasValidPayment()) {
            launchAddCardScreen()
        } else {
            activity?.onBackPressed()
        }
    }

    private fun observeViewModels() {
        with (freeRidesViewModel) {
            // Each account update may change the payment state, so both texts are recomputed.
            userAccountInfo.observe(viewLifecycleOwner) {
                updateViewText()
            }
        }
    }

    private fun launchAddCardScreen() {
        freeRidesViewModel.startAddPaymentMethod(requireActivity(), jwt, refreshToken, promoCode, baseUrl, region)
    }

    private fun updateViewText() {
        with(requireView()) {
            findViewById<TextView>(R.id.tv_welcome_description).text = getString(
                if (freeRidesViewModel.hasValidPayment()) R.string.everyday_hero_welcome_with_payment
                else R.string.everyday_hero_welcome_without_payment
            )

            findViewById<Button>(R.id.btn_got_it).text = getString(
                if (freeRidesViewModel.hasValidPayment()) R.string.you_are_good_to_go
                else R.string.add_payment_method
            )
        }
    }
}
