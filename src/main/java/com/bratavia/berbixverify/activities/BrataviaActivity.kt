/*
 * Hosts the identity-verification flow. It builds a BrataviaStateManager from the "config" intent
 * extra and then draws whatever that manager asks for through the BrataviaUIPresenter callbacks:
 * fonts, screens, headers and footers, the loading view, the capture fragment, the file picker,
 * and the final result. A photo travels from presentFilePicker to the camera or gallery, then to
 * onActivityResult, then to handlePhotoFile on a background executor, with an optional PDF417
 * barcode scan. The result is posted back to the main thread as handlePhotoCaptureComplete. The
 * capture and currentPhotoFile fields are set before the picker launches and are read when its
 * result arrives, so both calls rely on the same state.
 */
package com.bratavia.berbixverify.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import androidx.core.widget.TextViewCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment

import com.bratavia.berbixverify.BrataviaConfiguration
import com.bratavia.berbixverify.BrataviaResultStatus
import com.bratavia.berbixverify.R
import com.bratavia.berbixverify.adapters.BrataviaActionAdapter
import com.bratavia.berbixverify.bitmap.BrataviaBitmapUtil
import com.bratavia.berbixverify.datatypes.ActionType
import com.bratavia.berbixverify.datatypes.CameraDirection
import com.bratavia.berbixverify.datatypes.Capture
import com.bratavia.berbixverify.datatypes.CaptureAction
import com.bratavia.berbixverify.datatypes.CapturedPhotos
import com.bratavia.berbixverify.datatypes.DirectiveResponse
import com.bratavia.berbixverify.datatypes.Footer
import com.bratavia.berbixverify.datatypes.Header
import com.bratavia.berbixverify.datatypes.HeaderContent
import com.bratavia.berbixverify.datatypes.PickFileAction
import com.bratavia.berbixverify.datatypes.ScanType
import com.bratavia.berbixverify.datatypes.Scanner
import com.bratavia.berbixverify.datatypes.ScreenAction
import com.bratavia.berbixverify.datatypes.V1Theme
import com.bratavia.berbixverify.exceptions.APITransportError
import com.bratavia.berbixverify.exceptions.BrataviaError
import com.bratavia.berbixverify.exceptions.BrataviaStructuredError
import com.bratavia.berbixverify.exceptions.CameraPermissionError
import com.bratavia.berbixverify.exceptions.CameraStartError
import com.bratavia.berbixverify.exceptions.CameraStateError
import com.bratavia.berbixverify.exceptions.UnexpectedStateError
import com.bratavia.berbixverify.exceptions.UserExitError
import com.bratavia.berbixverify.fragments.BrataviaFragment
import com.bratavia.berbixverify.fragments.CameraStarter
import com.bratavia.berbixverify.fragments.V1CaptureFragment
import com.bratavia.berbixverify.managers.BrataviaStateManager
import com.bratavia.berbixverify.managers.BrataviaUIPresenter
import com.bratavia.berbixverify.managers.V1Manager
import com.bratavia.berbixverify.presenters.V1ScreenPresenter
import com.bratavia.berbixverify.types.CaptureMethod
import com.bratavia.berbixverify.util.CaptureUtil
import com.bratavia.berbixverify.util.ColorUtil
import com.bratavia.berbixverify.util.IconUtil
import com.bratavia.berbixverify.util.ScreenUtil
import com.bratavia.berbixverify.util.TextUtil
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@Suppress("LargeClass")
class BrataviaActivity : AppCompatActivity(), BrataviaUIPresenter {

    /**
     * Created in onCreate; the activity and its presenter role are both passed in, so the manager
     * drives the UI callbacks below.
     */
    private var stateManager: BrataviaStateManager? = null
    /**
     * Built only in startV1's delayed runnable; until then presentV1Screen and
     * presentFileProcessingFail do nothing through it.
     */
    private var v1ScreenPresenter: V1ScreenPresenter? = null
    /**
     * Set by setFragment when the fragment implements CameraStarter, and cleared by
     * removeCameraFragment; the permission result is routed to it.
     */
    private var cameraStarter: CameraStarter? = null
    /**
     * Non-null only while the fragment set by setFragment is a BrataviaFragment; onBackPressed
     * then lets that fragment show the exit prompt.
     */
    private var brataviaFragment: BrataviaFragment? = null
    private var loadingProgressBar: ProgressBar? = null
    private var loadingTextView: TextView? = null
    private var loadingLayout: LinearLayoutCompat? = null
    /**
     * Tracks which of the three views was shown last; presentLoadingScreen, presentV1Screen and
     * presentCapture each set it, and it is written into the saved-state bundle.
     */
    private var v1CurrentState: V1CurrentState = V1CurrentState.LOADING
    /**
     * Posts to the "fonts" HandlerThread started in onCreate; fetchFont dereferences it with !!,
     * so fonts can only be requested after onCreate.
     */
    private var fontsHandler: Handler? = null
    /**
     * Becomes true only inside startV1's delayed runnable, and selects the first branch of
     * onBackPressed.
     */
    private var isV1Mode: Boolean = false

    /**
     * Milliseconds each ML Kit task may take in Tasks.await, both in the warm-up and in the real
     * scan; a timeout throws and is caught and logged.
     */
    private val BARCODE_TASK_TIMEOUT: Long = 1000
    /**
     * Logo drawables keyed by the logo string exactly as it appears in the header content. It is
     * read and written only on the main thread, because the download posts its write through
     * runnableHandler.
     */
    private var logoMap: MutableMap<String, Drawable?> = mutableMapOf()
    /**
     * Bound to the main looper; background executors post every view update and manager callback
     * through it.
     */
    private val runnableHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * These request codes let onActivityResult tell a camera capture from a gallery pick;
     * onRequestPermissionsResult only acts on rcHandleCameraPerm.
     */
    private val REQUEST_IMAGE_CAPTURE: Int = 3
    private val REQUEST_PICK_PHOTO: Int = 4
    private val rcHandleCameraPerm = 2

    /**
     * Assigned by loadFonts and startV1 and null before that, which is why every use goes through
     * a safe call.
     */
    var v1Manager: V1Manager? = null
    /**
     * Assigned only by createImageFile; reading it before any call to createImageFile throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentPhotoFile: File
    /**
     * The capture matched in presentFilePicker; onActivityResult treats a null here as a failed
     * result.
     */
    var capture: Capture? = null
    private var config: BrataviaConfiguration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fonts thread must be running before any font request, because font callbacks are
        // delivered on its looper.
        val handlerThread = HandlerThread("fonts")
        handlerThread.start()
        fontsHandler = Handler(handlerThread.looper)
        supportActionBar?.hide()
        setContentView(R.layout.bratavia_activity_main)
        val intent = intent
        // The as? cast yields null for a missing or wrongly typed extra, and the elvis operator
        // turns that null into a ClassCastException, so the activity never runs without a config.
        config = intent.getSerializableExtra("config") as? BrataviaConfiguration
            ?: throw ClassCastException("could not deserialize config from intent")
        stateManager = BrataviaStateManager(this, this, config!!)
        setupLoadingView()
        loadingLayout?.visibility = View.VISIBLE

        // Started on every creation, including restores, and it runs in parallel with the flow
        // start below.
        setupDummyScanners()

        // A fresh launch starts the flow. A restore instead hands the manager the directive, theme
        // and auth header saved by onSaveInstanceState, under the same keys.
        if (savedInstanceState == null) {
            stateManager?.startFlow()
        } else {
            stateManager?.resumeFlow(
                savedInstanceState.getParcelable("directive"),
                savedInstanceState.getParcelable("theme"),
                savedInstanceState.getString("auth_header")
            )
            // The fragment manager restores any capture fragment by itself; removing it here
            // clears cameraStarter, so the resumed flow decides afresh what to show.
            removeCameraFragment()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Any of these values may be null when the flow has not yet reached the point where
        // v1Manager or the auth header exists.
        outState.putParcelable("directive", v1Manager?.response)
        outState.putParcelable("v1_current_state", v1CurrentState)
        outState.putParcelable("theme", v1Manager?.theme)
        outState.putString("auth_header", stateManager?.authHeader)
    }

    // Runs the barcode and face detectors once on a blank bitmap in the background
    @Suppress("SwallowedException")
    private fun setupDummyScanners() {
        // Both tasks are started before either is awaited, so they run concurrently. Each one
        // waits up to BARCODE_TASK_TIMEOUT on this executor thread and never blocks the UI. A
        // failure or timeout is only logged, and the flow carries on regardless.
        val mainExecutor = Executors.newSingleThreadExecutor()
        mainExecutor.execute {
            try {
                val options = BarcodeScannerOptions.Builder()
                    .setBarcodeFormats(Barcode.FORMAT_PDF417)
                    .build()
                val testBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)

                val barcodeScanner = BarcodeScanning.getClient(options)
                val barcodeTask = barcodeScanner.process(InputImage.fromBitmap(testBitmap, 0))

                val faceOptions = FaceDetectorOptions.Builder().build()
                val faceDetector = FaceDetection.getClient(faceOptions)
                val faceTask = faceDetector.process(InputImage.fromBitmap(testBitmap, 0))

                Tasks.await(barcodeTask, BARCODE_TASK_TIMEOUT, TimeUnit.MILLISECONDS)
                Tasks.await(faceTask, BARCODE_TASK_TIMEOUT, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
                Log.w("DUMMY_SCANNER", "Unable to run dummy task scan.", e)
            }
        }
    }

    private fun setupLoadingView() {
        loadingProgressBar = findViewById(R.id.loading_progress_bar)
        // In onCreate v1Manager is still null, so this takes the primary color for a null theme;
        // presentLoadingScreen reapplies the color once a theme is known.
        loadingProgressBar?.indeterminateTintList =
            ColorStateList.valueOf(ColorUtil.getPrimaryColor(v1Manager?.theme, resources))
        loadingTextView = findViewById(R.id.loading_text_view)
        loadingLayout = findViewById(R.id.loading_layout)
    }

    override fun flowCompleted() {
        setResult(BrataviaResultStatus.SUCCESS.resultStatus)
        finish()
    }

    override fun openTerms(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Every error ends the activity: the error is matched to a result status with an
     * "error_reason" extra, and the activity finishes. Singleton errors are matched by equality,
     * and class errors by type. For example, a structured error with code 42, a null readable and
     * an error of "bad" gives "Structured Error: code: 42, message: bad". Errors not listed fall
     * back to their message, or to "unknown error".
     */
    override fun handleFatalError(error: BrataviaError) {
        val resultIntent = Intent()
        when (error) {
            UserExitError -> {
                resultIntent.putExtra("error_reason", "user exited flow")
                setResult(BrataviaResultStatus.USER_EXIT.resultStatus, resultIntent)
            }
            is UnexpectedStateError -> {
                resultIntent.putExtra("error_reason", error.reason)
                setResult(BrataviaResultStatus.ERROR.resultStatus, resultIntent)
            }
            is APITransportError -> {
                // The transport error wraps another throwable; its message can be null, hence the
                // fallback text.
                resultIntent.putExtra("error_reason", error.error.message ?: "unknown API transport error")
                setResult(BrataviaResultStatus.ERROR.resultStatus, resultIntent)
            }
            CameraStateError -> {
                resultIntent.putExtra("error_reason", "invalid camera state")
                setResult(BrataviaResultStatus.UNABLE_TO_LAUNCH_CAMERA.resultStatus, resultIntent)
            }
            CameraPermissionError -> {
                resultIntent.putExtra("error_reason", "no camera permissions")
                setResult(BrataviaResultStatus.NO_CAMERA_PERMISSIONS.resultStatus, resultIntent)
            }
            CameraStartError -> {
                resultIntent.putExtra("error_reason", "unable to launch camera")
                setResult(BrataviaResultStatus.UNABLE_TO_LAUNCH_CAMERA.resultStatus, resultIntent)
            }
            is BrataviaStructuredError -> {
                val structuredErrorReason = "Structured Error: code: " + error.error.code + ", message: " +
                    (error.error.readable ?: error.error.error ?: "unknown Bratavia Structured Error")
                resultIntent.putExtra("error_reason", structuredErrorReason)
                setResult(BrataviaResultStatus.ERROR.resultStatus, resultIntent)
            }
            else -> {
                resultIntent.putExtra("error_reason", error.message ?: "unknown error")
                setResult(BrataviaResultStatus.ERROR.resultStatus, resultIntent)
            }
        }
        finish()
    }

    override fun loadFonts(directiveResponse: DirectiveResponse, v1Manager: V1Manager) {
        // Stored before setupFonts runs, because the font callbacks write the downloaded typefaces
        // into this manager.
        this.v1Manager = v1Manager
        setupFonts(v1Manager.theme)
    }

    override fun startV1(directiveResponse: DirectiveResponse, v1Manager: V1Manager) {
        // Runs 50 ms later on the main thread. isV1Mode, the presenter and v1Manager change only
        // then, so a back press inside that window takes a different onBackPressed branch.
        runnableHandler.postDelayed({
            isV1Mode = true
            v1ScreenPresenter = V1ScreenPresenter(this, v1Manager, v1Manager)
            this.v1Manager = v1Manager
            // A null directive or action is passed straight on, and the manager decides what to do
            // with it.
            v1Manager.handleAction(directiveResponse.directive?.action, null)
        }, 50)
    }

    override fun presentV1(directiveResponse: DirectiveResponse, v1Manager: V1Manager) {
        // Unlike startV1, nothing is delayed and no presenter is built here; it relies on the
        // presenter and manager from an earlier startV1.
        v1Manager.handleAction(directiveResponse.directive?.action, null)
    }

    private fun setupFonts(theme: V1Theme?) {
        // Only fonts the theme names are requested. Each typeface is stored when it arrives, so
        // views styled before that keep the default face.
        theme?.fonts?.primary?.let {
            fetchFont(it) { typeface -> v1Manager?.primaryFont = typeface }
        }
        theme?.fonts?.title?.let {
            fetchFont(it) { typeface -> v1Manager?.titleFont = typeface }
        }
    }

    private fun fetchFont(font: String, function: (typeface: Typeface) -> Unit) {
        // Asks the Google Play services font provider for the query "name=<font>", checked against
        // the bundled certificate array.
        val fontRequest = FontRequest(
            "com.google.android.gms.fonts",
            "com.google.android.gms",
            "name=$font",
            R.array.com_google_android_gms_fonts_certs
        )

        val callback = object : FontsContractCompat.FontRequestCallback() {
            // Called on the fonts thread, not on the main thread, so the function only assigns a
            // field and touches no views.
            override fun onTypefaceRetrieved(typeface: Typeface) {
                function(typeface)
            }

            override fun onTypefaceRequestFailed(reason: Int) {
                Log.w("FontDownloading", "Unable to download font $font with reason: $reason")
            }
        }
        FontsContractCompat.requestFont(this, fontRequest, callback, fontsHandler!!)
    }

    override fun presentV1Screen(screenAction: ScreenAction) {
        presentV1Screen(screenAction, null)
    }

    override fun presentV1Screen(screenAction: ScreenAction, capturedPhotos: CapturedPhotos?) {
        val screens = v1Manager?.response?.directive?.screens
        // The screen is looked up in the cached directive; when none matches it stays null, and
        // the null header and footer then hide their bars.
        val screen = ScreenUtil.findScreen(screenAction, screens)
        loadingLayout?.visibility = View.GONE
        v1ScreenPresenter?.presentScreen(screen, capturedPhotos, v1Manager?.response)
        presentHeader(screen?.header)
        presentFooter(screen?.footer)
        v1CurrentState = V1CurrentState.SCREEN
    }

    override fun presentFilePicker(
        pickFileAction: PickFileAction,
        response: DirectiveResponse,
        v1Manager: V1Manager
    ) {
        // With camera permission the system camera is launched and writes to a new file. Without
        // it, a gallery pick is launched instead. Both paths record the matched capture first,
        // because onActivityResult needs it.
        val hasCameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            capture = CaptureUtil.findCapture(pickFileAction, response.directive?.captures)

            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            var photoURI: Uri? = null

            // createImageFile also sets currentPhotoFile, which is how onActivityResult finds the
            // file the camera writes to. Its IOException is not caught here.
            val photoFile = createImageFile()
            photoFile.also {
                // FileProvider.getUriForFile throws IllegalArgumentException if no provider with
                // this authority covers the storage directory.
                photoURI = FileProvider.getUriForFile(
                    this,
                    "$packageName.bratavia.fileprovider",
                    it
                )
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)

            // Worked values: for a USER direction cameraFacing is 1, so on API 26+ CAMERA_FACING
            // gets 1 xor 1 = 0 and USE_FRONT_CAMERA gets true. For any other or missing direction
            // it is 0, giving CAMERA_FACING 1 and USE_FRONT_CAMERA false. Below API 22 the raw
            // value is sent without the flip.
            var cameraFacing = 0
            capture?.camera?.direction?.let {
                if (it == CameraDirection.USER) {
                    cameraFacing = 1
                }
            }

            if (Build.VERSION.SDK_INT >= 26) {
                cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", cameraFacing xor 1)
                cameraIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", cameraFacing == 1)
            } else if (Build.VERSION.SDK_INT >= 22) {
                cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", cameraFacing xor 1)
            } else {
                cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", cameraFacing)
            }

            try {
                startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE)
            } catch (err: ActivityNotFoundException) {
                Log.e("BrataviaActivity", "Unable to launch camera picker", err)
                // With no camera app to handle the intent, the whole flow ends with an
                // UnexpectedStateError.
                handleFatalError(UnexpectedStateError(err.message ?: ""))
            }
        } else {
            capture = CaptureUtil.findCapture(pickFileAction, response.directive?.captures)
            val pickPhotoIntent =
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(pickPhotoIntent, REQUEST_PICK_PHOTO)
        }
    }

    override fun removeCameraFragment() {
        // The tag is the class's simple name, the same one presentCapture uses, so this finds the
        // fragment added there.
        val fragment = supportFragmentManager.findFragmentByTag(V1CaptureFragment::class.java.simpleName)
        fragment?.let {
            // The commit runs synchronously and is allowed after state has been saved, which makes
            // it usable from onCreate during a restore.
            supportFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
            cameraStarter = null
        }
    }

    /**
     * Hides both V1 layouts and shows the spinner; a null text clears the label instead of leaving
     * the previous message.
     */
    override fun presentLoadingScreen(loadingText: String?) {
        loadingLayout?.visibility = View.VISIBLE
        findViewById<View>(R.id.v1_layout).visibility = View.GONE
        findViewById<View>(R.id.v1_scroll_layout).visibility = View.GONE
        v1Manager?.primaryFont?.let { loadingTextView?.setTypeface(it) }
        if (loadingText != null) {
            loadingTextView?.text = loadingText
        } else {
            loadingTextView?.text = ""
        }
        loadingProgressBar?.indeterminateTintList =
            ColorStateList.valueOf(ColorUtil.getPrimaryColor(v1Manager?.theme, resources))
        v1CurrentState = V1CurrentState.LOADING
    }

    /**
     * The header stays visible and the footer, V1 layouts and loading view are hidden before the
     * capture is looked up. A missing capture therefore ends the flow with those views already
     * switched.
     */
    override fun presentCapture(action: CaptureAction, response: DirectiveResponse, v1Manager: V1Manager) {
        findViewById<View>(R.id.v1_layout).visibility = View.GONE
        findViewById<View>(R.id.v1_scroll_layout).visibility = View.GONE
        findViewById<View>(R.id.v1_header).visibility = View.VISIBLE
        findViewById<View>(R.id.v1_footer).visibility = View.GONE
        loadingLayout?.visibility = View.GONE
        findViewById<FrameLayout>(R.id.fragmentContainer).visibility = View.VISIBLE

        // This local capture shadows the field; the camera and gallery path keeps using the field
        // set in presentFilePicker.
        val capture = CaptureUtil.findCapture(action, response.directive?.captures)
        if (capture == null) {
            handleFatalError(UnexpectedStateError("unable to find capture"))
            return
        }

        presentHeader(capture.header)
        presentFooter(null)

        // An existing V1CaptureFragment is reused and given the new capture directly, without a
        // transaction, so cameraStarter keeps its value. If the tag is absent or points to another
        // type, a new fragment receives the capture through its "capture" argument.
        val fragment = supportFragmentManager.findFragmentByTag(V1CaptureFragment::class.java.simpleName)
        fragment?.let {
            if (fragment is V1CaptureFragment) {
                fragment.setCapture(capture, v1Manager)
            } else {
                val captureFragment = V1CaptureFragment()
                val bundle = Bundle()
                bundle.putParcelable("capture", capture)
                captureFragment.arguments = bundle
                setFragment(captureFragment, V1CaptureFragment::class.java.simpleName)
            }
        } ?: run {
            val captureFragment = V1CaptureFragment()
            val bundle = Bundle()
            bundle.putParcelable("capture", capture)
            captureFragment.arguments = bundle
            setFragment(captureFragment, V1CaptureFragment::class.java.simpleName)
        }
        v1CurrentState = V1CurrentState.CAPTURE
    }

    /**
     * A null header hides the whole bar. A non-null header only sets each item's visibility, and
     * the bar's own visibility is left as it was.
     */
    private fun presentHeader(header: Header?) {
        val headerLayout = findViewById<ConstraintLayout>(R.id.v1_header)
        header?.let {
            val leftView = headerLayout.findViewById<TextView>(R.id.v1_header_left)
            val centerView = headerLayout.findViewById<TextView>(R.id.v1_header_center)
            val rightView = headerLayout.findViewById<TextView>(R.id.v1_header_right)
            presentHeaderItem(leftView, header.left)
            presentHeaderItem(rightView, header.right)
            presentHeaderItem(centerView, header.center)
        } ?: run {
            headerLayout.visibility = View.GONE
        }
    }

    /**
     * An absent item is hidden. Otherwise its text, link handling, font, icon or logo, and badge
     * styling are all set again, so nothing carries over from an earlier header.
     */
    private fun presentHeaderItem(
        textView: TextView,
        headerContent: HeaderContent?
    ) {
        headerContent?.let {
            textView.visibility = View.VISIBLE
            // A non-blank badge takes precedence over the plain text; when both are null the text
            // becomes empty.
            val text = if (!headerContent.badge.isNullOrBlank()) headerContent.badge else headerContent.text
            val spannableString = TextUtil.createLinkSpannableString(
                text ?: "",
                { onClick ->
                    val action = BrataviaActionAdapter().fromJson(onClick)
                    v1Manager?.handleOnClick(action, showLoadingScreen = true, params = mutableMapOf())
                    return@createLinkSpannableString true
                }
            )
            // createLinkSpannableString can return null, in which case the plain string is shown
            // unstyled.
            textView.text = spannableString ?: text
            textView.movementMethod = LinkMovementMethod.getInstance()
            val primaryColor = ColorUtil.getLinkColor(v1Manager?.theme, resources)
            textView.setLinkTextColor(primaryColor)
            v1Manager?.primaryFont?.let { font -> textView.setTypeface(font) }

            val vectorIcon = IconUtil.createVectorIcon(textView.resources, headerContent.icon)
            val drawablePadding = textView.resources.getDimensionPixelSize(R.dimen.header_compound_drawable_icon_size)
            // The icon is bounded to a square of header_compound_drawable_icon_size pixels,
            // because setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the
            // bounds as given.
            vectorIcon?.setBounds(0, 0, drawablePadding, drawablePadding)

            textView.setCompoundDrawables(vectorIcon, null, null, null)
            textView.compoundDrawablePadding = textView.resources.getDimensionPixelSize(
                R.dimen.header_compound_drawable_padding
            )
            // The tint is forced to black unless the icon asks to keep its own colors.
            headerContent.icon?.let { icon ->
                if (!icon.keepOriginalColor) {
                    TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(Color.BLACK))
                }
            }
            val logo = headerContent.logo
            // A logo replaces the icon as the left drawable. A cached logo is applied at once.
            // Otherwise it is downloaded and decoded on a new background executor, and its
            // drawable is stored and applied back on the main thread. Download errors are only
            // logged, and the icon stays in place.
            logo?.let { logoUrl ->
                if (logoMap.containsKey(logoUrl)) {
                    textView.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.logo_padding)
                    textView.setCompoundDrawables(logoMap[logoUrl], null, null, null)
                } else {
                    val mainExecutor = Executors.newSingleThreadExecutor()
                    mainExecutor.execute {
                        try {
                            val url = URL(buildLogoUrl(logoUrl)).openConnection()
                            val stream = url.getInputStream()
                            val image = BitmapFactory.decodeStream(stream)
                            resources?.let {
                                val logoDrawable = BitmapDrawable(it, image)
                                val drawablePadding = it.getDimensionPixelSize(R.dimen.logo_size)
                                logoDrawable.setBounds(0, 0, drawablePadding, drawablePadding)

                                // Views and logoMap are touched only from the main thread, so the
                                // executor posts these updates instead of applying them itself.
                                runnableHandler.post {
                                    logoMap[logoUrl] = logoDrawable
                                    textView.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.logo_padding)
                                    textView.setCompoundDrawables(logoMap[logoUrl], null, null, null)
                                }
                            }
                        } catch (e: Exception) {
                            Log.w("BrataviaActivity", "Unable to download logo image", e)
                        }
                    }
                }
            }

            // A badge gets the badge background with white text and links; anything else clears
            // the background and uses black text.
            if (!headerContent.badge.isNullOrEmpty()) {
                textView.setBackgroundResource(R.drawable.v1_test_mode_badge_background)
                textView.setLinkTextColor(Color.WHITE)
                textView.setTextColor(Color.WHITE)
            } else {
                textView.background = null
                textView.setTextColor(Color.BLACK)
            }
        } ?: run {
            textView.visibility = View.GONE
        }
    }

    /**
     * A string starting with "http", which includes "https", is used as is. Otherwise it is
     * treated as a path and appended to the configured base URL, or the default one. In that base
     * every "api" substring, not only the first, becomes "verify". For example, "/logo.png" gets
     * the rewritten base prepended.
     */
    private fun buildLogoUrl(logoUrl: String): String {
        var url = logoUrl
        if (!url.startsWith("http")) {
            url = (config!!.baseURL ?: "https://api.bratavia.com").replace("api", "verify") + logoUrl
        }
        return url
    }

    /**
     * As with the header, a null footer hides the bar and a non-null one only sets each item's
     * visibility.
     */
    private fun presentFooter(footer: Footer?) {
        val footerLayout = findViewById<ConstraintLayout>(R.id.v1_footer)
        footer?.let {
            val leftView = footerLayout.findViewById<TextView>(R.id.v1_footer_left)
            val centerView = footerLayout.findViewById<TextView>(R.id.v1_footer_center)
            val rightView = footerLayout.findViewById<TextView>(R.id.v1_footer_right)
            presentFooterItem(footer.left, leftView)
            presentFooterItem(footer.right, rightView)
            presentFooterItem(footer.center, centerView)
        } ?: run {
            footerLayout.visibility = View.GONE
        }
    }

    private fun presentFooterItem(footerText: String?, textView: TextView) {
        footerText?.let {
            textView.visibility = View.VISIBLE
            // Footer links trigger the same click handling as header links, but footer items get
            // no icon, logo, badge or text color.
            val spannableString = TextUtil.createLinkSpannableString(footerText, { onClick ->
                val action = BrataviaActionAdapter().fromJson(onClick)
                v1Manager?.handleOnClick(action, showLoadingScreen = true, params = mutableMapOf())
                return@createLinkSpannableString true
            }, false)
            textView.text = spannableString ?: footerText
            v1Manager?.primaryFont?.let { font -> textView.setTypeface(font) }
            textView.movementMethod = LinkMovementMethod.getInstance()
            val primaryColor = ColorUtil.getLinkColor(v1Manager?.theme, resources)
            textView.setLinkTextColor(primaryColor)
        } ?: run {
            textView.visibility = View.GONE
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera-permission request code with a non-empty result is handled, and only the
        // first grant result is read. A denial inside a V1CaptureFragment goes to its own
        // fallback; anywhere else it ends the flow with CameraPermissionError.
        if (requestCode == rcHandleCameraPerm && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraStarter?.startCameraAfterPermissions()
            } else {
                if (cameraStarter is V1CaptureFragment) {
                    val captureFragment = cameraStarter as V1CaptureFragment
                    captureFragment.handleCameraPermissionErrorFallback()
                } else {
                    handleFatalError(CameraPermissionError)
                }
            }
        }
    }

    /**
     * The commit is asynchronous, but the camera and fragment references are updated at once. Each
     * becomes null when the new fragment does not implement that type.
     */
    fun setFragment(fragment: Fragment, tag: String?) {
        loadingLayout?.visibility = View.GONE
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment, tag)
            .commit()
        cameraStarter = fragment as? CameraStarter
        brataviaFragment = fragment as? BrataviaFragment
    }

    override fun onBackPressed() {
        // In V1 mode, and when no BrataviaFragment is shown, the activity's own exit dialog
        // appears. Confirming it calls stateManager.exit(), and handleFatalError runs only when
        // that expression is null, which includes a null stateManager. A BrataviaFragment shows
        // its own prompt instead.
        when {
            isV1Mode -> {
                showUserExit {
                    stateManager?.exit() ?: handleFatalError(UserExitError)
                }
            }
            brataviaFragment != null -> {
                brataviaFragment!!.showUserExit {
                    stateManager?.exit()
                }
            }
            else -> {
                showUserExit {
                    stateManager?.exit() ?: handleFatalError(UserExitError)
                }
            }
        }
    }

    override fun userExitFlow() {
        stateManager?.exit()
    }

    override fun resumeV1(response: DirectiveResponse, v1Manager: V1Manager) {
        startV1(response, v1Manager)
    }

    /**
     * Buttons exist only after show(), so they are recolored afterwards. OK dismisses the dialog
     * and then runs onExit; Cancel only dismisses it.
     */
    override fun showUserExit(onExit: () -> Unit) {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.bratavia_are_you_sure_exit)
            .setMessage(R.string.bratavia_progress_will_be_lost)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                onExit()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
            ColorUtil.getPrimaryColor(v1Manager?.theme, resources)
        )
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera wrote straight into currentPhotoFile through EXTRA_OUTPUT, so no data intent
        // is needed. A gallery pick is copied into a new file from createImageFile, which also
        // points currentPhotoFile at the copy before it is processed. Cancellation, a null capture
        // or an unknown request code shows the failure toast and resets the screen.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK && capture != null) {
            handlePhotoFile(currentPhotoFile)
        } else if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK && capture != null) {
            // If the pick returns no URI, nothing happens and no failure is shown.
            data?.data?.let { photoUri ->
                val photoStream = contentResolver.openInputStream(photoUri)
                val outputFile = createImageFile()
                val outputStream = FileOutputStream(outputFile)
                // readBytes loads the whole picked image into memory before writing it out.
                outputStream.write(photoStream?.readBytes())
                outputStream.close()
                photoStream?.close()
                handlePhotoFile(currentPhotoFile)
            }
        } else {
            presentFileProcessingFail()
        }
    }

    private fun presentFileProcessingFail() {
        // The directive's own failure text is preferred, with the generic string as the fallback;
        // the current screen is then reset through the presenter.
        val fileProcessingFailMessage = v1Manager?.response?.directive?.messages?.fileProcessingFail
            ?: getString(R.string.bratavia_generic_error)
        Toast.makeText(this, fileProcessingFailMessage, Toast.LENGTH_SHORT).show()
        v1ScreenPresenter?.resetScreen()
    }

    /**
     * The parameter shadows the property of the same name. The loading screen is shown on the
     * calling thread, and all decoding and scanning then runs on a new single-thread executor.
     * Exactly one result is posted back to the main thread, or the failure path runs.
     */
    private fun handlePhotoFile(currentPhotoFile: File) {
        val mainExecutor = Executors.newSingleThreadExecutor()
        val message = v1Manager?.response?.directive?.messages?.justAMoment
            ?: v1Manager?.response?.directive?.messages?.loading
        presentLoadingScreen(message)
        mainExecutor.execute {
            val exif = ExifInterface(currentPhotoFile.absolutePath)
            // A missing tag reads as 0. Only the three pure rotations map to angles, so, for
            // example, ORIENTATION_ROTATE_90 gives 90 while flipped or transposed orientations
            // give 0.
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            val rotationAngle = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
            val options: BitmapFactory.Options = BitmapFactory.Options()
            val unrotatedBitmap: Bitmap? = BitmapFactory.decodeFile(currentPhotoFile.absolutePath, options)
            // The file is deleted right after decoding, whether or not decoding worked, so it
            // cannot be read again later.
            currentPhotoFile.delete()
            if (unrotatedBitmap == null) {
                runnableHandler.post { presentFileProcessingFail() }
                return@execute
            }
            val bitmap = BrataviaBitmapUtil.rotateImage(unrotatedBitmap, rotationAngle)
            // capture!! throws if capture was cleared after onActivityResult checked it.
            val capturedPhoto = CaptureUtil.extractPhotos(
                this,
                bitmap,
                capture!!,
                captureMethod = CaptureMethod.FILE_UPLOAD
            )

            var barcodeScanner: BarcodeScanner? = null
            // Scanning happens only when the first scanner is PDF_417 and its detect action is
            // SUBMIT. Otherwise the FILE_UPLOAD photos go straight to the pickFile action.
            capture?.scanners?.getOrNull(0)?.let { s ->
                if (s.type == ScanType.PDF_417) {
                    val options = BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(Barcode.FORMAT_PDF417).build()
                    barcodeScanner = BarcodeScanning.getClient(options)
                    val scanner: Scanner = s
                    val detect = scanner.detect
                    if (ActionType.SUBMIT == detect?.actionType) {
                        // The rotated bitmap is scanned first and unrotatedBitmap is kept for the retry.
                        // The barcode photos are cut from the rotated bitmap either way.
                        scanImageForBarcode(
                            capturedPhoto, barcodeScanner!!, bitmap,
                            unrotatedBitmap, bitmap, mainExecutor, s, 0
                        )
                        return@execute
                    }
                }
            }
            runnableHandler.post {
                v1Manager?.handlePhotoCaptureComplete(capture?.pickFile, capturedPhoto)
            }
        }
    }

    /**
     * Runs on the executor thread and blocks for up to BARCODE_TASK_TIMEOUT on each attempt. Every
     * call chain posts exactly one handlePhotoCaptureComplete: either the barcode photos with the
     * detect action, or the original photos with pickFile.
     */
    private fun scanImageForBarcode(
        capturedPhotos: CapturedPhotos,
        barcodeScanner: BarcodeScanner,
        scanPhoto: Bitmap,
        unrotatedBitmap: Bitmap,
        original: Bitmap,
        executor: ExecutorService,
        scanner: Scanner,
        numAttempts: Int
    ) {
        val barcodeTask = barcodeScanner.process(InputImage.fromBitmap(scanPhoto, 0))
        try {
            val barcodeResults = Tasks.await(barcodeTask, BARCODE_TASK_TIMEOUT, TimeUnit.MILLISECONDS)
            // A first attempt with no results retries once on unrotatedBitmap, the unrotated decode.
            // Passing 1 as numAttempts stops further retries, so there are at most two scans:
            // rotated, then unrotated.
            if (barcodeResults.isEmpty() && numAttempts == 0) {
                scanImageForBarcode(
                    capturedPhotos,
                    barcodeScanner,
                    unrotatedBitmap,
                    unrotatedBitmap,
                    original,
                    executor,
                    scanner,
                    1
                )
                return
            }
            // The first barcode of an accepted type wins. Its photos are re-extracted as
            // BRATAVIA_OVERLAY and sent to the scanner's detect action instead of pickFile.
            for (barcode in barcodeResults) {
                if (barcode.valueType == Barcode.TYPE_TEXT ||
                    barcode.valueType == Barcode.TYPE_DRIVER_LICENSE ||
                    barcode.format == Barcode.FORMAT_PDF417
                ) {
                    val barcodePhotos = CaptureUtil.extractPhotos(
                        this,
                        original,
                        capture!!,
                        null,
                        barcode,
                        CaptureMethod.BRATAVIA_OVERLAY
                    )
                    runnableHandler.post {
                        v1Manager?.handlePhotoCaptureComplete(scanner.detect, barcodePhotos)
                    }
                    return
                }
            }
        } catch (e: Exception) {
            // A timeout or a scanner failure falls through to the plain pickFile completion below,
            // so a failed scan never stops the upload.
            Log.w("BrataviaActivity", "Error scanning barcode", e)
        }
        runnableHandler.post {
            v1Manager?.handlePhotoCaptureComplete(capture?.pickFile, capturedPhotos)
        }
    }

    /**
     * Photos go to the app's external files directory under "bratavia". A null directory means the
     * storage is unavailable and becomes an IOException. createTempFile adds a unique part to the
     * name, so two calls in the same second never share a file.
     */
    @SuppressLint("SimpleDateFormat")
    @Throws(IOException::class)
    fun createImageFile(): File {
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir = getExternalFilesDir("bratavia") ?: throw IOException(
            "Storage currently unavailable"
        )
        return File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            storageDir
        ).apply {
            // The side effect carries the file to onActivityResult, and every caller depends on
            // it.
            currentPhotoFile = this
        }
    }

    /**
     * Parceled by constant name, so createFromParcel throws IllegalArgumentException for a name
     * that matches no constant, and a null string throws through the !!.
     */
    enum class V1CurrentState : Parcelable {
        LOADING,
        SCREEN,
        CAPTURE;

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion must be named CREATOR, because the Parcelable machinery looks up that
         * static field to rebuild the value.
         */
        companion object CREATOR : Parcelable.Creator<V1CurrentState> {
            override fun createFromParcel(parcel: Parcel): V1CurrentState {
                return V1CurrentState.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<V1CurrentState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
