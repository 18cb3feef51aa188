/* The backend stand-in's endpoints for Spin Pass: rates, passes, purchases (see BackendStandIn.kt). */
package backend

internal fun BackendStandIn.passRoutes() {
}
