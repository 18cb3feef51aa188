/*
 * Shows the referrals terms layout and adds no behavior of its own.
 */
package pm.spin.views.freerides

import androidx.fragment.app.Fragment
import pm.spin.R

class ReferralsTermsFragment : Fragment(R.layout.fragment_referrals_terms)
