package pm.spin.spin_pass.ui.spinpasslist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.json.JSONObject
import pm.spin.spin_pass.model.PassRate

// Shows the error message centered with padding.
@Composable
private fun ErrorText(modifier: Modifier = Modifier, errorMessage: String) {
  Box(modifier, Alignment.TopStart) {
    // Alignment.Center on this child overrides the outer TopStart, so the message sits mid-area
    // within the caller's modifier.
    Box(Modifier.align(Alignment.Center).padding(16.dp)) {
      Text(errorMessage, textAlign = TextAlign.Center)
    }
  }
}

fun logSpinPassSelectedEvent(
  passListScreenViewModel: PassListScreenViewModel,
  passRate: PassRate
) {
  // The rate is nested under "selectedRate" as one object. Where a field is null, JSONObject.put
  // drops that key rather than writing null.
  val selectedRateJson = JSONObject()
  selectedRateJson.put("id", passRate.id)
  selectedRateJson.put("interval", passRate.interval)
  selectedRateJson.put("interval_count", passRate.intervalCount)
  selectedRateJson.put("slug", passRate.slug)
  selectedRateJson.put("amount", passRate.amount)
  selectedRateJson.put("currency", passRate.currency)
  selectedRateJson.put("region_id", passRate.regionId)

  val data = JSONObject()
  data.put("selectedRate", selectedRateJson)

  passListScreenViewModel.logEvent("SpinPassPassSelectedButton", data)
}
