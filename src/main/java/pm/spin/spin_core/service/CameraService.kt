/*
 * Contract for capturing a photo with CameraX and returning its file Uri.
 */
package pm.spin.spin_core.service

import android.net.Uri
import androidx.camera.core.ImageCapture

interface CameraService {
    suspend fun capturePicture(imageCapture: ImageCapture): Uri
}
