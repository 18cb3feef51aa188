/* The backend stand-in's endpoints for report an issue: support tickets (see BackendStandIn.kt). */
package backend

internal fun BackendStandIn.reportRoutes() {
}
