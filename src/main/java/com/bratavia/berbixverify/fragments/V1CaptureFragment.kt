/*
 * Runs one capture step of a verification flow: a camera preview with an overlay window, a themed
 * capture button, and optional ML Kit auto-capture for PDF417 barcodes or a face in a set pose.
 * The step's Capture comes from the "capture" argument or from setCapture. It configures the
 * camera facing, the overlay and the button, and setupScanner then starts timed tasks for the
 * first scanner on a main-looper Handler. Each scan or button capture takes a frame from
 * CameraFragment, processes it on a single-thread executor and posts the extracted photos back to
 * the main thread for v1Manager.handlePhotoCaptureComplete. Two AtomicLocks stop overlapping work:
 * `lock` covers a button capture and `scannerProcessingLock` covers one scan at a time, and each
 * has a delayed fallback unlock message. Lifecycle callbacks and setCapture clear the handler
 * queue and release both locks before scanning restarts.
 */
package com.bratavia.berbixverify.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bratavia.berbixverify.BrataviaEventType
import com.bratavia.berbixverify.R
import com.bratavia.berbixverify.activities.BrataviaActivity
import com.bratavia.berbixverify.bitmap.BrataviaBitmapUtil
import com.bratavia.berbixverify.datatypes.Action
import com.bratavia.berbixverify.datatypes.Capture
import com.bratavia.berbixverify.datatypes.ExtractorType
import com.bratavia.berbixverify.datatypes.FaceOverlay
import com.bratavia.berbixverify.datatypes.Icon
import com.bratavia.berbixverify.datatypes.IconOverlay
import com.bratavia.berbixverify.datatypes.ImageOverlay
import com.bratavia.berbixverify.datatypes.OverlayFaceDirection
import com.bratavia.berbixverify.datatypes.OverlayType
import com.bratavia.berbixverify.datatypes.ScanType
import com.bratavia.berbixverify.datatypes.Scanner
import com.bratavia.berbixverify.datatypes.ScannerOverlay
import com.bratavia.berbixverify.datatypes.V1Theme
import com.bratavia.berbixverify.datatypes.Window
import com.bratavia.berbixverify.datatypes.WindowStyle
import com.bratavia.berbixverify.exceptions.CameraStartError
import com.bratavia.berbixverify.exceptions.CameraStateError
import com.bratavia.berbixverify.managers.BrataviaV1ActionHandler
import com.bratavia.berbixverify.managers.V1Manager
import com.bratavia.berbixverify.types.CaptureMethod
import com.bratavia.berbixverify.util.AtomicLock
import com.bratavia.berbixverify.util.CaptureUtil
import com.bratavia.berbixverify.util.ColorUtil
import com.bratavia.berbixverify.util.IconUtil
import com.bratavia.berbixverify.views.WindowOverlayView
import com.google.android.gms.common.images.Size
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.json.JSONObject

/**
 * As CameraStarter it lets the host start the camera once permission is granted, and as
 * CameraFragmentListener it passes camera failures to v1Manager as fatal errors.
 */
class V1CaptureFragment : BrataviaFragment(), CameraStarter, CameraFragmentListener {

    /**
     * Read from the "capture" parcelable argument in both onCreate and onAttach; the `!!` there
     * throws if the argument is absent, so the fragment cannot run without it.
     */
    private lateinit var capture: Capture
    /**
     * Lateinit, so any use before onCreateView, onAttach or setCapture assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var v1Manager: BrataviaV1ActionHandler

    /**
     * The child CameraFragment in R.id.cameraView, looked up in onViewCreated; scan tasks and
     * button captures both take frames through it.
     */
    private var camera: CameraFragment? = null

    private var captureButton: Button? = null
    private var photoAreaImageView: WindowOverlayView? = null
    private var overlayImageView: ImageView? = null
    private var recognizer: TextRecognizer? = null
    private var faceDetector: FaceDetector? = null
    private var barcodeScanner: BarcodeScanner? = null
    /**
     * Ensures the camera resolution event is logged once per fragment instance; nothing resets it,
     * so a later setCapture does not log again.
     */
    private var sentResolutionEvent: Boolean = false
    private var instructionTextView: TextView? = null
    /**
     * Becomes true once a barcode scan returns a result without an exception; setupScanner clears
     * it so each scanner's failure timer judges only its own scans.
     */
    private var scannerSuccessfullyRunnable: Boolean = false
    /**
     * Stays null until onViewCreated, so every `handler?.` post made earlier, such as from
     * setupScanner in onAttach, is silently dropped.
     */
    internal var handler: Handler? = null

    private val SCANNER_TASK_TIMEOUT = 10000L  // 10s in ms
    private val SCANNER_TASK_FAIL_TIMEOUT = 5000L  // 5s in ms
    private val MESSAGE_DELAY_SHORT = 6000L  // 6s in ms
    private val MESSAGE_DELAY_LONG = 12000L  // 12s in ms
    /**
     * Message `what` codes that tag the delayed fallback unlocks, so removeMessages can cancel
     * just that message once the guarded work finishes normally.
     */
    private val LOCK_MESSAGE_INT = 2
    internal val SCANNER_PROCESSING_LOCK_MESSAGE_INT = 3

    /**
     * Latest outcome of the face check; the face toast loop reads it to pick its message, and the
     * face failure timer only acts while it is still UNKNOWN.
     */
    private var faceStatus = FaceStatus.UNKNOWN
    /**
     * Scanner types for which `hideButton` may hide the capture button; a DOCUMENT scanner always
     * leaves the button visible.
     */
    private val autocaptureScanTypes = arrayListOf(ScanType.PDF_417, ScanType.FACE)

    /**
     * Runs photo extraction and the blocking Tasks.await calls off the main thread, one job at a
     * time; Tasks.await throws if called on the main thread.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    var iconButtonLoadingProgressBar: ProgressBar? = null

    /**
     * Every value except UNKNOWN maps to one scanner message string in
     * createFaceRotationMessageHelper; UNKNOWN means no face result yet and shows no toast.
     */
    enum class FaceStatus {
        UNKNOWN,
        AUTO_CAPTURE_TIMEOUT_FAILURE,
        NO_FACE,
        TOO_MANY_FACES,
        DIRECT_TURNED,
        OUT_OF_CIRCLE,
        SWITCH_DIRECTION,
        TURN_LESS,
        TURN_MORE,
        TILTED
    }

    /**
     * Held while a button-triggered capture is in flight; it ignores repeat taps and makes scan
     * ticks skip their work.
     */
    private val lock = AtomicLock()

    /**
     * Held from the start of a scan task until its onComplete runs or the 10 s fallback fires, so
     * at most one scan is outstanding.
     */
    internal var scannerProcessingLock = AtomicLock()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        capture = arguments?.getParcelable("capture")!!
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        if (activity is BrataviaActivity) {
            // The host's manager is used only when the host is a BrataviaActivity with a non-null
            // v1Manager.
            val actionHandler = (activity as BrataviaActivity).v1Manager
            if (actionHandler != null) {
                // v1Manager stays unset if the host is not a BrataviaActivity with a manager. Later
                // uses of it would then fail.
                v1Manager = actionHandler as BrataviaV1ActionHandler
            }
        }
        return inflater.inflate(R.layout.v1_capture_fragment, container, false)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The non-null cast throws if the layout has no CameraFragment under this id.
        camera = childFragmentManager.findFragmentById(R.id.cameraView) as CameraFragment
        // Lets the camera report start and state errors back through onCameraStartError and
        // onCameraStateError.
        camera?.listener = this

        instructionTextView = view.findViewById(R.id.instructionLabel)

        captureButton = view.findViewById(R.id.captureButton)
        iconButtonLoadingProgressBar = view.findViewById(R.id.loading_progress_bar)
        overlayImageView = view.findViewById(R.id.overlay_image)
        photoAreaImageView = view.findViewById(R.id.photo_area)

        // From here on, all scan loops, toasts, timers and lock fallbacks run on the main thread
        // through this handler.
        handler = Handler(Looper.getMainLooper())

        setupCapture()
    }

    /**
     * Applies the current capture to the camera, the texts, the button style and the overlay; runs
     * from onViewCreated and again from setCapture, so each step overwrites what a previous
     * capture set.
     */
    private fun setupCapture() {
        setupCamera(capture)
        instructionTextView?.text = capture.instruction?.text
        captureButton?.text = capture.button?.label

        captureButton?.isAllCaps = false

        // Hide the loading spinner on the capture button
        iconButtonLoadingProgressBar?.visibility = View.GONE

        var theme: V1Theme? = null
        // Theme, fonts and the button icon are applied only when the manager is a V1Manager;
        // otherwise theme stays null and ColorUtil works out the primary color with no theme.
        if (v1Manager is V1Manager) {
            theme = (v1Manager as V1Manager).theme
            // Set typefaces
            val activity = v1Manager as V1Manager

            val primaryFont = activity.primaryFont
            if (primaryFont != null) {
                captureButton?.typeface = primaryFont
            }
            val titleFont = activity.titleFont
            if (titleFont != null) {
                instructionTextView?.typeface = titleFont
            }

            val iconDrawable = IconUtil.createVectorIcon(resources, capture.button?.icon)
            val iconSize = resources.getDimensionPixelSize(R.dimen.button_compound_drawable_icon_size)
            // setCompoundDrawables uses the drawable's own bounds, so without this the icon would
            // draw with whatever bounds it already has.
            iconDrawable?.setBounds(0, 0, iconSize, iconSize)
            captureButton?.setCompoundDrawables(
                    iconDrawable, null, null, null
            )
            // Determine padding between icon and text
            captureButton?.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.button_compound_drawable_padding)
        }

        // The primary color fills the button, and the readable color derived from it is used for
        // the label, the icon tint and the contrast against that fill.
        val readableTextColor = ColorStateList.valueOf(
                ColorUtil.getReadableColor(
                        ColorUtil.getPrimaryColor(
                                theme,
                                resources
                        )
                )
        )

        // Text and icon color. Button color set separately
        captureButton?.setTextColor(readableTextColor)

        // Button color (needs to be contrasted against the parent)
        ViewCompat.setBackgroundTintList(
                captureButton!!,
                ColorStateList.valueOf(
                        ColorUtil.getPrimaryColor(
                                theme,
                                resources
                        )
                )
        )

        // Tint is applied only when keepOriginalColor is explicitly false; a missing icon or a
        // null flag gives `null == false`, which is false, so the icon keeps its colors.
        val useIconColor = capture.button?.icon?.keepOriginalColor == false
        if (useIconColor) {
            // Override rendered color for icon tint
            captureButton?.let {
                TextViewCompat.setCompoundDrawableTintList(
                        it,
                        readableTextColor
                )
            }
        }

        // Loading spinner color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // indeterminateTintList exists only from API 21, hence the version check; older
            // devices keep the default spinner color.
            iconButtonLoadingProgressBar?.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
        }

        // On tap, the label and icon are cleared and the spinner is shown in their place before
        // the frame is taken.
        captureButton?.setOnClickListener {
            // Keep the button's size while its content is replaced by the loading spinner
            captureButton?.text = null
            captureButton?.setCompoundDrawables(null, null, null, null)
            // Pins the layout size to the button's current measured size so it does not shrink
            // once its text and icon are gone.
            captureButton?.layoutParams?.width = captureButton!!.width
            captureButton?.layoutParams?.height = captureButton!!.height

            iconButtonLoadingProgressBar?.visibility = View.VISIBLE
            capturePhoto(capture.button?.target)
        }
        setOverlay(capture.window)
    }

    private fun setOverlay(window: Window?) {
        // A missing window or ratio passes 0.0 to setRectangleMode; a null style also falls back
        // to rectangle mode.
        val ratio = window?.ratio ?: 0.0f
        when (window?.style) {
            WindowStyle.RECTANGLE, WindowStyle.UNKNOWN, null -> photoAreaImageView?.setRectangleMode(
                    ratio
            )
            WindowStyle.CIRCLE -> photoAreaImageView?.setCircleMode()
        }
        // Overlays are applied in list order onto the same overlayImageView, so a later IMAGE,
        // FACE or ICON overlay replaces the drawable set by an earlier one.
        window?.overlays?.forEach {
            when (it.type) {
                OverlayType.IMAGE -> {
                    if (it is ImageOverlay) {
                        // The image is chosen by substring match on the source; a source matching
                        // neither text leaves the view's current image unchanged.
                        if (it.source?.contains("id-document") == true) {
                            overlayImageView?.setImageResource(R.drawable.idfrontoverlay)
                        } else if (it.source?.contains("passport-mrz-overlay") == true) {
                            overlayImageView?.setImageResource(R.drawable.passportoverlay)
                        }
                    }
                }
                OverlayType.FACE -> {
                    if (it is FaceOverlay) {
                        // Null and UNKNOWN directions fall back to the forward-looking icon.
                        val overlayDrawable: VectorDrawableCompat? = when (it.direction) {
                            OverlayFaceDirection.LEFT -> IconUtil.createVectorIcon(
                                    resources,
                                    Icon.LOOK_LEFT_SMALL
                            )
                            OverlayFaceDirection.DIRECT, OverlayFaceDirection.UNKNOWN, null -> IconUtil.createVectorIcon(
                                    resources,
                                    Icon.LOOK_FORWARD_SMALL
                            )
                            OverlayFaceDirection.RIGHT -> IconUtil.createVectorIcon(
                                    resources,
                                    Icon.LOOK_RIGHT_SMALL
                            )
                        }
                        presentIconOverlay(overlayDrawable)
                    }
                }
                OverlayType.ICON -> {
                    if (it is IconOverlay) {
                        presentIconOverlay(IconUtil.createVectorIcon(resources, it.icon))
                    }
                }
                OverlayType.SCANNER -> {
                    if (it is ScannerOverlay) {
                        photoAreaImageView?.drawScanner()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Turns overlayImageView into a square of v1_capture_icon_size at 70% opacity, with the
     * drawable bounds set to the same size.
     */
    private fun presentIconOverlay(iconDrawable: VectorDrawableCompat?) {
        val iconSize = resources.getDimensionPixelSize(R.dimen.v1_capture_icon_size)
        iconDrawable?.setBounds(0, 0, iconSize, iconSize)
        overlayImageView?.alpha = 0.7f
        overlayImageView?.layoutParams?.width = iconSize
        overlayImageView?.layoutParams?.height = iconSize
        overlayImageView?.minimumWidth = iconSize
        overlayImageView?.minimumHeight = iconSize
        overlayImageView?.scaleType = ImageView.ScaleType.FIT_CENTER
        overlayImageView?.setPadding(0, 0, 0, 0)
        overlayImageView?.setImageDrawable(
                iconDrawable
        )
    }

    private fun setupCamera(capture: Capture) {
        // A null camera config, UNKNOWN or ENVIRONMENT selects the back camera; only USER selects
        // the front camera.
        when (capture.camera?.direction) {
            null, com.bratavia.berbixverify.datatypes.CameraDirection.UNKNOWN,
            com.bratavia.berbixverify.datatypes.CameraDirection.ENVIRONMENT -> camera?.desiredFacing =
                    CameraDirection.BACK
            com.bratavia.berbixverify.datatypes.CameraDirection.USER -> camera?.desiredFacing = CameraDirection.FRONT
        }
        // A video configuration is copied only when present; otherwise the camera keeps whatever
        // it had before.
        if (capture.camera?.videoConfiguration != null) {
            camera?.videoConfiguration = capture.camera?.videoConfiguration!!
        }
    }

    private fun capturePhoto(target: Action?) {
        // lock() fails while a capture is already in flight, so repeat taps do nothing.
        if (!lock.lock()) {
            return
        }

        // Fallback release: if the capture callback never comes back, the lock frees itself after
        // 2000 ms and taps work again.
        val message = Message.obtain(handler, Runnable {
            lock.unlock()
        })
        message.what = LOCK_MESSAGE_INT
        handler?.sendMessageDelayed(message, 2000)

        // A detached fragment returns here with the lock still held, so only the 2 s fallback
        // message releases it.
        val activity = activity ?: return

        camera?.capturePhoto(forceCapture = true, captureFullPhoto = true, callback = { photo ->
            executor.execute {
                // The ratio is preview height over width, for example 720 / 1280 = 0.5625; a
                // missing size gives 0 / 1 = 0.
                val ratio =
                        (camera?.camera?.previewSize?.height
                                ?: 0).toDouble() / (camera?.camera?.previewSize?.width ?: 1)
                val photos = CaptureUtil.extractPhotos(
                        activity,
                        photo,
                        capture,
                        captureMethod = CaptureMethod.BRATAVIA_OVERLAY,
                        previewRatio = ratio
                )

                // The result goes back to the main thread, and the manager receives the photos
                // before the lock is released and the fallback message is cancelled.
                this.handler?.post {
                    v1Manager.handlePhotoCaptureComplete(target, photos)
                    lock.unlock()
                    this.handler?.removeMessages(LOCK_MESSAGE_INT)
                }
            }
        })
    }

    /**
     * Facing and video config are applied again after the camera starts, so the capture's settings
     * hold once permission has been granted.
     */
    override fun startCameraAfterPermissions() {
        camera?.startCameraAfterPermissions()
        setupCamera(capture)
    }

    fun handleCameraPermissionErrorFallback() {
        v1Manager.handleAlternateTarget()
    }

    /**
     * Only the first scanner in the list is used; with no scanners, nothing is scheduled and the
     * button keeps its current visibility.
     */
    private fun setupScanner() {
        scannerSuccessfullyRunnable = false

        capture.scanners?.firstOrNull()?.let { scanner ->
            captureButton?.visibility =
                    if (scanner.hideButton && autocaptureScanTypes.contains(
                                    scanner.type
                            )
                    ) View.GONE else View.VISIBLE

            // Check if a timeout time was set for capturing this photo
            scanner.timeout?.let {
                // After `scanner.timeout` ms, a capture-level timeout goes to the manager; without
                // one, the button is shown and the face toast loop switches to the takePhoto
                // message.
                handler?.postDelayed({
                    if (capture.timeout != null) {
                        v1Manager.handleCaptureTimeout(capture.timeout)
                    } else {
                        // Show capture button
                        captureButton?.visibility = View.VISIBLE
                        faceStatus = FaceStatus.AUTO_CAPTURE_TIMEOUT_FAILURE
                    }
                }, it)
            }

            when (scanner.type) {
                ScanType.PDF_417 -> setupBarcodeScanner(scanner)
                ScanType.FACE -> setupFaceScanner(scanner)
                ScanType.DOCUMENT -> createDocumentMessageHelper(scanner)
                else -> {
                }
            }
        }
    }

    /**
     * Fast mode with a minimum face width of 30% of the image, and no landmarks, contours or
     * classification, since only the bounding box and head angles are read.
     */
    private fun setupFaceScanner(scanner: Scanner) {
        val faceDetectorOptions = FaceDetectorOptions.Builder()
                .setMinFaceSize(0.3f)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
                .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .build()

        faceDetector = FaceDetection.getClient(faceDetectorOptions)
        faceStatus = FaceStatus.UNKNOWN
        // Fires after min(5000, timeout) ms, for example 5000 for a timeout of 8000, or 0 when no
        // timeout is set, which shows the button right away unless a face result has already
        // replaced UNKNOWN.
        handler?.postDelayed({
            if (faceStatus == FaceStatus.UNKNOWN) {
                faceStatus = FaceStatus.AUTO_CAPTURE_TIMEOUT_FAILURE
                captureButton?.visibility = View.VISIBLE
            }
        }, Math.min(SCANNER_TASK_FAIL_TIMEOUT, scanner.timeout ?: 0))
        // The first scan runs after `scanner.delay` ms (100 by default); the loop then repeats at
        // `scanner.frequency`.
        handleRunnableTask(scanner, scanner.delay ?: 100, ::scanFaceTask)
        createFaceRotationMessageHelper(scanner)
    }

    private fun createFaceRotationMessageHelper(scanner: Scanner) {
        // Reschedules itself before showing anything, so a toast appears every 6 s until the
        // handler queue is cleared by a lifecycle callback or setCapture.
        handler?.postDelayed({
            createFaceRotationMessageHelper(scanner)
            var message: String? = null
            when (faceStatus) {
                FaceStatus.NO_FACE -> message = scanner.messages?.noFace
                FaceStatus.TOO_MANY_FACES -> message = scanner.messages?.multipleFaces
                FaceStatus.DIRECT_TURNED -> message = scanner.messages?.dontTurn
                FaceStatus.OUT_OF_CIRCLE -> message = scanner.messages?.outOfCircle
                FaceStatus.SWITCH_DIRECTION -> message = scanner.messages?.switchDirection
                FaceStatus.TURN_LESS -> message = scanner.messages?.turnLess
                FaceStatus.TURN_MORE -> message = scanner.messages?.turnMore
                FaceStatus.TILTED -> message = scanner.messages?.dontTilt
                FaceStatus.AUTO_CAPTURE_TIMEOUT_FAILURE -> message = scanner.messages?.takePhoto
                else -> {
                }
            }
            message?.let {
                Toast.makeText(
                        context,
                        it,
                        Toast.LENGTH_SHORT
                )
                        .show()
            }
        }, MESSAGE_DELAY_SHORT)
    }

    fun createDocumentMessageHelper(scanner: Scanner) {
        // Same self-rescheduling pattern, showing the focus hint every 12 s; a null focus message
        // shows nothing but keeps the loop alive.
        handler?.postDelayed({
            createDocumentMessageHelper(scanner)
            scanner.messages?.focus?.let {
                Toast.makeText(
                        context,
                        it,
                        Toast.LENGTH_SHORT
                )
                        .show()
            }
        }, MESSAGE_DELAY_LONG)
    }

    fun createBarcodeMessageHelper(scanner: Scanner, count: Int) {
        // The count alternates the hint: focus at 6 s (count 0), moveCard at 12 s (count 1), focus
        // again at 18 s, and so on.
        handler?.postDelayed({
            createBarcodeMessageHelper(scanner, count + 1)
            val message = if (count % 2 == 0) scanner.messages?.focus else scanner.messages?.moveCard
            message?.let {
                Toast.makeText(
                        context,
                        it,
                        Toast.LENGTH_SHORT
                )
                        .show()
            }
        }, MESSAGE_DELAY_SHORT)
    }

    private fun setupDocumentScanner(scanner: Scanner) {
        recognizer = TextRecognition.getClient(TextRecognizerOptions.Builder().build())
        handleRunnableTask(scanner, scanner.delay ?: 100, ::scanDocumentTask)
    }

    override fun onResume() {
        super.onResume()
        // Clears every pending scan tick, toast, timer and fallback unlock before starting fresh,
        // so loops from before the pause do not run twice.
        handler?.removeCallbacksAndMessages(null)
        setupScanner()
        // Both locks are released after the restart, so a capture or scan cut off by the pause
        // cannot leave scanning blocked.
        lock.unlock()
        scannerProcessingLock.unlock()
    }

    override fun onPause() {
        super.onPause()
        // Stops the scan loop, toasts and timers while paused; onResume sets them up again.
        handler?.removeCallbacksAndMessages(null)
        lock.unlock()
        scannerProcessingLock.unlock()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Re-reads the capture and manager here as well, since this runs before onCreate and
        // onCreateView.
        capture = arguments?.getParcelable("capture")!!
        if (activity is BrataviaActivity) {
            val actionHandler = (activity as BrataviaActivity).v1Manager
            if (actionHandler != null) {
                v1Manager = actionHandler as BrataviaV1ActionHandler
            }
        }
        // On a first attach the handler is still null, so these calls and the postings inside
        // setupScanner do nothing; onResume repeats them once the view exists.
        handler?.removeCallbacksAndMessages(null)
        setupScanner()
        lock.unlock()
        scannerProcessingLock.unlock()
    }

    override fun onDetach() {
        super.onDetach()
        handler?.removeCallbacksAndMessages(null)
        lock.unlock()
        scannerProcessingLock.unlock()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the camera when the view goes away, so no frames are requested against a removed
        // preview.
        camera?.stop()
    }

    private fun setupBarcodeScanner(scanner: Scanner) {
        // The scanner looks only for PDF417 codes.
        val formats = Barcode.FORMAT_PDF417
        val options = BarcodeScannerOptions.Builder()
                .setBarcodeFormats(formats)
                .build()
        // After min(5000, timeout) ms, with 0 when no timeout is set, the button is shown and a
        // system failure is logged if no barcode scan has yet returned without an exception.
        handler?.postDelayed({
            if (!scannerSuccessfullyRunnable) {
                captureButton?.visibility = View.VISIBLE
                v1Manager.logEvent(BrataviaEventType.BARCODE_SCAN_SYSTEM_FAILURE)
            }
        }, Math.min(SCANNER_TASK_FAIL_TIMEOUT, scanner.timeout ?: 0))
        barcodeScanner = BarcodeScanning.getClient(options)
        handleRunnableTask(scanner, scanner.delay ?: 100, ::scanBarcodeTask)
        createBarcodeMessageHelper(scanner, 0)
    }

    /**
     * Runs the scan loop for one scanner, with each tick posted on the main handler after `delay`
     * ms.
     */
    private fun handleRunnableTask(
            scanner: Scanner,
            delay: Long,
            scanTask: (scanner: Scanner, onComplete: () -> Unit) -> Unit
    ) {
        handler?.postDelayed({
            if (!sentResolutionEvent) {
                sentResolutionEvent = true
                val json = JSONObject()
                camera?.camera?.previewSize?.let {
                    json.put("preview_resolution", buildResolution(it))
                }
                camera?.camera?.pictureSize?.let {
                    json.put("picture_resolution", buildResolution(it))
                }
                v1Manager.logEvent(BrataviaEventType.CAMERA_PREVIEW_RESOLUTION, json.toString())
            }
            // Post another task before bitmap is captured/processed, so there is always a pending runnable
            handleRunnableTask(scanner, scanner.frequency ?: 100, scanTask)
            // Checks if a bitmap capture is pending already or scanner callback is pending
            if (lock.isLocked) {
                return@postDelayed
            }
            if (scannerProcessingLock.isLocked) {
                return@postDelayed
            }
            scannerProcessingLock.lock()
            // Fallback so a scan that never calls onComplete blocks new scans for at most 10 s.
            val processingLockHandler = Message.obtain(handler, Runnable {
                scannerProcessingLock.unlock()
            })
            processingLockHandler.what = SCANNER_PROCESSING_LOCK_MESSAGE_INT
            handler?.sendMessageDelayed(processingLockHandler, SCANNER_TASK_TIMEOUT)

            // onComplete releases the processing lock and cancels the fallback; a successful
            // barcode or face capture does not call it, so scanning pauses until the fallback
            // fires or the handler queue is cleared.
            scanTask(scanner) {
                scannerProcessingLock.unlock()
                handler?.removeMessages(SCANNER_PROCESSING_LOCK_MESSAGE_INT)
            }
        }, delay)
    }

    /**
     * Example: a 1920x1080 size gives pixels 2073600, width 1920 and height 1080.
     */
    private fun buildResolution(previewSize: Size): JSONObject {
        val json = JSONObject()
        json.put("pixels", previewSize.width * previewSize.height)
        json.put("width", previewSize.width)
        json.put("height", previewSize.height)
        return json
    }

    /**
     * Takes a frame, crops it to the capture's aspect ratio when an OVERLAY extractor exists, and
     * waits up to 10 s on the executor for ML Kit's result.
     */
    private fun scanBarcodeTask(scanner: Scanner, onComplete: () -> Unit) {
        camera?.capturePhoto { photo ->
            val mphoto = photo ?: return@capturePhoto
            val mcapture = capture
            executor.execute {
                val croppedPhoto = if (CaptureUtil.findExtractor(capture, ExtractorType.OVERLAY) !=
                        null
                ) {
                    BrataviaBitmapUtil.cropBitmap(
                            mphoto,
                            CaptureUtil.aspectRatio(
                                    capture
                            )
                    )
                } else mphoto
                var task = barcodeScanner?.process(InputImage.fromBitmap(croppedPhoto, 0))
                if (task != null) {
                    var barcodes: List<Barcode>?
                    try {
                        barcodes = Tasks.await(task, SCANNER_TASK_TIMEOUT, TimeUnit.MILLISECONDS)
                        // Marks scanning as working so the barcode failure timer leaves the button
                        // hidden.
                        scannerSuccessfullyRunnable = true
                        var callbackReturned = false
                        // Handles only the first barcode that passes the check; since the scanner
                        // is limited to PDF417, the format test accepts any barcode it returns.
                        for (barcode in barcodes) {
                            // Text and driver licence value types, plus any PDF417 barcode
                            val validValueTypes = listOf(
                                    Barcode.TYPE_TEXT,
                                    Barcode.TYPE_DRIVER_LICENSE
                            )

                            if (validValueTypes.contains(barcode.valueType) || barcode.format == Barcode.FORMAT_PDF417) {
                                callbackReturned = true
                                // requireActivity throws if the fragment is detached; the catch
                                // below turns that into onComplete so scanning continues.
                                val activity = requireActivity()
                                val photos = CaptureUtil.extractPhotos(
                                        activity,
                                        mphoto,
                                        mcapture,
                                        croppedPhoto,
                                        barcode,
                                        CaptureMethod.BRATAVIA_OVERLAY
                                )

                                handler?.post {
                                    v1Manager.handlePhotoCaptureComplete(scanner.detect, photos)
                                }
                                break
                            }
                        }
                        // No usable barcode means the frame is done, so the lock is released for
                        // the next tick.
                        if (!callbackReturned) {
                            onComplete()
                        }
                    } catch (e: Exception) {
                        Log.w("V1CaptureFragment", "Error scanning barcode", e)
                        onComplete()
                    }
                } else {
                    Log.w("V1CaptureFragment", "null task and scanner")
                    onComplete()
                }
            }
        }
    }

    /**
     * Recognized text is only logged; every outcome calls onComplete, so this task never completes
     * the capture by itself.
     */
    private fun scanDocumentTask(scanner: Scanner, onComplete: () -> Unit) {
        camera?.capturePhoto { photo ->
            val mphoto = photo ?: return@capturePhoto
            executor.execute {
                val mcapture = capture
                val croppedPhoto = if (CaptureUtil.findExtractor(mcapture, ExtractorType.OVERLAY) !=
                        null
                ) {
                    BrataviaBitmapUtil.cropBitmap(
                            mphoto,
                            CaptureUtil.aspectRatio(
                                    mcapture
                            )
                    )
                } else mphoto
                var task = recognizer?.process(InputImage.fromBitmap(croppedPhoto, 0))
                if (task != null) {
                    try {
                        val result = Tasks.await(task, SCANNER_TASK_TIMEOUT, TimeUnit.MILLISECONDS)
                        Log.i("DOCUMENT_SCANNER", result.text)
                        onComplete()
                    } catch (e: Exception) {
                        Log.w("V1CaptureFragment", "Error scanning document", e)
                        onComplete()
                    }
                } else {
                    Log.w("V1CaptureFragment", "null task and scanner")
                    onComplete()
                }
            }
        }
    }

    /**
     * Checks run in order: face count, bounding box inside the cropped frame, roll of more than
     * 30°, then yaw against the pose named by `scanner.name`; the first failed check sets
     * faceStatus for the toasts.
     */
    private fun scanFaceTask(scanner: Scanner, onComplete: () -> Unit) {
        camera?.capturePhoto { photo ->
            val mcapture = capture
            executor.execute {
                // A null frame returns without onComplete, so the next scan waits for the 10 s
                // fallback unlock.
                val mphoto = photo ?: return@execute
                val croppedPhoto = if (CaptureUtil.findExtractor(capture, ExtractorType.OVERLAY) !=
                        null
                ) {
                    BrataviaBitmapUtil.cropBitmap(
                            mphoto,
                            CaptureUtil.aspectRatio(
                                    capture
                            )
                    )
                } else mphoto
                var task = faceDetector?.process(InputImage.fromBitmap(croppedPhoto, 0))
                if (task != null) {
                    try {
                        val faces: List<Face>?
                        faces = Tasks.await(task, SCANNER_TASK_TIMEOUT, TimeUnit.MILLISECONDS) // Extract faces
                        if (faces.isEmpty()) {
                            faceStatus = FaceStatus.NO_FACE
                            onComplete()
                        } else if (faces.size > 1) {
                            faceStatus = FaceStatus.TOO_MANY_FACES;
                            onComplete()
                        } else {
                            val face = faces[0]
                            // A box that extends past any edge of the cropped frame counts as out
                            // of the circle.
                            if (face.boundingBox.left < 0 || face.boundingBox.top < 0 ||
                                    face.boundingBox.right > croppedPhoto.width ||
                                    face.boundingBox.bottom > croppedPhoto.height
                            ) {
                                faceStatus = FaceStatus.OUT_OF_CIRCLE;
                                onComplete()
                            } else if (Math.abs(face.headEulerAngleZ) > 30) {
                                faceStatus = FaceStatus.TILTED;
                                onComplete()
                            } else {
                                var needCapture = false;
                                when (scanner.name) {
                                    "face_direct" -> {
                                        val angleY = face.headEulerAngleY
                                        // Direct pose needs |yaw| < 10, so yaw 9.5 captures and
                                        // yaw 12 gives DIRECT_TURNED.
                                        if (abs(angleY) < 10) {
                                            needCapture = true;
                                        } else {
                                            faceStatus = FaceStatus.DIRECT_TURNED
                                        }
                                    }
                                    "face_left" -> {
                                        val angleY = face.headEulerAngleY
                                        // Left pose captures only for 30 < yaw < 60; yaw 10 gives
                                        // TURN_MORE, -25 gives SWITCH_DIRECTION and 70 gives
                                        // TURN_LESS, while exactly 30 or 60 matches no branch and
                                        // keeps the previous status.
                                        if (angleY > 30 && angleY < 60) {
                                            needCapture = true;
                                        } else {
                                            if (angleY < -20) {
                                                faceStatus = FaceStatus.SWITCH_DIRECTION
                                            } else if (angleY < 30) {
                                                faceStatus = FaceStatus.TURN_MORE
                                            } else if (angleY > 60) {
                                                faceStatus = FaceStatus.TURN_LESS
                                            }
                                        }
                                    }
                                    "face_right" -> {
                                        val angleY = face.headEulerAngleY
                                        // Right pose mirrors left: -60 < yaw < -30 captures; yaw
                                        // -10 gives TURN_MORE, 25 gives SWITCH_DIRECTION and -70
                                        // gives TURN_LESS.
                                        if (angleY < -30 && angleY > -60) {
                                            needCapture = true;
                                        } else {
                                            if (angleY > 20) {
                                                faceStatus = FaceStatus.SWITCH_DIRECTION
                                            } else if (angleY > -30) {
                                                faceStatus = FaceStatus.TURN_MORE
                                            } else if (angleY < -60) {
                                                faceStatus = FaceStatus.TURN_LESS
                                            }
                                        }
                                    }
                                }
                                // A scanner name other than the three poses never sets
                                // needCapture, so those frames only call onComplete.
                                if (needCapture) {
                                    val activity = requireActivity()
                                    val photos = CaptureUtil.extractPhotos(
                                            activity,
                                            mphoto,
                                            mcapture,
                                            captureMethod = CaptureMethod.BRATAVIA_OVERLAY
                                    )

                                    // The capture completes through the scanner's `detect` action
                                    // on the main thread, and onComplete is not called.
                                    handler?.post {
                                        v1Manager.handlePhotoCaptureComplete(scanner.detect, photos)
                                    }
                                } else {
                                    onComplete()
                                }
                            }

                        }
                    } catch (e: Exception) {
                        Log.w("V1CaptureFragment", "Error handling face capture", e)
                        onComplete()
                    }
                } else {
                    Log.w("V1CaptureFragment", "null task and scanner")
                    onComplete()
                }
            }
        }
    }

    /**
     * Switches the fragment to a new capture step in place: installs the new capture and manager,
     * releases both locks and rebuilds the views.
     */
    fun setCapture(capture: Capture, v1Manager: V1Manager) {
        this.capture = capture
        this.v1Manager = v1Manager as BrataviaV1ActionHandler
        lock.unlock()
        scannerProcessingLock.unlock()

        setupCapture()
        // Clears the previous scanner's loops, toasts, timers and fallback unlocks before starting
        // the new one; without this, both scanners would keep posting.
        handler?.removeCallbacksAndMessages(null)
        setupScanner()
    }

    override fun onCameraStateError() {
        // Camera state and start failures are both passed to the manager as fatal errors.
        v1Manager.handleFatalError(CameraStateError)
    }

    override fun onCameraStartError() {
        v1Manager.handleFatalError(CameraStartError)
    }
}
