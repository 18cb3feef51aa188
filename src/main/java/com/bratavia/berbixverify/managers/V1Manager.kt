/*
 * Runs the V1 directive flow by turning each UI event into an action and dispatching it on its
 * type to the presenter or the API. Params from clicks and captured photos build up in
 * outputParams across screens. A successful SUBMIT sends them, stores the returned response,
 * clears the photos, params and alternate target, and presents the new directive. FETCH and SUBMIT
 * are asynchronous: their callbacks replace response on success and always re-present, so the
 * current directive is shown again when the call fails.
 */
package com.bratavia.berbixverify.managers

import android.graphics.Typeface
import android.util.Log
import com.bratavia.berbixverify.BrataviaAPI
import com.bratavia.berbixverify.BrataviaEventLogger
import com.bratavia.berbixverify.BrataviaEventType
import com.bratavia.berbixverify.datatypes.Action
import com.bratavia.berbixverify.datatypes.ActionType
import com.bratavia.berbixverify.datatypes.CaptureAction
import com.bratavia.berbixverify.datatypes.CapturedPhoto
import com.bratavia.berbixverify.datatypes.CapturedPhotos
import com.bratavia.berbixverify.datatypes.DirectiveResponse
import com.bratavia.berbixverify.datatypes.FetchAction
import com.bratavia.berbixverify.datatypes.PickFileAction
import com.bratavia.berbixverify.datatypes.ScreenAction
import com.bratavia.berbixverify.datatypes.V1Theme
import com.bratavia.berbixverify.exceptions.BrataviaError
import com.bratavia.berbixverify.exceptions.UnexpectedStateError
import com.bratavia.berbixverify.util.Either

class V1Manager internal constructor(internal val api: BrataviaAPI, val presenter: BrataviaUIPresenter, var response: DirectiveResponse, var theme: V1Theme?, internal var eventLogger: BrataviaEventLogger): BrataviaV1ActionHandler {

    var titleFont: Typeface? = null
    var primaryFont: Typeface? = null
    private var alternateTarget: Action? = null
    private var outputParams: MutableMap<String, Any?> =  mutableMapOf()
    private var capturedPhotos: MutableList<CapturedPhoto> =  mutableListOf()

    override fun handleOnClick(target: Action?, showLoadingScreen: Boolean, params: Map<String, Any?>) {
        // Params merge across clicks until a successful submit clears them, and a repeated key
        // keeps only the latest value.
        outputParams.putAll(params)
        // Loading text prefers the directive's justAMoment message and falls back to loading; the
        // presenter gets null when neither is set.
        if (showLoadingScreen) presenter.presentLoadingScreen(response.directive?.messages?.justAMoment ?: response.directive?.messages?.loading)
        handleAction(target, null)
    }

    override fun handleCaptureTimeout(target: Action?) {
        presenter.removeCameraFragment()
        handleAction(target, null)
    }

    override fun handleOnClickWithAlternateTarget(target: Action?, alternateTarget: Action?, showLoadingScreen: Boolean, params: Map<String, Any?>) {
        // The alternate target stays stored until handleAlternateTarget uses it or a successful
        // submit resets it.
        this.alternateTarget = alternateTarget
        handleOnClick(target, showLoadingScreen, params)
    }

    override fun handlePhotoCaptureComplete(target: Action?, capturedPhotos: CapturedPhotos?) {
        // The camera fragment is kept when the next target is another capture, so consecutive
        // captures reuse it.
        if (target !is CaptureAction) presenter.removeCameraFragment()
        this@V1Manager.capturedPhotos.addAll(capturedPhotos?.photoList ?: listOf())
        capturedPhotos?.photoList?.forEach {
            // Each photo is keyed by its file name, so a later photo with the same name replaces
            // the earlier one in the params, while capturedPhotos keeps both.
            outputParams[it.photoFileName] = it
        }

        handleAction(target, capturedPhotos)
    }

    override fun handleAlternateTarget() {
        // The alternate route runs with no loading screen and no extra params; if none is stored,
        // only the camera fragment is removed.
        if (alternateTarget != null) {
            handleOnClick(alternateTarget, false, emptyMap())
        } else {
            presenter.removeCameraFragment()
        }
    }

    override fun handleFatalError(error: BrataviaError) {
        presenter.handleFatalError(error)
    }

    override fun logEvent(event: BrataviaEventType, context: String?) {
        eventLogger.logEvent(event, context)
    }

    fun handleAction(target: Action?, capturedPhotos: CapturedPhotos?) {
        // A null target falls into the null branch below and ends the flow as a fatal error.
        when (target?.actionType) {
            ActionType.SCREEN -> {
                // For SCREEN, CAPTURE and PICK_FILE the presenter is called only when the target
                // is the matching subclass; otherwise nothing happens.
                if (target is ScreenAction) presenter.presentV1Screen(target, capturedPhotos)
            }
            ActionType.FETCH -> {
                if (target is FetchAction) {
                    presenter.presentLoadingScreen(response.directive?.messages?.justAMoment ?: response.directive?.messages?.loading)
                    // The loading screen is shown before the request; response.id is
                    // non-null-asserted, so a response without an id throws here.
                    api.fetchDirective(response.id!!, target.resource) {
                        when (it) {
                            is Either.Value -> {
                                response = it.value
                                // Passing this lets the presenter keep routing events from the new
                                // directive back to this manager.
                                presenter.presentV1(response, this)
                            }
                            is Either.Error -> {
                                // On failure the error is logged and the unchanged response is
                                // presented again.
                                Log.e("V1Manager", it.error.toString())
                                presenter.presentV1(response, this)
                            }
                        }

                    }
                }
            }
            ActionType.SUBMIT -> {
                presenter.presentLoadingScreen(response.directive?.messages?.justAMoment ?: response.directive?.messages?.loading)
                // Sends the directive's declared outputs together with every accumulated param,
                // including captured photos keyed by file name.
                api.submitAction(response.id!!, response.directive?.outputs, outputParams) {
                    when (it) {
                        is Either.Value -> {
                            response = it.value
                            // reset state
                            this@V1Manager.capturedPhotos = mutableListOf()
                            outputParams = mutableMapOf()
                            alternateTarget = null
                            presenter.presentV1(response, this)
                        }
                        is Either.Error -> {
                            Log.e("V1Manager", it.error.toString())
                            // A failed submit keeps all accumulated params and photos, so a retry
                            // sends them again.
                            presenter.presentV1(response, this)
                        }
                    }
                }
            }
            ActionType.CAPTURE -> {
                if (target is CaptureAction) presenter.presentCapture(target, response, this)
            }
            ActionType.PICK_FILE -> {
                if (target is PickFileAction) presenter.presentFilePicker(target, response, this)
            }
            ActionType.DISMISS -> {
                // userExitFlow runs only if the presenter invokes this callback from its exit
                // prompt.
                presenter.showUserExit {
                    presenter.userExitFlow()
                }
            }
            ActionType.COMPLETE -> {
                presenter.flowCompleted()
            }
            // NONE is a deliberate no-op: the current screen stays as it is.
            ActionType.NONE -> {
            }
            // Unrecognised, generic or malformed action types are logged and end the flow as an
            // UnexpectedStateError.
            ActionType.UNKNOWN, ActionType.ACTION, ActionType.MALFORMED, null -> {
                Log.e("V1Manager", target.toString())
                presenter.handleFatalError(UnexpectedStateError("Unknown target $target"))
            }
        }
    }
}
