package pm.spin.spin_payments.adyen.checkout.card

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.adyen.checkout.card.CardView

/**
 * The card form of native_frag_card_component: Adyen's CardView (final in Checkout 4.x, so held
 * rather than extended); attach it to a CardComponent through [cardView].
 */
class SpinCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val cardView = CardView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
}
