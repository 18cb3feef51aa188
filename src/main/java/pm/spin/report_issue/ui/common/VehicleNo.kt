/*
 * Renders the vehicle-number section of the issue report: a header, a spacer and a number field,
 * all driven by the state that QrCodeScannerUseCase exposes. The use case's state flags also
 * decide whether a camera-permission flow and a QR scanner appear above the section. User actions
 * go back to the use case as callbacks, and the composable redraws from the new state. When the
 * scanner is laid out, the caller's scroll state is animated to bring it into view.
 */
package pm.spin.report_issue.ui.common

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import pm.spin.compose.camera.QrCodeScanner
import pm.spin.compose.permission.FeatureThatRequiresCameraPermission
import pm.spin.report_issue.R
import pm.spin.spin_core.usecase.QrCodeScannerUseCase
import unnamed.SectionFieldSpacer

@Composable
fun VehicleNo(
    useCase: QrCodeScannerUseCase,
    scrollState: ScrollState,
    scanOnClick: () -> Unit,
) {
    //region QR code scanner
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so the same main-thread executor is kept across recompositions and handed to the
    // use case with each camera surface.
    val executor = remember { ContextCompat.getMainExecutor(context) }
    // The scope is tied to this composition, so a pending scroll animation is cancelled once
    // VehicleNo leaves the screen.
    val coroutineScope = rememberCoroutineScope()

    // Each emission of useCase.state triggers recomposition, so the branches below follow the use
    // case's flags.
    val state by useCase.state.collectAsState()

    // Local functions let these use-case calls be passed as function references.
    fun onCameraPermissionCompleted() {
        useCase.onCameraPermissionCompleted()
    }

    fun onCameraPermissionGranted() {
        useCase.onCameraPermissionGranted()
    }

    // The content lambda reports the grant to the use case when
    // FeatureThatRequiresCameraPermission composes it.
    if (state.cameraPermission.request) {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.semantics { testTag = "request-camera-permission" },
        ) {
            FeatureThatRequiresCameraPermission(
                onFlowCompleted = ::onCameraPermissionCompleted,
                content = { onCameraPermissionGranted() },
            )
        }
    }
    // Shown only while scanQrCode is true; the camera is bound through the use case once the
    // scanner supplies a surface provider.
    if (state.scanQrCode) {
        QrCodeScanner(
            onSurfaceProvider = { surfaceProvider ->
                useCase.onCameraSurfaceProvider(
                    context = context,
                    lifecycleOwner = lifecycleOwner,
                    executor = executor,
                    surfaceProvider = surfaceProvider,
                )
            },
            onTorchClick = useCase::onTorchClick,
            hasFlashUnit = state.hasFlashUnit,
            isTorchOn = state.isTorchOn,
            onCloseClick = useCase::onQrCodeScannerClose,
            modifier = Modifier
                .semantics { testTag = "qr-code-scanner" }
                .onGloballyPositioned { coordinates ->
                    val y = coordinates.positionInParent().y.roundToInt()
                    // onGloballyPositioned can fire on every layout pass, so a scroll may be
                    // launched more than once; a y of 320.6 px rounds to 321.
                    coroutineScope.launch {
                        scrollState.animateScrollTo(y)
                    }
                },
        )
    }
    //endregion

    SectionHeader(
        value = LocalContext.current.getString(R.string.report_issue_vehicle_no),
        modifier = Modifier
            .paddingFromBaseline(top = VehicleNOBaseLine)
    )

    SectionFieldSpacer()

    // An error appears only when qrCodeIsValid is false, and the scan icon runs the caller's
    // scanOnClick.
    SectionTextField(
        leadingIcon = Icons.Default.QrCodeScanner,
        leadingIconTestTag = "qr-code-scan-icon",
        value = state.qrCode,
        errorMessage = if (state.qrCodeIsValid) null else stringResource(R.string.invalid_qr_code),
        keyboardType = KeyboardType.Number,
        onValueChange = useCase::onQrCodeChange,
        onIconClick = scanOnClick,
    )
}

/**
 * Distance from the top of the header to its first text baseline.
 */
private val VehicleNOBaseLine = 48.dp
