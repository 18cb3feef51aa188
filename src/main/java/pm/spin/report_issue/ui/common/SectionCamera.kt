/*
 * Renders the photo-attachment section from the state of a camera use case: a permission request,
 * a live camera preview, and a fixed-height row with an add button and thumbnails. The use case's
 * state flow is collected here and every change recomposes the section. User actions go back
 * either to the use case or to the caller's add and remove callbacks. When the preview is laid
 * out, the outer scroll container animates to it. Thumbnails and the add button share one rounded
 * container, so they line up at the same size.
 */
package pm.spin.report_issue.ui.common

import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import pm.spin.compose.camera.SimpleCameraPreview
import pm.spin.compose.permission.FeatureThatRequiresCameraPermission
import pm.spin.report_issue.R
import pm.spin.spin_core.usecase.CameraUseCase

/**
 * The row is 8dp taller than a 56dp box, which leaves space above each picture for the cancel icon
 * to overlap its top-right corner.
 */
private val rowHeight = 64.dp
private val spaceBetweenBoxes = 8.dp
private val boxSize = 56.dp
private val roundedBorderWidth = 1.dp
internal val addPictureCameraIconSize = 24.dp

private val pictureCancelIconSize = 24.dp

@Composable
fun SectionCamera(
    cameraUseCase: CameraUseCase,
    scrollState: ScrollState,
    addPictureOnClick: () -> Unit,
    removePictureOnClick: (Uri) -> Unit
) {
    // This scope is tied to the composition, so scroll animations launched from the layout
    // callback are cancelled when the section leaves it.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    // Reading the value subscribes this composable, so each new state recomposes the section.
    val state = cameraUseCase.state.collectAsState().value

    // The three flags are checked independently, so the permission prompt, the preview and the row
    // can all show at the same time.
    if (state.shouldRenderPermission) {
        Box(modifier = Modifier.semantics { testTag = "request-camera-permission" }) {
            // Both callbacks report to the use case and draw no UI here.
            FeatureThatRequiresCameraPermission(
                onFlowCompleted = { cameraUseCase.onRequestCameraPermissionCompleted() },
                content = { cameraUseCase.onCameraPermissionGranted() }
            )
        }
    }
    if (state.shouldRenderCamera) {
        SimpleCameraPreview(
            onCaptureImageClick = cameraUseCase::onCaptureImageClick,
            onCloseClick = cameraUseCase::onCloseCameraClick,
            modifier = Modifier
                .semantics { testTag = "simple-camera-preview" }
                .onGloballyPositioned { layoutCoordinates: LayoutCoordinates ->
                    val positionInParent = layoutCoordinates.positionInParent().y
                    // The layout callback runs on every placement, so each layout pass starts a
                    // new scroll to the preview's top; for example, a y of 420.6 px scrolls to
                    // 421.
                    coroutineScope.launch {
                        scrollState.animateScrollTo(positionInParent.roundToInt())
                    }
                }
        )
    }

    Row(
        modifier = Modifier.height(rowHeight),
        horizontalArrangement = Arrangement.spacedBy(spaceBetweenBoxes),
        verticalAlignment = Alignment.Bottom,
    ) {
        // The add button comes first, then one thumb per URI in list order, each spaced 8dp apart.
        if (state.shouldRenderCameraIcon) {
            AddPicture(addPictureOnClick)
        }
        state.pictures.forEach { uri ->
            PictureThumb(uri = uri, onRemovePictureClick = { removePictureOnClick(uri) })
        }
    }
}

/**
 * Two full-size layers stack in a 64dp square: the 56dp picture at bottom-start and the 24dp
 * cancel icon at top-end.
 */
@Composable
private fun PictureThumb(
    uri: Uri,
    onRemovePictureClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .semantics { testTag = "picture-thumb-$uri" }
            .size(rowHeight)
    ) {
        Box(
            modifier = Modifier.matchParentSize(),
            contentAlignment = Alignment.BottomStart
        ) {
            Picture(uri)
        }

        Box(
            modifier = Modifier.matchParentSize(),
            contentAlignment = Alignment.TopEnd
        ) {
            CancelIcon(onClick = onRemovePictureClick)
        }
    }
}

@Composable
private fun CancelIcon(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The white circle keeps the icon visible over the photo.
    Surface(
        shape = CircleShape,
        color = Color.White,
    ) {
        Icon(
            imageVector = Icons.Rounded.Cancel,
            contentDescription = null,
            modifier = modifier
                .semantics { testTag = "remove-photo-icon" }
                .size(pictureCancelIconSize)
                .clickable(onClick = onClick)
        )
    }
}

@Composable
private fun Picture(uri: Uri) {
    // The blue fill shows wherever the image paints nothing, such as before it loads.
    RoundedContainer(color = Color.Blue) {
        val context = LocalContext.current
        val painter = rememberImagePainter(
            request = ImageRequest.Builder(context)
                .data(uri)
                .build()
        )

        // Crop scales the image to fill the box and clips the overflow, and the Surface rounds its
        // corners.
        Image(
            painter = painter,
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
private fun AddPicture(onClick: () -> Unit) {
    RoundedContainer(
        modifier = Modifier
            .semantics { testTag = "add-picture" }
            .clickable(onClick = onClick),
        borderWidth = roundedBorderWidth,
        borderColor = Color.LightGray,
        content = {
            Icon(
                painter = painterResource(id = R.drawable.photo_camera),
                contentDescription = null,
                modifier = Modifier.size(addPictureCameraIconSize)
            )
        }
    )
}

@Composable
private fun RoundedContainer(
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    borderWidth: Dp = 0.dp,
    borderColor: Color = Color.Transparent,
    content: @Composable () -> Unit
) {
    // With the default 0dp transparent border, thumbnails show no outline; only the add button
    // passes a 1dp grey one.
    Surface(
        modifier = modifier.size(boxSize),
        shape = MaterialTheme.shapes.small,
        color = color,
        border = BorderStroke(borderWidth, borderColor)
    ) {
        content()
    }
}
