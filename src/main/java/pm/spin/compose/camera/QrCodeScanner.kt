/*
 * Shows a full-screen camera preview for QR scanning, with an optional torch toggle and a close
 * button, as stateless Compose UI driven by callbacks. QrCodeScanner layers CameraContent under a
 * top-end cancel button; CameraContent hosts a CameraX PreviewView and hands its surface provider
 * to the caller so the caller can bind a Preview use case to it. Torch state and flash
 * availability come in as parameters, so the caller owns that state.
 */
package pm.spin.compose.camera

import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlashOff
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun QrCodeScanner(
    onSurfaceProvider: (Preview.SurfaceProvider) -> Unit,
    onTorchClick: () -> Unit,
    hasFlashUnit: Boolean,
    isTorchOn: Boolean,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxSize()) {
        // This modifier chain is applied to the embedded PreviewView, not to CameraContent's
        // wrapping Box.
        CameraContent(
            onSurfaceProvider = onSurfaceProvider,
            onTorchClick = onTorchClick,
            hasFlashUnit = hasFlashUnit,
            isTorchOn = isTorchOn,
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 8.dp, end = 8.dp)
                .align(Alignment.BottomStart)
        )
        // matchParentSize sizes this overlay to the outer Box without changing how that Box is
        // measured, so the cancel icon lands in the preview's top-end corner.
        Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.TopEnd) {
            CancelIcon(onClick = onCloseClick)
        }
    }
}

@Composable
private fun CameraContent(
    onSurfaceProvider: (Preview.SurfaceProvider) -> Unit,
    onTorchClick: () -> Unit,
    hasFlashUnit: Boolean,
    isTorchOn: Boolean,
    modifier: Modifier = Modifier,
) {
    Box {
        // The factory runs only when the view is first created, so onSurfaceProvider is called
        // once and recompositions reuse the same PreviewView.
        AndroidView(
            factory = { ctx ->
                PreviewView(ctx).also { previewView ->
                    onSurfaceProvider(previewView.surfaceProvider)
                }
            },
            modifier = modifier,
        )

        // When there is no flash unit, no torch button is composed at all, so the "toggle-torch"
        // tag cannot be found.
        if (hasFlashUnit) {
            FloatingActionButton(
                onClick = onTorchClick,
                modifier = Modifier
                    .semantics { testTag = "toggle-torch" }
                    .padding(start = 16.dp, top = 24.dp)
                    .align(Alignment.TopStart),
            ) {
                // Clicking only calls onTorchClick, so the icon switches only after the caller
                // passes a new isTorchOn.
                if (isTorchOn) {
                    TorchOnIcon()
                } else {
                    TorchOffIcon()
                }
            }
        }
    }
}

@Composable
private fun TorchOnIcon() {
    Icon(
        imageVector = Icons.Filled.FlashOn,
        contentDescription = null,
        modifier = Modifier
            .semantics { testTag = "torch-on" },
    )
}

@Composable
private fun TorchOffIcon() {
    Icon(
        imageVector = Icons.Filled.FlashOff,
        contentDescription = null,
        modifier = Modifier
            .semantics { testTag = "torch-off" },
    )
}

@Composable
private fun CancelIcon(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {

    // The white circle sits behind the icon so it stays visible over the preview.
    Surface(
        shape = CircleShape,
        color = Color.White,
    ) {
        // clickable sits on the icon itself, so the tap area is only the 24dp icon.
        Icon(
            modifier = modifier
                .size(pictureCancelIconSize)
                .semantics { testTag = "cancel-icon" }
                .clickable(onClick = onClick),
            imageVector = Icons.Rounded.Cancel,
            contentDescription = null,
        )
    }
}

private val pictureCancelIconSize = 24.dp
