/*
 * Shows a live camera preview in a SurfaceView and hands captured images to callers as bitmaps.
 * initCameraInstance is the hub: onResume, start, permission grants and changes to desiredFacing
 * or videoConfiguration all go through it. It reuses the existing CameraSource when the facing is
 * unchanged, and otherwise builds a new one. A SurfaceHolder callback starts the preview and fits
 * the view to the preview's aspect ratio. capturePhoto decodes on a single background thread and
 * returns results on the main thread, guarded by an atomic flag with a 2-second timeout. The same
 * main-thread handler runs a repeating autofocus, and onPause cancels it and releases the camera.
 */
package com.bratavia.berbixverify.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.bratavia.berbixverify.R
import com.bratavia.berbixverify.bitmap.BrataviaBitmapUtil
import com.bratavia.berbixverify.datatypes.VideoConfiguration
import com.bratavia.berbixverify.util.CameraSource
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class CameraFragment : Fragment(), CameraStarter {
    private val rcHandleCameraPerm = 2 // permissions callback
    private var surfaceView: SurfaceView? = null
    var camera: CameraSource? = null
    /**
     * Reports 0 until onViewCreated has found the surface view.
     */
    val cameraWidth: Int
        get() {
            surfaceView?.let {
                return it.width
            } ?: return 0
        }

    val cameraHeight: Int
        get() {
            surfaceView?.let {
                return it.height
            } ?: return 0
        }

    var desiredFacing: CameraDirection = CameraDirection.BACK
        set(value) {
            // Rebuilds only when the value really changes and a camera already exists; otherwise
            // the new value is simply used by the next initCameraInstance call.
            val cameraAlreadySet = field != value && camera != null
            field = value
            if (cameraAlreadySet) {
                initCameraInstance()
            }
        }

    private var currentFacing: CameraDirection? = null
    private var surfaceCallback: SurfaceHolder.Callback? = null
    var videoConfiguration = VideoConfiguration()
        set(value) {
            val cameraAlreadySet = field != value && camera != null
            field = value
            if (cameraAlreadySet) {
                // Clearing currentFacing defeats the reuse check in initCameraInstance, so the new
                // size and frame rate take effect even when the facing is the same.
                currentFacing = null
                initCameraInstance()
            }
        }
    /**
     * True while a capture is in flight; a second capturePhoto call is ignored until it clears.
     */
    private val capturing = AtomicBoolean()
    private val captureCount = AtomicInteger()
    var scannerSuccessfullyRunnable = false
    var listener: CameraFragmentListener? = null
    private val MAX_PHOTO_PIXELS_DIMENSION: Int = 4000
    /**
     * A single worker thread, so image decoding jobs run one at a time in submission order.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val runnableHandler: Handler = Handler(Looper.getMainLooper())


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bratavia_camera_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        surfaceView = view.findViewById(R.id.surfaceView)
        surfaceView?.setOnClickListener {
            focusCameraWrapper(camera = camera)
        }
    }

    override fun onResume() {
        super.onResume()
        initCameraInstance()
        focusCamera()
    }

    override fun onPause() {
        // Drops the pending autofocus loop and capture timeouts so they cannot act on the released
        // camera.
        runnableHandler.removeCallbacksAndMessages(null)
        camera?.release()
        camera = null
        capturing.set(false)
        super.onPause()
    }

    private fun initCameraInstance() {
        val c = activity ?: return
        // Reuse path: the same facing with a live camera only needs the preview restarted.
        if (currentFacing == desiredFacing && camera != null) {
            startCamera()
            return
        }
        camera?.stop()
        camera?.release()

        if (ActivityCompat.checkSelfPermission(
                c,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Request permission for camera
            requestCameraPermission()
            return
        }
        // With fewer than two cameras the back camera is requested, whatever desiredFacing says.
        val numberOfCameras = Camera.getNumberOfCameras()

        val isV1Flow = parentFragment is V1CaptureFragment
        camera = CameraSource.Builder(c)
            .setRequestedPreviewSize(videoConfiguration.width, videoConfiguration.height)
            .setRequestedFps(videoConfiguration.frameRate)
            .setFacing(if (numberOfCameras < 2 || desiredFacing == CameraDirection.BACK) {
                Camera.CameraInfo.CAMERA_FACING_BACK
            } else {
                Camera.CameraInfo.CAMERA_FACING_FRONT
            })
            .setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO)
            .isV1Mode(isV1Flow)
            .build()

        focusCameraWrapper(camera = camera)
        currentFacing = desiredFacing
        // The callback is added to the holder only once; on later calls the surface already
        // exists, surfaceCreated will not fire again, so the camera is started directly.
        if (surfaceCallback == null) {
            surfaceCallback = object : SurfaceHolder.Callback {
                private var initialized = false
                override fun surfaceCreated(holder: SurfaceHolder) {
                    startCamera()
                    // Resetting the flag lets the next surfaceChanged lay out the view again for
                    // the new surface.
                    initialized = false
                }

                override fun surfaceChanged(
                    holder: SurfaceHolder,
                    format: Int,
                    width: Int,
                    height: Int
                ) {
                    // Resizing the view below fires surfaceChanged again; the flag stops that from
                    // recomputing the layout in a loop.
                    if (initialized) {
                        return
                    }

                    initialized = true
                    val container = surfaceView ?: return
                    val previewSize = camera?.previewSize ?: return

                    val layoutParams = container.layoutParams as FrameLayout.LayoutParams
                    // Width over height of the preview, e.g. 1280x720 gives about 1.778.
                    val ratio = previewSize.width.toDouble() / previewSize.height
                    // Example: a 1080x2340 surface gives 2.17 > 1.778, so the width becomes
                    // 2340/1.778+0.5 = 1316, wider than the surface and cropped at the sides.
                    if (height / width.toDouble() > ratio) {
                        layoutParams.width = (height / ratio + 0.5).toInt()
                        layoutParams.height = height
                    } else {
                        // Example: a 1080x1920 surface gives 1.778, not greater, so the height
                        // becomes 1080*1.778+0.5 = 1920 and the top margin is 0.
                        layoutParams.height = (width * ratio + 0.5).toInt()
                        layoutParams.width = width
                        // Here width*ratio is at least height, so the margin is zero or negative,
                        // cropping top and bottom equally.
                        layoutParams.topMargin = (height - layoutParams.height) / 2
                    }

                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                    container.layoutParams = layoutParams
                    container.requestLayout()
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    runnableHandler.removeCallbacksAndMessages(null)
                    camera?.release()
                    camera = null
                    // Clearing the reference makes the next initCameraInstance build and register
                    // a fresh callback.
                    surfaceCallback = null
                }
            }
            surfaceView?.holder?.addCallback(surfaceCallback)
        } else {
            startCamera()
        }
    }

    private fun startCamera() {
        val c = activity ?: return
        if (ActivityCompat.checkSelfPermission(
                c,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Request permission for camera
            requestCameraPermission()
            return
        }

        // A missing camera and a missing surface are each reported, so both errors can fire in one
        // call.
        val cameraInstance = this.camera
        if (cameraInstance == null) {
            listener?.onCameraStateError()
        }
        val holder = this.surfaceView
        if (holder == null) {
            listener?.onCameraStateError()
        }
        cameraInstance?.let {
            try {
                // Only an IOException is turned into onCameraStartError; other exceptions are not
                // caught here.
                it.start(holder?.holder)
            } catch (ioError: IOException) {
                listener?.onCameraStartError()
            }
        }
    }

    /**
     * Entry point once camera permission is granted; it reruns the whole setup.
     */
    override fun startCameraAfterPermissions() {
        initCameraInstance()
    }

    private fun requestCameraPermission() {
        val c = activity ?: return
        val perms = arrayOf(Manifest.permission.CAMERA)
        // With no rationale to show, the system dialog is requested with code 2. Otherwise only a
        // V1CaptureFragment parent is told, and any other parent leaves nothing happening.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                c,
                Manifest.permission.CAMERA
            )
        ) {
            ActivityCompat.requestPermissions(c, perms, rcHandleCameraPerm)
        } else {
            (parentFragment as? V1CaptureFragment)?.handleCameraPermissionErrorFallback()
        }
    }

    fun capturePhoto(forceCapture: Boolean = false, captureFullPhoto: Boolean = false, callback: (Bitmap) -> Unit) {
        // compareAndSet runs first, so the flag is set when free; forceCapture lets a capture
        // proceed even while another is still in flight.
        val shouldCapture = capturing.compareAndSet(false, true) ||
                forceCapture
        if (!shouldCapture) {
            return
        }
        // releases the capture lock if no result arrives in time
        val captureChecker = Runnable {
            capturing.set(false)
        }
        // If no result arrives within 2000 ms the flag is released so later captures are not
        // blocked; a delivered result cancels this.
        runnableHandler.postDelayed(captureChecker, 2000)
        try {
            val isV1Flow = parentFragment is V1CaptureFragment
            // A full-resolution still is taken only in the V1 parent flow when captureFullPhoto is
            // set; every other case grabs a preview frame.
            if(isV1Flow && captureFullPhoto)
            {
                camera?.takePicture( {
                    // do nothing when shutter opens
                },
                {
                    executor.execute {
                        val inputStream = ByteArrayInputStream(it)
                        val exifInterface = ExifInterface(inputStream)
                        // The EXIF orientation becomes degrees of rotation; any other value,
                        // including missing, means 0.
                        val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                        val photoRotation = when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> 90
                            ExifInterface.ORIENTATION_ROTATE_180 -> 180
                            ExifInterface.ORIENTATION_ROTATE_270 -> 270
                            else -> 0
                        }
                        // Both size limits are passed as 4000 before the bitmap is rotated
                        // upright.
                        val photoBitmap = BrataviaBitmapUtil.decodeSampledBitmapFromByteArray(it, MAX_PHOTO_PIXELS_DIMENSION, MAX_PHOTO_PIXELS_DIMENSION)
                        val outputBitmap = BrataviaBitmapUtil.rotateImage(photoBitmap, photoRotation)
                        // deliver the result on the main thread
                        runnableHandler.post {
                            callback(outputBitmap)
                            // remove the runnable only if camera was successful created and photo was taken
                            capturing.set(false)
                            captureCount.decrementAndGet()
                            runnableHandler.removeCallbacks(captureChecker)
                        }
                    }
                })
            } else {
                camera?.captureFrame(capturedFrameAvailable = {
                    executor.execute {
                        // If the camera was released before this job runs, the frame is dropped,
                        // the callback never fires and the timeout frees the lock.
                        val cameraSourceInstance = camera ?: return@execute
                        val size = cameraSourceInstance.previewSize
                        val bitmap = BrataviaBitmapUtil.fixOrientation(
                            imageData = it,
                            size = size,
                            rotation = cameraSourceInstance.rotation
                        )
                        // return the frame buffer to the camera
                        cameraSourceInstance.returnByteBuffer(it)
                        // deliver the result on the main thread
                        runnableHandler.post {
                            callback(bitmap)
                            // remove the runnable only if camera was successful created and photo was taken
                            capturing.set(false)
                            captureCount.decrementAndGet()
                            runnableHandler.removeCallbacks(captureChecker)
                        }
                    }
                })
            }
        } catch (exception: Exception) {
            // Any failure while starting the capture is logged and reported; the pending timeout
            // still clears the flag.
            Log.e(CameraFragment::class.java.simpleName, "Unable to take photo", exception)
            listener?.onCameraStateError()
        }
    }

    /**
     * Returns true only when the torch is on after the call; it returns false with no camera, a
     * non-back camera, a null flash mode, or when turning the torch off.
     */
    fun toggleFlashlight(): Boolean {
        val cameraInstance = camera
        val activeCamera = currentFacing ?: return false

        if (cameraInstance == null) {
            return false
        }

        if (activeCamera != CameraDirection.BACK) {
            return false
        }

        cameraInstance.flashMode ?: return false
        if (Camera.Parameters.FLASH_MODE_TORCH == cameraInstance.flashMode) {
            cameraInstance.flashMode = Camera.Parameters.FLASH_MODE_OFF
            return false
        } else {
            cameraInstance.flashMode = Camera.Parameters.FLASH_MODE_TORCH
            return true
        }
    }

    /**
     * Keeps the CameraSource, so a later start with the same facing takes the reuse path and
     * restarts it.
     */
    fun stop() {
        camera?.stop()
    }

    fun start() {
        initCameraInstance()
    }

    private fun focusCamera() {
        // Reposts itself before focusing, so autofocus repeats every 2 seconds until the handler
        // is cleared in onPause or surfaceDestroyed.
        val autoFocusRunnable = Runnable {
            focusCamera()
            val activeCameraInstance = camera
            if (activeCameraInstance?.focusMode == Camera.Parameters.FOCUS_MODE_AUTO) {
                focusCameraWrapper(camera = camera)
            }
        }
        runnableHandler.postDelayed(autoFocusRunnable , 2000)
    }

    private fun focusCameraWrapper(camera: CameraSource?) {
        try {
            // The focus result is ignored; any exception is logged and reported as a state error.
            camera?.autoFocus {
                // do nothing after focus
            }
        } catch (exception: Exception) {
            Log.e(CameraFragment::class.java.simpleName, "Unable to focus camera", exception)
            listener?.onCameraStateError()
        }
    }
}
