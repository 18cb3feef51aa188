package pm.spin.spin_core.test

import android.net.Uri

import androidx.camera.core.ImageCapture

import pm.spin.spin_core.service.CameraService

class FakeCameraService(
    private val uri: Uri = Uri.EMPTY
): CameraService {
    /**
     * Ignores imageCapture and returns the Uri given at construction, Uri.EMPTY by default.
     */
    override suspend fun capturePicture(imageCapture: ImageCapture): Uri = uri
}
