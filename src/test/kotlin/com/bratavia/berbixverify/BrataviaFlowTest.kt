/*
 * Robolectric tests of the verification flow. Each test starts BrataviaExample against a fresh
 * server object and closes the server afterwards. The tests drive the screens by tapping labelled
 * views, then check both the result the host receives through finish() and what the server
 * recorded: uploads, events and errors. The capture test swaps in PhotoCamera so that taking a
 * picture yields a real JPEG.
 */
package com.bratavia.berbixverify

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.view.SurfaceView
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import bratavia.BrataviaStandIn
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog

/** The verification jobs, run through the example against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class BrataviaFlowTest {
    private val server = BrataviaStandIn()

    @After
    fun stop() = server.close()

    @Test
    fun verificationRunsThroughEachDirectiveToSuccess() {
        val example = BrataviaExample(server)
        assertTrue(example.texts().toString(), "Verify your identity" in example.texts())
        example.tap("Start")
        assertTrue(example.texts().toString(), "Photograph the front of your ID" in example.texts())
        example.tap("Upload a photo")
        // without the camera permission the library asks for a picked file
        val pick = shadowOf(example.verification).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // A real JPEG file on disk for the pick result to point at.
        val photo = File.createTempFile("id-front", ".jpg").apply {
            outputStream().use { Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // Answers the pick as the system picker would, with the file's URI as data; idle() then
        // lets the upload and the next screen run.
        shadowOf(example.verification).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        example.idle()
        assertTrue(example.texts().toString(), "Thank you" in example.texts())
        example.tap("Finish")
        assertEquals("complete", example.finish())
        // Exactly one upload was sent, and it was named data-front.
        assertEquals(listOf("data-front"), server.uploads.map { it.name })
    }

    @Test
    @Config(shadows = [PhotoCamera::class])
    fun captureScreenTakesAPhotoAndUploadsIt() {
        // The CAMERA grant and a back-facing camera are what make the library offer the capture
        // screen rather than the file picker used in the test above.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val example = BrataviaExample(server)
        example.tap("Start")
        example.tap("Take a photo")
        val surface = example.verification.findViewById<SurfaceView>(R.id.surfaceView)
        // Fires surfaceCreated on each registered callback so the screen acts as if its preview
        // surface exists, which Robolectric never does by itself.
        shadowOf(surface).fakeSurfaceHolder.run { callbacks.forEach { it.surfaceCreated(this) } }
        example.tap("Capture")
        val upload = server.uploads.single()
        assertEquals("data-front" to "image/jpeg", upload.name to upload.contentType)
        val sent = BitmapFactory.decodeByteArray(upload.data, 0, upload.data.size)
        // 640x480 is the size PhotoCamera produces, so the captured bytes were uploaded without
        // resizing.
        assertEquals(640 to 480, sent.width to sent.height)
        assertTrue(example.texts().toString(), "Thank you" in example.texts())
    }

    /** Robolectric's camera, its picture a JPEG photo (the plain shadow hands over no bytes). */
    @Implements(Camera::class)
    class PhotoCamera : ShadowCamera() {
        @Implementation
        override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
            val photo = ByteArrayOutputStream().also { Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // Only the JPEG callback is answered, with a null camera argument; the shutter and raw
            // callbacks get nothing.
            jpeg?.onPictureTaken(photo.toByteArray(), null)
        }
    }

    @Test
    fun userExitGivesTheExitResult() {
        val example = BrataviaExample(server)
        // Back opens a confirmation dialog, and its positive button confirms the exit.
        example.verification.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        example.idle()
        // finish() formats a failure as "status: reason", here USER_EXIT with the reason "user
        // exited flow".
        assertEquals("USER_EXIT: user exited flow", example.finish())
        assertTrue(server.events.toString(), server.events.any { it["type"] == "USER_EXIT" })
    }

    @Test
    fun badClientTokenGivesTheErrorResultWithItsReason() {
        val example = BrataviaExample(server, clientToken = "not-issued")
        // With a token the server never issued, the flow finishes without any tap, the 401 message
        // is passed through as the reason, and the server records one error.
        assertEquals("BRATAVIA_ERROR: Structured Error: code: 401, message: The client token is not valid", example.finish())
        assertEquals(1, server.errors.size)
    }
}
