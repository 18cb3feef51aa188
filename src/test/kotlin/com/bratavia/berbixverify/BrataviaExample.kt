package com.bratavia.berbixverify

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import bratavia.BrataviaStandIn
import com.bratavia.berbixverify.activities.BrataviaActivity
import java.time.Duration
import java.util.Locale
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pm.spin.ReactHost

/**
 * How a host app runs a verification: it starts BrataviaActivity for a result with a BrataviaConfiguration pointing at
 * the verification server (here the stand-in) and reads the result through BrataviaResultStatus.handleResult and a
 * BrataviaResultListener. Robolectric opens the started BrataviaActivity; [finish] hands its result back to the host.
 */
class BrataviaExample(val server: BrataviaStandIn, clientToken: String = server.issueClientToken()) : BrataviaResultListener {

    /** The host app's screen that starts the verification. */
    class Host : Activity() {
        var listener: BrataviaResultListener? = null

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode == BrataviaConstants.REQUEST_CODE_BRATAVIA_FLOW) BrataviaResultStatus.handleResult(resultCode, data, listener!!)
        }
    }

    /** "complete", or the failure's reason and text */
    var outcome: String? = null
    val host: Host = Robolectric.buildActivity(Host::class.java).setup().get().also { it.listener = this }
    private val started: Intent
    val verification: BrataviaActivity

    init {
        val config = BrataviaConfiguration(server.url, clientToken, Locale.US, false)
        host.startActivityForResult(Intent(host, BrataviaActivity::class.java).putExtra("config", config),
            BrataviaConstants.REQUEST_CODE_BRATAVIA_FLOW)
        started = shadowOf(host).nextStartedActivity
        verification = Robolectric.buildActivity(BrataviaActivity::class.java, started).setup().get()
        idle()
    }

    override fun onComplete() {
        outcome = "complete"
    }

    override fun onFailure(status: BrataviaErrorReason, reason: String?) {
        outcome = "$status: $reason"
    }

    /** Once BrataviaActivity has finished: the host gets its result, as Android hands it over. */
    fun finish(): String? {
        val shadow = shadowOf(verification)
        check(verification.isFinishing) { "the verification is still running: ${texts()}" }
        shadowOf(host).receiveResult(started, shadow.resultCode, shadow.resultIntent)
        return outcome
    }

    fun texts() = ReactHost.texts(verification)

    /** Taps the shown button or text labelled [label]. */
    fun tap(label: String) {
        fun find(view: View): View? = when {
            !view.isShown -> null
            view is TextView && view.text.toString() == label -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        checkNotNull(find(verification.window.decorView)) { "no \"$label\" in ${texts()}" }.performClick()
        idle()
    }

    /** Runs the main looper (its clock too: the library posts delayed work) until the screen's requests have answered. */
    fun idle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(25)
    }
}
