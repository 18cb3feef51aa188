/*
 * Implements CameraUseCase with a state flow fixed at its initial value and event handlers that
 * each run a lambda supplied at construction, all empty by default. A caller can pass its own
 * lambdas to observe which UI events fire. None of the handlers writes to the state, so the flow
 * always reports the initial state, and no call order is required.
 */
package pm.spin.spin_core.test

import android.net.Uri

import androidx.camera.core.ImageCapture

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import pm.spin.spin_core.usecase.CameraUseCase
import pm.spin.spin_core.usecase.CameraUseCaseState

/**
 * Default state: no pictures, neither the camera nor the permission request shown.
 */
internal val initialState = CameraUseCaseState(
    emptyList(), shouldRenderCamera = false, shouldRenderPermission = false
)

class FakeCameraUseCase(
    initialCameraState: CameraUseCaseState = initialState,
    private val defaultOnAddPictureClicked: () -> Unit = {},
    private val defaultOnRequestCameraPermissionCompleted: () -> Unit = {},
    private val defaultOnCameraPermissionGranted: () -> Unit = {},
    private val defaultOnCaptureImageClick: () -> Unit = {},
    private val defaultOnCloseCameraClick: () -> Unit = {},
    private val defaultOnRemovePictureClick: (uri: Uri) -> Unit = {},
    ): CameraUseCase {

    // Kept private and exposed through asStateFlow, so outside code can only read it; nothing in
    // this class ever assigns a new value.
    private val stateFlow = MutableStateFlow(initialCameraState)

    override val state: StateFlow<CameraUseCaseState> = stateFlow.asStateFlow()

    override fun onAddPictureClicked() = defaultOnAddPictureClicked()

    override fun onRequestCameraPermissionCompleted() = defaultOnRequestCameraPermissionCompleted()

    override fun onCameraPermissionGranted() = defaultOnCameraPermissionGranted()

    // The imageCapture argument is dropped; the supplied lambda takes no parameters.
    override fun onCaptureImageClick(imageCapture: ImageCapture) = defaultOnCaptureImageClick()

    override fun onCloseCameraClick() = defaultOnCloseCameraClick()

    // Unlike the other handlers, this one forwards its argument, so the lambda receives the
    // removed picture's Uri.
    override fun onRemovePictureClick(uri: Uri) = defaultOnRemovePictureClick(uri)

}
