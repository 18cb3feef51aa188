package pm.spin.spin_pass

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import backend.BackendStandIn
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pm.spin.ReactHost

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFusedLocation::class], instrumentedPackages = ["com.google.android.gms.location"])
class SpinPassTest {
    private val backend = BackendStandIn()
    private val host = ReactHost(backend).apply {
        run("setApiDomain [\"\$BACKEND\"]")
        run("setAuthToken [{\"jwt\": \"\$JWT\", \"refreshToken\": \"\$REFRESH\"}]")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun close() = backend.close()

    @Test
    fun passList() {
        host.call("goToSpinPass", "jwt", false, false, "rate-30d-7")
        println(texts())
        backend.received.forEach { println("${it.method} ${it.path} ${it.query}") }
    }

    // --- Compose across every window (dialogs are windows of their own) ---
    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        return global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
    }

    private fun composeRoots(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }
    private fun nodes() = roots().filter { it.isShown }.flatMap { composeRoots(it) }.flatMap { it.all() }
    private fun texts() = nodes().map { it.text() }.filter { it.isNotBlank() }

    /** Clicks the innermost clickable node that shows [text]. */
    private fun click(text: String) {
        nodes().last { node -> SemanticsActions.OnClick in node.config && node.all().any { text in it.text() } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        host.idle()
    }
}
