/*
 * Fixed colors as 0xAARRGGBB literals, all fully opaque; Purple700, Teal200 and BrandOrangeColor
 * feed the light palette in Theme.kt, while the rest name tag, checkbox and status colors.
 */
package pm.spin.compose.theme

import androidx.compose.ui.graphics.Color

val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
val BrandOrangeColor = Color(0xFFFF5436)
val CheckBoxBlueColor = Color(0xFF4F39FA)
val TagLightGrayColor = Color(0xFFEEEEEE)
val TagPurpleStartColor = Color(0xFF9900FF)
val TagPurpleEndColor = Color(0xFF7915BC)
val TagPurpleBackgroundColor = Color(0xFF5F069B)
val SpinAccessActiveStatus = Color(0xFF36CF6F)
/**
 * This has the same value as BrandOrangeColor but is a separate constant, so changing one leaves
 * the other as it is.
 */
val SpinAccessInReviewStatus = Color(0xFFFF5436)
val SpinAccessNeedMoreInformationStatus = Color(0xFF7915BC)
val SpinAccessNegativeBalanceAndRejectedStatus = Color(0xFFE90000)
