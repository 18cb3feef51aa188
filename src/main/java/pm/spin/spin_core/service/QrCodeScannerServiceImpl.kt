package pm.spin.spin_core.service

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

/**
 * Each analysed frame yields one result on qrCode: the decoded text, or null when decoding failed.
 */
class QrCodeScannerServiceImpl : QrCodeScannerService {
	// Camera preview. Represents what the camera sees is displayed on the surface frame
	private val cameraPreview = Preview.Builder().build()

	// Selection of the back camera
	private val cameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()

	// Image analysis, keeping only the latest frame
	private val imageAnalysis = ImageAnalysis
			.Builder()
			.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
			.build()

	// Here we write the result of the QR code scanning process, null when scanning failed
	internal val qrCodeChannel = Channel<String?>()

	// Exposes the scanning results as a Flow
	override val qrCode: Flow<String?> = qrCodeChannel.consumeAsFlow()

	/**
	 * Calling setup again replaces the analyzer and surface and rebinds the same use cases.
	 */
	override fun setup(
		context: Context,
		coroutineScope: CoroutineScope,
		lifecycleOwner: LifecycleOwner,
		executor: Executor,
		processCameraProvider: ProcessCameraProvider,
		surfaceProvider: Preview.SurfaceProvider,
	) : Camera {
		// Connects the preview object to its provider. Essentially says the place where to display
		cameraPreview.setSurfaceProvider(surfaceProvider)

		// Defines the execution context and the code to execute
		imageAnalysis.setAnalyzer(executor) { image ->
			coroutineScope.launch {
				// The channel has no buffer, so trySend drops the result unless a collector is
				// already waiting; frames analysed between collections are lost.
				qrCodeChannel.trySend(qrCodeAnalyzer(image))
			}
		}

		// In case there was any -bindToLifecycle() before
		processCameraProvider.unbindAll()

		// Binds the cases to a lifecycle and sets the camera
		return processCameraProvider.bindToLifecycle(
			lifecycleOwner,
			cameraSelector,
			cameraPreview,
			imageAnalysis,
		)
	}

	// Really suspends until the result is returned or an exception is thrown
	private suspend fun processQrCode(image: ImageProxy) : String = suspendCoroutine { cont ->
		QrCodeAnalyzer(
			onQrCodesDetected = { cont.resume(it.text) },
			onError = { cont.resumeWithException(it) },
		).analyze(image)
	}

	internal suspend fun qrCodeAnalyzer(imageProxy: ImageProxy) : String? {
		return try {
			// Suspends until QrCodeAnalyzer calls back; resuming the same continuation a second
			// time would throw.
			processQrCode(imageProxy)
		} catch (ex: Throwable) {
			// Any failure becomes null, so the flow reports a failed frame instead of ending.
			null
		}
	}
}
