/*
 * Captures a CameraX photo into a new temp file in the app cache and suspends until it is saved.
 * It then resumes with the file's Uri, or throws the capture error.
 */
package pm.spin.spin_core.service

import android.content.Context
import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class CameraServiceImpl(
    private val context: Context
) : CameraService {
    override suspend fun capturePicture(
        imageCapture: ImageCapture
    ): Uri = suspendCoroutine { continuation ->
        val photoFile = createTempImageFile()
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()
        // The callbacks run on the main thread; exactly one of them resumes the continuation, on
        // success or on error.
        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    continuation.resume(photoFile.toUri())
                }

                override fun onError(exception: ImageCaptureException) {
                    continuation.resumeWithException(exception)
                }
            }
        )
    }

    private fun createTempImageFile(): File {
        // Each call creates a distinct file with a report_issue prefix and a .jpg suffix; nothing
        // here deletes it.
        return File.createTempFile("report_issue", ".jpg", context.cacheDir)
    }
}
