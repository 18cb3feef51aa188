/*
 * The backend stand-in's endpoints for Spin Pass: rates, passes, purchases (see BackendStandIn.kt), and the region and
 * account the pass list reads. A purchase is refused with the seed's "spin_pass_refusal" unless a test sets
 * state["spin_pass_purchases_accepted"] = true.
 */
package backend

import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

@Suppress("UNCHECKED_CAST")
internal fun BackendStandIn.passRoutes() {
    fun rates() = list("spin_pass_rates") as List<Map<String, Any?>>
    fun passes() = list("spin_passes") as MutableList<MutableMap<String, Any?>>
    fun notFound(what: String) = BackendStandIn.Reply(404, mapOf("error" to "no $what"))
    // The region whose bounds [south, west, north, east] hold the point.
    route("GET", "/api/v3/regions/current") { call, _ ->
        val lat = call.query["lat"]?.toDoubleOrNull() ?: 0.0
        val lng = call.query["lng"]?.toDoubleOrNull() ?: 0.0
        (list("regions") as List<Map<String, Any?>>).find { region ->
            val (south, west, north, east) = region["bounds"] as List<Double>
            lat in south..north && lng in west..east
        }?.let { BackendStandIn.Reply(200, mapOf("region" to it - "bounds")) } ?: notFound("region at $lat,$lng")
    }
    route("GET", "/api/v1/user/account") { _, _ -> BackendStandIn.Reply(200, obj("user_account")) }
    route("GET", "/api/v1/spin_pass_rates") { call, _ ->
        val region = call.query["region_id"]?.toDoubleOrNull()
        BackendStandIn.Reply(200, mapOf("spin_pass_rates" to rates().filter { it["region_id"] == region }))
    }
    route("GET", "/api/v1/spin_pass_rates/([^/]+)") { _, match ->
        rates().find { it["id"] == match.groupValues[1] }?.let { BackendStandIn.Reply(200, it) } ?: notFound("rate ${match.groupValues[1]}")
    }
    route("GET", "/api/v1/spin_passes") { _, _ -> BackendStandIn.Reply(200, mapOf("spin_passes" to passes())) }
    // A card purchase sends rate_id and auto_renew; a Google Pay one, relayed by AdyenPaymentModule, sends pass_rate_id.
    route("POST", "/api/v1/spin_passes") { call, _ ->
        val rateId = call.json["rate_id"] ?: call.json["pass_rate_id"]
        val rate = rates().find { it["id"] == rateId }
        when {
            rate == null -> notFound("rate $rateId")
            state["spin_pass_purchases_accepted"] != true -> BackendStandIn.Reply(402, mapOf("error" to state["spin_pass_refusal"]))
            else -> {
                val now = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS)
                val unit = when (rate["interval"]) { "hour" -> ChronoUnit.HOURS; "week" -> ChronoUnit.WEEKS; "month" -> ChronoUnit.MONTHS; else -> ChronoUnit.DAYS }
                passes().filter { it["state"] == "active" }.forEach { it["state"] = "replaced" }
                val pass = mutableMapOf<String, Any?>("id" to "pass-${passes().size}", "state" to "active", "type" to rate["slug"],
                    "user_id" to 1, "amount_charged" to rate["amount"], "rate_id" to rate["id"],
                    "expires_at" to now.plus((rate["interval_count"] as Double).toLong(), unit).toInstant().toString(),
                    "created_at" to now.toInstant().toString(), "auto_renew" to (call.json["auto_renew"] == true))
                passes() += pass
                BackendStandIn.Reply(200, pass)
            }
        }
    }
    route("PATCH", "/api/v1/spin_passes/([^/]+)/auto_renew") { call, match ->
        passes().find { it["state"] == "active" && it["rate_id"] == match.groupValues[1] }
            ?.apply { this["auto_renew"] = call.json["auto_renew"] == true }
            ?.let { BackendStandIn.Reply(200, it) } ?: notFound("active pass of rate ${match.groupValues[1]}")
    }
}
