/*
 * Provides a CameraX Camera implementation that holds no state and reaches no device, so code
 * typed against Camera can receive an instance without hardware.
 */
package pm.spin.spin_core.test

import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.impl.CameraConfig

class FakeCamera: Camera {
    override fun getCameraControl(): CameraControl {
        TODO("Not yet implemented")
    }

    override fun getCameraInfo(): CameraInfo {
        TODO("Not yet implemented")
    }

    override fun getExtendedConfig(): CameraConfig {
        TODO("Not yet implemented")
    }
}
