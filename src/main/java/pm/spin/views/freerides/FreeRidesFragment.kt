/*
 * Lists the user's discounts from the graph-shared view model and sends typed codes to it. Results
 * come back on two LiveData values, one holding the added discount and one the request state.
 * Because both keep their last value across view recreation, the fragment remembers the instance
 * it last acted on for each stream. It also saves a flag per stream in onSaveInstanceState, and
 * onViewCreated reads that flag to mark the current value handled again after recreation. A server
 * error shows PromoErrorDialogFragment, a network error shows the activity's message, and an added
 * Everyday Hero promo navigates to its welcome screen.
 */
package pm.spin.views.freerides

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import pm.spin.R
import pm.spin.models.promos.UserDiscount
import pm.spin.network.NetworkState
import pm.spin.utils.displayMessage
import pm.spin.views.freerides.adapter.PromoListAdapter

/**
 * Start of the free-rides graph: the user's discounts, a field to add a promo code (prefilled with
 * the PROMO_CODE start argument), the referral code and a link to its terms. An added Everyday
 * Hero promo opens its welcome screen.
 */
@AndroidEntryPoint
class FreeRidesFragment : Hilt_FreeRidesFragment(R.layout.fragment_free_rides) {

    /**
     * Scoped to the free-rides graph and first created here with Hilt's factory, so the other
     * fragments of the graph get this same instance.
     */
    private val viewModel: FreeRidesViewModel by navGraphViewModels(R.id.nav_graph_free_rides) { defaultViewModelProviderFactory }

    private val promoListAdapter = PromoListAdapter()

    // LiveData hands its last value to every new view: these keep each result handled only once.
    private var handledDiscount: UserDiscount? = null
    private var handledState: NetworkState? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val codeInput = view.findViewById<EditText>(R.id.et_promo_code)
        // Prefilled only when the fragment starts fresh, so a recreated screen keeps the text the
        // user had.
        if (savedInstanceState == null) codeInput.setText(arguments?.getString("PROMO_CODE").orEmpty())

        with(view.findViewById<RecyclerView>(R.id.rv_promo_codes)) {
            adapter = promoListAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        view.findViewById<TextView>(R.id.tv_referral_code).text =
            getString(R.string.free_rides_referral_code, viewModel.getReferralCode())
        view.findViewById<View>(R.id.tv_referral_terms).setOnClickListener {
            findNavController().navigate(FreeRidesFragmentDirections.actionFreeRidesFragmentToReferralsTermsFragment())
        }
        view.findViewById<Button>(R.id.btn_add_promo_code).setOnClickListener {
            // Trimmed, so " ABC " is sent as "ABC"; an empty field is still sent.
            viewModel.addPromoCode(codeInput.text.toString().trim())
        }

        // The handled fields start over with each new fragment instance, so without this the last
        // value would replay on recreation, reopening the error dialog or navigating to the
        // welcome screen again. The == true check leaves them unset on a first start, when the
        // bundle is null.
        if (handledDiscount == null && savedInstanceState?.getBoolean("promo_discount_handled") == true) {
            handledDiscount = viewModel.addPromoResponse.value
        }
        if (handledState == null && savedInstanceState?.getBoolean("promo_state_handled") == true) {
            handledState = viewModel.addPromoResponseState.value
        }
        viewModel.userDiscountsData.observe(viewLifecycleOwner) {
            // The observed list itself is not used; the adapter gets the view model's filtered
            // list, or an empty list if that is null.
            promoListAdapter.updatePromoCodeList(viewModel.getFilteredPromoList().orEmpty())
        }
        viewModel.addPromoResponse.observe(viewLifecycleOwner) { discount ->
            if (discount === handledDiscount) return@observe
            handledDiscount = discount
            codeInput.text.clear()
            if (viewModel.isEverydayHeroPromo(discount)) {
                findNavController().navigate(FreeRidesFragmentDirections.actionFreeRidesFragmentToEverydayHeroWelcomeFragment())
            }
        }
        viewModel.addPromoResponseState.observe(viewLifecycleOwner) { state ->
            if (state === handledState) return@observe
            handledState = state
            // Any other state shows nothing.
            when (state) {
                is NetworkState.ServerError -> PromoErrorDialogFragment.newInstance(
                    viewModel.getAddPromoFailureMessage() ?: getString(R.string.promo_promo_error_placeholder_text)
                ).show(childFragmentManager, null)
                is NetworkState.NetworkError -> requireActivity().displayMessage(state)
                else -> {}
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved as true only if the marked value is still the current one. If a new value arrived
        // while no view was observing, false lets the recreated view act on it.
        outState.putBoolean("promo_discount_handled", handledDiscount != null && handledDiscount === viewModel.addPromoResponse.value)
        outState.putBoolean("promo_state_handled", handledState != null && handledState === viewModel.addPromoResponseState.value)
    }
}
