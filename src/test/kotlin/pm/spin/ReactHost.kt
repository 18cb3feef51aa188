package pm.spin

import android.Manifest
import android.app.Activity
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.amplitude.api.Amplitude
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.squareup.moshi.Moshi
import java.io.File
import java.time.Duration
import org.json.JSONObject
import java.lang.reflect.Proxy
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Does React Native's part, and no more: builds the real MainApplication, takes the native modules from its packages
 * through a ReactApplicationContext, calls their @ReactMethods as the JavaScript would, then opens each Activity a
 * call starts and prints what its screen shows.
 */
class ReactHost(private val backend: BackendStandIn, private val out: (String) -> Unit = ::println) {
    val app: MainApplication = ApplicationProvider.getApplicationContext()
    /** The calls native code made to JavaScript modules, as "Module.method [args]". */
    val jsCalls = mutableListOf<String>()
    val context = object : ReactApplicationContext(app) {
        override fun <T : JavaScriptModule> getJSModule(type: Class<T>): T =
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
                "${type.simpleName}.${method.name} ${args.orEmpty().toList()}".let { jsCalls += it; out("  to JS: $it") }; null
            })
    }
    val modules: List<NativeModule> = app.packages.flatMap { it.createNativeModules(context) }
    val opened = mutableListOf<Activity>()
    private val requestCodes = mutableMapOf<Activity, Int>()
    private val controllers = mutableListOf<org.robolectric.android.controller.ActivityController<out Activity>>()

    /** The Activity React Native's screens run in: the modules' current activity. */
    val host: Activity = Robolectric.buildActivity(Activity::class.java).setup().get().also { context.onHostResume(it) }

    /** What the app logged to Amplitude; kept here, as Amplitude's servers can't be reached. */
    val events: List<JSONObject> get() = amplitudeEvents

    init {
        setOnline(app.getSystemService(ConnectivityManager::class.java), true)
        // Frames wait for the clock that idle() moves on, so a screen that keeps animating can't hold the main looper.
        ShadowChoreographer.setPaused(true)
        ShadowReactActivity.start(context)
        amplitudeEvents.clear()
        amplitudeOut = out
        // Amplitude's client outlives a test: its one listener hands each event to the latest host.
        if (amplitudeListening.compareAndSet(false, true)) {
            Amplitude.getInstance().addEventMiddleware { payload, _ -> amplitudeEvents += payload.event; amplitudeOut("  amplitude ${payload.event}") }
        }
    }

    /** One line of input: a method name, then its arguments as a JSON array ($BACKEND, $JWT, $REFRESH are filled in). */
    fun run(line: String): Any? {
        val auth = backend.obj("auth")
        val filled = line.replace("\$BACKEND", backend.url).replace("\$JWT", auth["jwt"] as String)
            .replace("\$REFRESH", auth["refreshToken"] as String)
        val args = json.fromJson(filled.substringAfter(' ', "[]")) as List<*>
        return call(filled.substringBefore(' '), *args.toTypedArray())
    }

    fun call(name: String, vararg args: Any?): Any? {
        out("> $name ${args.toList()}")
        val (module, method) = modules.firstNotNullOf { module ->
            module.javaClass.methods.find { it.name == name && it.isAnnotationPresent(ReactMethod::class.java) }?.let { module to it }
        }
        val values = method.parameterTypes.mapIndexed { i, type ->
            when {
                type == Callback::class.java -> Callback { out("  callback #$i ${it.toList()}") }
                type == com.facebook.react.bridge.Promise::class.java ->
                    PromiseImpl({ out("  resolved ${it.toList()}") }, { out("  rejected ${it.toList()}") })
                type == ReadableMap::class.java -> (args[i] as Map<*, *>?)?.let { readable(it) }
                type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> (args[i] as Number).toInt()
                else -> args[i]
            }
        }
        val result = method.invoke(module, *values.toTypedArray())
        if (result != null) out("  returned $result")
        follow()
        return result
    }

    /** Opens each Activity that was started, and prints its screen. */
    fun follow() {
        idle()
        while (true) {
            // Robolectric lists each start twice, as a start and as a start for a result (-1 when none is wanted).
            val intent = shadowOf(app).nextStartedActivity ?: break
            val requestCode = shadowOf(host).nextStartedActivityForResult?.requestCode ?: -1
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val controller = Robolectric.buildActivity(type, intent).setup()
            controllers += controller
            val activity = controller.get()
            opened += activity
            if (requestCode >= 0) requestCodes[activity] = requestCode
            idle()
            out("== ${type.simpleName}")
            texts(activity).forEach { out("  $it") }
        }
    }

    /** Closes the screens opened so far, as leaving them would. */
    fun closeAll() {
        controllers.forEach { it.pause().stop().destroy() }
        controllers.clear()
    }

    /** Hands the result of an Activity started for a result to React Native's listeners, as its host activity does. */
    fun deliverResult(activity: Activity) {
        context.onActivityResult(host, requestCodes.getValue(activity), shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        idle()
    }

    /**
     * Runs the main looper until the background work the screen started has answered: each step moves the clock 100 ms
     * on and draws a frame, so animations run on and end.
     */
    fun idle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(25)
    }

    companion object {
        private val json = Moshi.Builder().build().adapter(Any::class.java)
        private val amplitudeEvents = java.util.concurrent.CopyOnWriteArrayList<JSONObject>()
        private val amplitudeListening = java.util.concurrent.atomic.AtomicBoolean()
        @Volatile private var amplitudeOut: (String) -> Unit = {}

        /** A JSON object as React Native hands it to a @ReactMethod. */
        fun readable(map: Map<*, *>): JavaOnlyMap =
            JavaOnlyMap.of(*map.flatMap { (k, v) -> listOf(k, if (v is Map<*, *>) readable(v) else v) }.toTypedArray())

        /** Tells the app's connectivity callbacks whether the default network reaches the internet. */
        fun setOnline(connectivityManager: ConnectivityManager, online: Boolean) {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivityManager).networkCallbacks.forEach {
                it.onCapabilitiesChanged(connectivityManager.activeNetwork!!, capabilities)
            }
        }

        /** The texts a screen shows: its TextViews and its Compose text, in order. */
        fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

        private fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is RootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        private fun texts(node: SemanticsNode): List<String> =
            (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)).filter { it.isNotBlank() } +
                node.children.flatMap { texts(it) }
    }
}

/**
 * `mvn test -Dtest=ReactHostRun -Dreacthost.calls=FILE`: runs the calls in FILE (default: the example beside the tests),
 * with the location permission granted and the device at ShadowFusedLocation's point, or at `-Dreacthost.location=LAT,LNG`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFusedLocation::class, ShadowReactActivity::class],
    instrumentedPackages = ["com.google.android.gms.location", "com.facebook.react.ReactActivity"])
class ReactHostRun {
    @Test
    fun runCalls() = BackendStandIn().use { backend ->
        println("backend stand-in at ${backend.url}")
        val host = ReactHost(backend)
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        System.getProperty("reacthost.location")?.split(',')?.let { (latitude, longitude) ->
            ShadowFusedLocation.location = Location("fused").apply { this.latitude = latitude.toDouble(); this.longitude = longitude.toDouble() }
        }
        File(System.getProperty("reacthost.calls") ?: "src/test/resources/reacthost-calls.txt").readLines()
            .filter { it.isNotBlank() && !it.startsWith("#") }.forEach { host.run(it) }
    }
}
