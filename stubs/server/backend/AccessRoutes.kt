/* The backend stand-in's endpoints for Spin Access (see BackendStandIn.kt). */
package backend

internal fun BackendStandIn.accessRoutes() {
}
