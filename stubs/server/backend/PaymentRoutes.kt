/*
 * The backend stand-in's endpoints for wallet and payment methods (see BackendStandIn.kt). Money moves (top-ups, added
 * cards) are refused with the seed's "payments_refusal" unless a test sets state["payments_accepted"] = true.
 */
package backend

@Suppress("UNCHECKED_CAST")
internal fun BackendStandIn.paymentRoutes() {
    fun methods() = list("payment_methods") as MutableList<MutableMap<String, Any?>>
    fun listReply() = BackendStandIn.Reply(200, mapOf("payments" to methods()))
    fun accepted() = state["payments_accepted"] == true
    route("GET", "/api/v1/payments/payment_methods") { _, _ -> listReply() }
    route("PUT", "/api/v1/payments/payment_methods/([^/]+)") { call, match ->
        val id = match.groupValues[1]
        if (methods().none { it["id"] == id }) BackendStandIn.Reply(404, mapOf("error" to "no payment method $id"))
        else {
            if (call.json["default"] == true) methods().forEach { it["default"] = it["id"] == id }
            state["default_payment_kind"] = "card"
            listReply()
        }
    }
    route("DELETE", "/api/v1/payments/payment_methods/([^/]+)") { _, match ->
        if (methods().removeIf { it["id"] == match.groupValues[1] }) listReply()
        else BackendStandIn.Reply(404, mapOf("error" to "no payment method ${match.groupValues[1]}"))
    }
    route("PUT", "/api/v1/payments/payment_kinds/default_payment_kind") { call, _ ->
        state["default_payment_kind"] = call.json["default_payment_kind"]
        methods().forEach { it["default"] = false }
        listReply()
    }
    route("POST", "/api/v1/payments/top_up") { call, _ ->
        val account = obj("user_account")
        val amount = (call.json["amount"] as Number).toDouble()
        if (!accepted()) {
            BackendStandIn.Reply(402, mapOf("error" to obj("payments_refusal")["refusalReason"]))
        } else {
            val breakdown = account["balance_breakdown"] as MutableMap<String, Any?>
            breakdown["cash"] = (breakdown["cash"] as Double) + amount
            account["balance"] = (account["balance"] as Double) + amount
            BackendStandIn.Reply(200, account)
        }
    }
    // Adyen's part as the app's service relays it: the methods offered, then the card payment of 0 that stores the card.
    route("POST", "/api/v1/adyen/payment_methods") { _, _ ->
        BackendStandIn.Reply(200, mapOf("paymentMethods" to listOf(
            mapOf("type" to "scheme", "name" to "Credit Card", "brands" to listOf("visa", "mc", "amex")),
            mapOf("type" to "googlepay", "name" to "Google Pay"))))
    }
    route("POST", "/api/v1/adyen/add_cards") { call, _ ->
        // Adyen's test mode takes card fields as "test_<plain value>" in place of encrypted ones.
        val card = call.json["paymentMethod"] as Map<String, Any?>? ?: emptyMap()
        val number = (card["encryptedCardNumber"] as? String).orEmpty().removePrefix("test_")
        if (!accepted() || number.length < 12) BackendStandIn.Reply(200, mapOf("resultCode" to "Refused") + obj("payments_refusal"))
        else {
            val brand = mapOf("visa" to "Visa", "mc" to "MasterCard", "amex" to "American Express")[card["brand"]] ?: "Card"
            methods() += mutableMapOf("id" to "card-${methods().size + 1}", "brand" to brand, "last4" to number.takeLast(4),
                "exp_month" to (card["encryptedExpiryMonth"] as? String)?.removePrefix("test_")?.toIntOrNull(),
                "exp_year" to (card["encryptedExpiryYear"] as? String)?.removePrefix("test_")?.toIntOrNull(), "default" to methods().isEmpty(),
                "status" to null, "created_at" to System.currentTimeMillis() / 1000, "account_identifier" to null)
            BackendStandIn.Reply(200, mapOf("resultCode" to "Authorised", "pspReference" to "psp-${methods().size}"))
        }
    }
    accountRoutes()
}

/** The account update the wallet's auto-reload switch sends (the region and account reads are in PassRoutes.kt). */
internal fun BackendStandIn.accountRoutes() {
    route("PUT", "/api/v1/users/([^/]+)") { call, match ->
        if (match.groupValues[1] != obj("auth")["userUniqueKey"]) BackendStandIn.Reply(404, mapOf("error" to "no such user"))
        else { obj("user_account").putAll(call.json); BackendStandIn.Reply(200, mapOf("user" to call.json)) }
    }
}
