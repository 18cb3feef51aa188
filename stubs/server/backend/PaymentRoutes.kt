/* The backend stand-in's endpoints for wallet and payment methods (see BackendStandIn.kt). */
package backend

internal fun BackendStandIn.paymentRoutes() {
}
