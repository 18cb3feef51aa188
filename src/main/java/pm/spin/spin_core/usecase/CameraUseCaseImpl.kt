/*
 * Keeps the camera screen state in one flow and changes it in response to UI events. Adding a
 * picture first shows the permission prompt, and a grant then shows the camera. Capturing hides
 * the camera, then asks the camera service for a picture URI in a coroutine and appends it. Each
 * change copies the current state and emits the copy.
 */
package pm.spin.spin_core.usecase

import android.net.Uri
import androidx.camera.core.ImageCapture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import pm.spin.spin_core.service.CameraService

class CameraUseCaseImpl(
    private val coroutineScope: CoroutineScope,
    private val cameraService: CameraService,
    initialCameraState: CameraUseCaseState = initialState,
) : CameraUseCase {

    private val stateFlow = MutableStateFlow(initialCameraState)

    override val state = stateFlow.asStateFlow()

    override fun onAddPictureClicked() {
        stateFlow.tryEmit(state.value.copy(shouldRenderPermission = true))
    }

    override fun onCameraPermissionGranted() {
        stateFlow.tryEmit(state.value.copy(shouldRenderCamera = true))
    }

    override fun onRequestCameraPermissionCompleted() {
        stateFlow.tryEmit(state.value.copy(shouldRenderPermission = false))
    }

    override fun onCaptureImageClick(imageCapture: ImageCapture) {
        // The camera is hidden before the capture starts, so it stays hidden even if the capture
        // fails.
        stateFlow.tryEmit(state.value.copy(shouldRenderCamera = false))
        coroutineScope.launch {
            // A thrown error or a null URI ends the coroutine quietly and leaves the picture list
            // unchanged.
            val capturedPictureUri = runCatching {
                cameraService.capturePicture(imageCapture)
            }.getOrNull() ?: return@launch

            addNewPicture(capturedPictureUri)
        }
    }

    override fun onCloseCameraClick() {
        stateFlow.tryEmit(state.value.copy(shouldRenderCamera = false))
    }

    override fun onRemovePictureClick(uri: Uri) {
        val pictures: List<Uri> = removePicture(
            pictures = state.value.pictures,
            picture = uri,
        )
        stateFlow.tryEmit(state.value.copy(pictures = pictures))
    }

    private fun addNewPicture(uri: Uri) {
        val pictures = addPicture(
            pictures = state.value.pictures,
            picture = uri,
        )
        stateFlow.tryEmit(state.value.copy(pictures = pictures))
    }

    /**
     * Removes only the first matching URI; a URI that is not in the list leaves it as it was.
     */
    private fun removePicture(pictures: List<Uri>, picture: Uri): List<Uri> {
        val mutable = pictures.toMutableList()
        mutable.remove(picture)
        return mutable
    }

    private fun addPicture(pictures: List<Uri>, picture: Uri): List<Uri> {
        val mutable = pictures.toMutableList()
        mutable.add(picture)
        return mutable
    }
}
