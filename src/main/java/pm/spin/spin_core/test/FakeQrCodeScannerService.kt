/*
 * Replaces QrCodeScannerService in tests. Codes come only from the injected flow, and setup
 * ignores all its arguments and returns the injected camera, so no camera is bound to a lifecycle.
 */
package pm.spin.spin_core.test

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pm.spin.spin_core.service.QrCodeScannerService

class FakeQrCodeScannerService(
    private val qrCodeFlow: Flow<String> = flow { },
    private val camera: Camera = FakeCamera(),
) : QrCodeScannerService {
    // The default flow body is empty, so collectors finish without receiving any code.
    override val qrCode = qrCodeFlow

    override fun setup(
        context: Context,
        coroutineScope: CoroutineScope,
        lifecycleOwner: LifecycleOwner,
        executor: Executor,
        processCameraProvider: ProcessCameraProvider,
        surfaceProvider: Preview.SurfaceProvider
    ): Camera = camera
}
