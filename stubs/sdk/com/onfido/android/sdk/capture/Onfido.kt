/*
 * Stand-in for the Onfido capture SDK (com.onfido.sdk.capture:onfido-capture-sdk is not served): only the members the
 * app calls. Its capture screen takes no real pictures: "Capture" finishes the flow with a new document id for each
 * side the document type has, and leaving the screen cancels it.
 */
package com.onfido.android.sdk.capture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.onfido.android.sdk.capture.errors.OnfidoException
import com.onfido.android.sdk.capture.ui.options.CaptureScreenStep
import com.onfido.android.sdk.capture.ui.options.FlowStep
import com.onfido.android.sdk.capture.upload.Captures
import java.util.UUID

enum class DocumentType(val sides: Int) { PASSPORT(1), DRIVING_LICENCE(2), NATIONAL_IDENTITY_CARD(2) }

enum class ExitCode { USER_LEFT_ACTIVITY }

class OnfidoConfig(val token: String?, val applicant: String?, val flow: List<FlowStep>) {
    class Builder {
        private var token: String? = null
        private var applicant: String? = null
        private var flow = emptyList<FlowStep>()
        fun withToken(token: String) = apply { this.token = token }
        fun withApplicant(applicant: String) = apply { this.applicant = applicant }
        fun withCustomFlow(steps: Array<FlowStep>) = apply { flow = steps.toList() }
        fun build() = OnfidoConfig(token, applicant, flow)
    }

    companion object {
        @JvmStatic
        fun builder(context: Context) = Builder()
    }
}

interface Onfido {
    interface OnfidoResultListener {
        fun userCompleted(captures: Captures)
        fun userExited(exitCode: ExitCode)
        fun onError(exception: OnfidoException)
    }

    fun startActivityForResult(activity: Activity, requestCode: Int, config: OnfidoConfig)
    fun handleActivityResult(resultCode: Int, intent: Intent?, listener: OnfidoResultListener)
}

class OnfidoFactory private constructor(val client: Onfido) {
    companion object {
        @JvmStatic
        fun create(context: Context) = OnfidoFactory(object : Onfido {
            // The config's token and applicant are never read, so nothing is sent anywhere, unlike
            // the Onfido SDK, which uploads the captures using that token.
            override fun startActivityForResult(activity: Activity, requestCode: Int, config: OnfidoConfig) {
                val document = config.flow.filterIsInstance<CaptureScreenStep>().firstOrNull()?.documentType
                    ?: throw OnfidoException("the flow has no document step")
                val steps = config.flow.map { if (it is CaptureScreenStep) "Document: ${it.documentType}" else "Face" }
                activity.startActivityForResult(Intent(activity, CaptureActivity::class.java)
                    .putExtra(CaptureActivity.SIDES, document.sides)
                    .putExtra(CaptureActivity.STEPS, steps.toTypedArray()), requestCode)
            }

            override fun handleActivityResult(resultCode: Int, intent: Intent?, listener: Onfido.OnfidoResultListener) {
                val ids = intent?.getStringArrayExtra(CaptureActivity.DOCUMENT_IDS)
                // Any result other than RESULT_OK with ids counts as the user leaving, and onError
                // is never called, unlike the Onfido SDK, which reports failures through onError.
                if (resultCode != Activity.RESULT_OK || ids == null) return listener.userExited(ExitCode.USER_LEFT_ACTIVITY)
                listener.userCompleted(Captures(Captures.Document(Captures.Side(ids[0]), ids.getOrNull(1)?.let { Captures.Side(it) })))
            }
        })
    }
}

/** The stand-in's capture screen: lists the flow's steps; "Capture" completes it. */
class CaptureActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            intent.getStringArrayExtra(STEPS)?.forEach { addView(TextView(context).apply { text = it }) }
            addView(Button(context).apply {
                text = "Capture"
                setOnClickListener {
                    val ids = Array(intent.getIntExtra(SIDES, 1)) { "document-${UUID.randomUUID()}" }
                    setResult(RESULT_OK, Intent().putExtra(DOCUMENT_IDS, ids))
                    finish()
                }
            })
        })
    }

    companion object {
        const val SIDES = "sides"
        const val STEPS = "steps"
        const val DOCUMENT_IDS = "document_ids"
    }
}
