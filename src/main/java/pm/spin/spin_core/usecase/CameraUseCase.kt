/*
 * Declares the camera flow: callers watch one state flow and report UI events that drive the
 * permission prompt, camera visibility and the picture list.
 */
package pm.spin.spin_core.usecase

import android.net.Uri
import androidx.camera.core.ImageCapture
import kotlinx.coroutines.flow.StateFlow

interface CameraUseCase {
    val state: StateFlow<CameraUseCaseState>

    fun onAddPictureClicked()
    fun onRequestCameraPermissionCompleted()
    fun onCameraPermissionGranted()
    fun onCaptureImageClick(imageCapture: ImageCapture)
    fun onCloseCameraClick()
    fun onRemovePictureClick(uri: Uri)
}
