/*
 * Immutable snapshot of the camera screen.
 */
package pm.spin.spin_core.usecase

import android.net.Uri

data class CameraUseCaseState(
    val pictures: List<Uri>,
    val shouldRenderCamera: Boolean,
    val shouldRenderPermission: Boolean,
) {
    /**
     * One picture with the camera hidden gives true; two pictures give false.
     */
    val shouldRenderCameraIcon: Boolean
        get() = pictures.size < MAX_PICTURES_PER_REPORT && !shouldRenderCamera
}
