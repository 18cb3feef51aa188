package com.bratavia.berbixverify.util

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder
import android.view.WindowManager
import com.google.android.gms.common.images.Size
import java.io.IOException
import kotlin.math.abs

/**
 * Runs a camera (android.hardware.Camera) preview on a surface, hands out preview frames (NV21) on
 * request and takes full pictures. The camera is opened by start() and released by stop().
 */
@Suppress("DEPRECATION")
class CameraSource private constructor(private val context: Context) {
    private var camera: Camera? = null
    private var facing = Camera.CameraInfo.CAMERA_FACING_BACK
    private var requestedWidth = 1280
    private var requestedHeight = 720
    private var requestedFps = 30f
    private var requestedFocusMode: String? = null
    private var v1Mode = false
    private var frameCallback: ((ByteArray) -> Unit)? = null

    /** Preview frame size, known once the camera is started */
    var previewSize: Size? = null
        private set
    /** Size of the pictures takePicture returns, known once the camera is started */
    var pictureSize: Size? = null
        private set
    /** Clockwise degrees that turn a preview frame upright */
    var rotation: Int = 0
        private set
    /** The focus mode in use, null if the camera does not support the requested one */
    var focusMode: String? = null
        private set

    /** The camera's flash mode; setting it does nothing when the camera does not support the mode */
    var flashMode: String?
        get() = camera?.parameters?.flashMode
        set(value) {
            val c = camera ?: return
            val parameters = c.parameters
            if (value != null && parameters.supportedFlashModes?.contains(value) == true) {
                parameters.flashMode = value
                c.parameters = parameters
            }
        }

    class Builder(context: Context) {
        private val source = CameraSource(context)

        fun setRequestedPreviewSize(width: Int, height: Int) = apply {
            source.requestedWidth = width
            source.requestedHeight = height
        }

        fun setRequestedFps(fps: Int) = apply { source.requestedFps = fps.toFloat() }

        fun setFacing(facing: Int) = apply { source.facing = facing }

        fun setFocusMode(mode: String) = apply { source.requestedFocusMode = mode }

        /** In V1 mode pictures are taken at the largest size of the preview's aspect ratio */
        fun isV1Mode(v1Mode: Boolean) = apply { source.v1Mode = v1Mode }

        fun build(): CameraSource = source
    }

    /** Opens the camera and starts the preview on the surface */
    @Synchronized
    @Throws(IOException::class)
    fun start(surfaceHolder: SurfaceHolder?): CameraSource {
        if (camera != null) return this
        val c = createCamera()
        camera = c
        try {
            c.setPreviewDisplay(surfaceHolder)
            c.startPreview()
        } catch (e: RuntimeException) {
            stop()
            throw IOException("Unable to start camera preview", e)
        }
        return this
    }

    /** Stops the preview and releases the camera; start() opens it again */
    @Synchronized
    fun stop() {
        frameCallback = null
        camera?.let {
            try {
                it.stopPreview()
                it.setPreviewCallbackWithBuffer(null)
                it.setPreviewDisplay(null)
            } catch (e: Exception) {
                // the camera is released below either way
            }
            it.release()
        }
        camera = null
    }

    fun release() {
        stop()
    }

    fun autoFocus(callback: (Boolean) -> Unit) {
        camera?.autoFocus { success, _ -> callback(success) }
    }

    fun takePicture(shutter: () -> Unit, picture: (ByteArray) -> Unit) {
        camera?.takePicture({ shutter() }, null) { data, c ->
            picture(data)
            // the preview stops while a picture is taken
            try {
                c.startPreview()
            } catch (e: RuntimeException) {
                // camera released meanwhile
            }
        }
    }

    /** Hands the next preview frame to the callback; give the frame back with returnByteBuffer */
    fun captureFrame(capturedFrameAvailable: (ByteArray) -> Unit) {
        frameCallback = capturedFrameAvailable
    }

    fun returnByteBuffer(buffer: ByteArray) {
        camera?.addCallbackBuffer(buffer)
    }

    private fun createCamera(): Camera {
        val id = (0 until Camera.getNumberOfCameras()).firstOrNull {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(it, info)
            info.facing == facing
        } ?: throw IOException("No camera with the requested facing")
        val c = Camera.open(id)
        try {
            val parameters = c.parameters

            val preview = parameters.supportedPreviewSizes.minByOrNull {
                abs(it.width - requestedWidth) + abs(it.height - requestedHeight)
            } ?: throw IOException("No preview size")
            parameters.setPreviewSize(preview.width, preview.height)
            previewSize = Size(preview.width, preview.height)

            val aspect = preview.width.toFloat() / preview.height
            val sameAspect = parameters.supportedPictureSizes.filter {
                abs(it.width.toFloat() / it.height - aspect) < 0.01f
            }
            val picture = if (v1Mode) {
                sameAspect.maxByOrNull { it.width * it.height }
            } else {
                sameAspect.minByOrNull { abs(it.width - preview.width) + abs(it.height - preview.height) }
            } ?: parameters.pictureSize
            parameters.setPictureSize(picture.width, picture.height)
            pictureSize = Size(picture.width, picture.height)

            val fps = (requestedFps * 1000).toInt()
            parameters.supportedPreviewFpsRange?.minByOrNull {
                abs(fps - it[Camera.Parameters.PREVIEW_FPS_MIN_INDEX]) + abs(fps - it[Camera.Parameters.PREVIEW_FPS_MAX_INDEX])
            }?.let {
                parameters.setPreviewFpsRange(it[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], it[Camera.Parameters.PREVIEW_FPS_MAX_INDEX])
            }
            parameters.previewFormat = ImageFormat.NV21

            setRotation(c, parameters, id)

            focusMode = requestedFocusMode?.takeIf { parameters.supportedFocusModes?.contains(it) == true }
            focusMode?.let { parameters.focusMode = it }

            c.parameters = parameters

            c.setPreviewCallbackWithBuffer { data, cam ->
                val callback = frameCallback
                if (callback != null && data != null) {
                    frameCallback = null
                    callback(data)
                } else {
                    cam.addCallbackBuffer(data)
                }
            }
            val bufferSize = preview.width * preview.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1
            repeat(4) { c.addCallbackBuffer(ByteArray(bufferSize)) }
        } catch (e: Exception) {
            c.release()
            throw e
        }
        return c
    }

    private fun setRotation(c: Camera, parameters: Camera.Parameters, cameraId: Int) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val degrees = when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val angle: Int
        val displayAngle: Int
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            angle = (info.orientation + degrees) % 360
            displayAngle = (360 - angle) % 360 // the preview is mirrored
        } else {
            angle = (info.orientation - degrees + 360) % 360
            displayAngle = angle
        }
        rotation = angle
        c.setDisplayOrientation(displayAngle)
        parameters.setRotation(angle)
    }
}
