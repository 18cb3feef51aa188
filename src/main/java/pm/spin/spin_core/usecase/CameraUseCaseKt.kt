/*
 * Holds the picture limit and the empty starting state for the camera use case.
 */
package pm.spin.spin_core.usecase

internal const val MAX_PICTURES_PER_REPORT = 2

internal val initialState = CameraUseCaseState(
    pictures = listOf(),
    shouldRenderCamera = false,
    shouldRenderPermission = false,
)
