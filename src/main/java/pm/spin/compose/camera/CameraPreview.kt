/*
 * Shows a full-screen back-camera preview with a translucent capture button and a close icon in
 * the top-end corner. SimpleCameraPreview layers CameraContent under an overlay holding
 * CancelIcon. CameraContent remembers one ImageCapture, selector and Preview across
 * recompositions, creates a PreviewView in the AndroidView factory, and binds preview and capture
 * to the current lifecycle owner once the provider future completes. Tapping the button only hands
 * the bound ImageCapture to the caller, who takes the picture.
 */
package pm.spin.compose.camera

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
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
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat

@Composable
fun SimpleCameraPreview(
  onCaptureImageClick: (ImageCapture) -> Unit,
  onCloseClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
    CameraContent(
      onCaptureImageClick = onCaptureImageClick,
      modifier =
        Modifier.fillMaxSize()
          .padding(top = 8.dp, end = 8.dp)
          .align(Alignment.BottomStart),
    )

    // matchParentSize takes the outer Box's size without affecting its measurement, so TopEnd puts
    // the cancel icon in the top-right corner over the preview.
    Box(Modifier.matchParentSize(), contentAlignment = Alignment.TopEnd) {
      CancelIcon(onClick = onCloseClick)
    }
  }
}

@Composable
private fun CameraContent(
  onCaptureImageClick: (ImageCapture) -> Unit,
  modifier: Modifier = Modifier
) {
  val context = LocalContext.current
  // The listener runs on the main thread through this executor, so setting the surface provider
  // and binding happen on the UI thread.
  val executor = remember { ContextCompat.getMainExecutor(context) }
  val lifecycleOwner = LocalLifecycleOwner.current
  val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }
  // Remembered so the instance passed to onCaptureImageClick is the same one bound to the
  // lifecycle below.
  val imageCapture = remember { ImageCapture.Builder().build() }
  val selector = remember {
    CameraSelector.Builder()
      .requireLensFacing(CameraSelector.LENS_FACING_BACK)
      .build()
  }
  val previewUseCase = remember { Preview.Builder().build() }

  Box {
    AndroidView(
      factory = { ctx ->
        val previewView = PreviewView(ctx)
        // Binds preview and capture to the lifecycle once the camera provider is ready
        cameraProviderFuture.addListener({
          previewUseCase.setSurfaceProvider(previewView.surfaceProvider)
          // get() returns without waiting because the listener only runs after the future has
          // completed.
          val cameraProvider = cameraProviderFuture.get()
          // Clears use cases already bound to the provider so the two below can be bound without
          // conflicting with earlier bindings.
          cameraProvider.unbindAll()
          cameraProvider.bindToLifecycle(
            lifecycleOwner,
            selector,
            previewUseCase,
            imageCapture
          )
        }, executor)

        previewView
      },
      modifier = modifier
    )

    // The button has no content and only forwards imageCapture; capturing is left entirely to the
    // callback.
    FloatingActionButton(
      onClick = { onCaptureImageClick(imageCapture) },
      modifier =
        Modifier.semantics {
            testTag = "take-picture"
          }
          .padding(16.dp)
          .align(Alignment.BottomCenter),
      backgroundColor = Color(0x99FFFFFF),
      contentColor = Color(0x99FFFFFF)
    ) {}
  }
}

private val pictureCancelIconSize = 24.dp

@Composable
private fun CancelIcon(modifier: Modifier = Modifier, onClick: () -> Unit) {
  Surface(
    shape = CircleShape,
    color = Color.White,
  ) {
    // The caller's modifier and the click handler go on the Icon rather than the Surface, so the
    // tappable area is the 24dp icon.
    Icon(
      imageVector = Icons.Rounded.Cancel,
      contentDescription = null,
      modifier =
        modifier
          .size(pictureCancelIconSize)
          .semantics { testTag = "cancel-icon" }
          .clickable { onClick() },
    )
  }
}
