/*
 * Shows the details of one ride from the ride history: start and end places and times, a receipt
 * header, cost rows grouped into sections, and a map of the route. The trip comes from a view
 * model scoped to the ride history navigation graph. Each trip it emits is written into the views
 * by populateData and also kept in the trip field. The map is requested when the view is created,
 * and its ready callback reads that field, so markers are drawn only if a trip has been stored by
 * the time the map is ready.
 */
package pm.spin.views.ridehistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.navigation.navGraphViewModels

import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

import dagger.hilt.android.AndroidEntryPoint

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.MapView

import pm.spin.R
import pm.spin.models.ridehistory.Ledger
import pm.spin.models.ridehistory.Trip
import pm.spin.models.ridehistory.TripState
import pm.spin.spin_core.TextUtils
import pm.spin.spin_payments.PaymentUtil
import pm.spin.utils.inflate

/**
 * Each of these runs findViewById again on every access. They are used on the root view and on
 * each inflated ledger row.
 */
private val View.mapView get() = findViewById<MapView>(R.id.mapView)
private val View.tv_ride_cost_desc get() = findViewById<TextView>(R.id.tv_ride_cost_desc)
private val View.tv_ride_cost_value get() = findViewById<TextView>(R.id.tv_ride_cost_value)
private val View.btnSpinCashAdvanceInfo get() = findViewById<View>(R.id.btnSpinCashAdvanceInfo)
private val View.payment_icon get() = findViewById<ImageView>(R.id.payment_icon)

@AndroidEntryPoint
class RideHistoryDetailedFragment : Hilt_RideHistoryDetailedFragment() {
    // These getters call requireView on every read, so they throw if used before onCreateView
    // returns or after the view is destroyed.
    private val tv_started_location get() = requireView().findViewById<TextView>(R.id.tv_started_location)
    private val tv_started_time get() = requireView().findViewById<TextView>(R.id.tv_started_time)
    private val tv_ended_location get() = requireView().findViewById<TextView>(R.id.tv_ended_location)
    private val tv_ended_time get() = requireView().findViewById<TextView>(R.id.tv_ended_time)
    private val tv_receipt_header_desc get() = requireView().findViewById<TextView>(R.id.tv_receipt_header_desc)
    private val tv_receipt_header_value get() = requireView().findViewById<TextView>(R.id.tv_receipt_header_value)
    private val ll_trip_ledger get() = requireView().findViewById<LinearLayout>(R.id.ll_trip_ledger)

    // Last trip passed to populateData, and read by the map callback; it stays null until the view
    // model first emits.
    private var trip: Trip? = null

    // Scoped to the ride history graph, so this fragment shows the trip that other destinations in
    // that graph selected.
    private val rideHistoryViewModel by navGraphViewModels<RideHistoryViewModel>(R.id.nav_graph_ride_history) {
        defaultViewModelProviderFactory
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.trip_details, container, false)

        // MapView needs its lifecycle forwarded, so onCreate gets the saved state before the map
        // is requested.
        view.mapView.onCreate(savedInstanceState)
        view.mapView?.getMapAsync(mapReadyCallback)

        setMapView(view.mapView)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner ties updates to the view, so populateData only runs
        // while the view getters can resolve.
        observeViewModels()
    }

    private fun observeViewModels() {
        rideHistoryViewModel.selectedTrip.observe(viewLifecycleOwner) { trip ->
            populateData(trip)
        }
    }

    private fun populateData(trip: Trip) {
        this.trip = trip

        addReceiptHeader(trip)
        tv_started_location.text = trip.startedLocation
        tv_started_time.text = trip.startedTimeText

        tv_ended_location.text = trip.endedLocationText
        tv_ended_time.text = trip.endedTimeText

        // Dedicated rental trips stop here. They get no ledger rows and keep their normal location
        // texts even when canceled.
        if (trip.isDedicatedRentalTrip) return

        // A canceled reservation replaces both location texts with fixed labels, while the time
        // texts set above stay.
        if (trip.state == TripState.RESERVATION_CANCELED) {
            tv_started_location.text = getString(R.string.reservations_time_started)
            tv_ended_location.text = getString(R.string.reservations_time_cancelled)
        }

        // Rows are appended to the ledger layout; nothing here removes rows added for an earlier
        // emission.
        populateLedgerItems(trip)
    }

    private fun addReceiptHeader(trip: Trip) {
        // Only dedicated rental trips show a header, styled purple with a fixed rental label.
        // Other trips hide both header views.
        if (trip.isDedicatedRentalTrip) {
            TextViewCompat.setTextAppearance(tv_receipt_header_desc,
                    R.style.receipt_header_purple
            )
            tv_receipt_header_desc.text = getString(R.string.monthly_rental_spin_monthly_rental)
            tv_receipt_header_value.visibility = View.VISIBLE
        } else {
            tv_receipt_header_value.visibility = View.GONE
            tv_receipt_header_desc.visibility = View.GONE
        }
    }

    private fun addSeparator() {
        val separatorView = ll_trip_ledger.inflate(R.layout.separator)
        separatorView.visibility = View.VISIBLE
        ll_trip_ledger.addView(separatorView)
    }

    private fun populateLedgerItems(trip: Trip) {
        // Sections are numbered from 1 to ledgerTotalSections inclusive, so zero sections adds
        // nothing. With 3 sections and section 2 empty, you get rows of 1, a separator, nothing
        // for 2, then rows of 3 with no trailing separator.
        for (section in 1..trip.ledgerTotalSections) {
            val ledgerList = trip.getLedgersForSection(section)
            for (ledger in ledgerList) {
                val ledgerItemView = ll_trip_ledger.inflate(R.layout.trip_ledger_item)

                val descView = ledgerItemView.tv_ride_cost_desc
                val valueView = ledgerItemView.tv_ride_cost_value

                descView.text = ledger.description

                val amount = TextUtils.formatMoney(trip.spinCurrency.currency, ledger.amount)

                // A negative entry is shown in red and wrapped in parentheses, so a formatted
                // amount X becomes (X); other entries are black.
                if (ledger.negativeValue) {
                    valueView.setTextAppearance(R.style.FontSize14Red)
                    valueView.text = "($amount)"
                } else {
                    valueView.setTextAppearance(R.style.FontSize14Black)
                    valueView.text = amount
                }

                // Tags the row with the ledger id so the row can be matched back to its entry.
                ledgerItemView.tag = ledger.id
                handlePaymentTypeLedger(ledger, ledgerItemView)
                setupAdvancedCreditLedgerInfo(ledger, ledgerItemView)
                ll_trip_ledger.addView(ledgerItemView)
            }
            if (!isLedgerSectionEmptyOrLast(ledgerList, section, trip)) addSeparator()
        }
    }

    private fun setupAdvancedCreditLedgerInfo(ledger: Ledger, view: View) {
        // The info button is shown only on advanced credit rows. Tapping it opens the cash advance
        // dialog on the parent fragment manager without a tag.
        if (ledger.isAdvancedCredit) {
            view.btnSpinCashAdvanceInfo.visibility = View.VISIBLE

            view.btnSpinCashAdvanceInfo.setOnClickListener {
                val fragment = CashAdvanceDialogFragment()
                fragment.show(parentFragmentManager, null)
            }
        } else {
            view.btnSpinCashAdvanceInfo.visibility = View.GONE
        }
    }

    private fun handlePaymentTypeLedger(ledger: Ledger, view: View) {
        val iconView = view.payment_icon
        // Rows without a payment type hide the icon. Otherwise PaymentUtil picks the drawable for
        // that type.
        if (ledger.paymentType == null) {
            iconView.visibility = View.GONE
            return
        }

        iconView.visibility = View.VISIBLE
        iconView.setImageDrawable(ContextCompat.getDrawable(requireContext(), PaymentUtil.getPaymentImage(ledger.paymentType)))
    }

    // Suppresses the separator after empty sections and after the final section.
    private fun isLedgerSectionEmptyOrLast(ledgerList: List<Ledger>, section: Int, trip: Trip): Boolean {
        return ledgerList.isEmpty() || section == trip.ledgerTotalSections
    }

    // Runs once the map is ready. The start marker is created with 120f and the end marker with
    // 0f.
    private val mapReadyCallback: OnMapReadyCallback = OnMapReadyCallback { googleMap ->
        trip?.let {
            val startedLocation = LatLng(it.startedLat, it.startedLng)
            val startedMarker = createMarker(googleMap, it.startedLocation, startedLocation, 120f)
            // The end point is only drawn when an ended latitude is known
            val endedLng = it.endedLng ?: -0.0
            val endedLocation = it.endedLat?.let { endedLat -> LatLng(endedLat, endedLng) }
            if (endedLocation != null) {
                val endedMarker = createMarker(googleMap, it.endedLocation, endedLocation, 0f)
                // Bounds and setMapLoaded are only used when an end point exists. A trip with only
                // a start gets its marker and nothing more here.
                val mapRouteBoundary = getMapRouteBoundary(startedMarker?.position, endedMarker?.position)
                setMapLoaded(googleMap, mapRouteBoundary)
            }
        }
    }
}
