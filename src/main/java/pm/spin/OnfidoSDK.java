/*
 * Exposes to React Native a module named OnfidoSDK. Its startSDK method builds an Onfido capture
 * flow and launches it for a result, storing the JavaScript promise and the applicant ID in
 * fields. The activity event listener registered in the constructor picks up the result for
 * ONFIDO_START_REQUEST and settles that stored promise. It resolves with the applicant ID and the
 * captured document IDs, or rejects with the exit code or the error message. Since one field holds
 * the promise, a second startSDK call before the first result replaces the pending promise.
 */
package pm.spin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.onfido.android.sdk.capture.DocumentType;
import com.onfido.android.sdk.capture.ExitCode;
import com.onfido.android.sdk.capture.Onfido;
import com.onfido.android.sdk.capture.OnfidoConfig;
import com.onfido.android.sdk.capture.OnfidoFactory;
import com.onfido.android.sdk.capture.errors.OnfidoException;
import com.onfido.android.sdk.capture.ui.country_selection.CountryAlternatives;
import com.onfido.android.sdk.capture.ui.options.CaptureScreenStep;
import com.onfido.android.sdk.capture.ui.options.FlowStep;
import com.onfido.android.sdk.capture.upload.Captures;

/**
 * React Native module that starts the Onfido document capture flow.
 */
public class OnfidoSDK extends ReactContextBaseJavaModule {

    /**
     * Passed as the rejection message; every rejection in this class uses "OnfidoSDK" as its code.
     */
    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
    private static final String E_FAILED_TO_SHOW_ONFIDO = "E_FAILED_TO_SHOW_ONFIDO";

    private DocumentType mDocumentType;
    private String mApplicantId;
    private Promise mPromise;
    private final Onfido client;

    public OnfidoSDK(ReactApplicationContext reactContext) {
        super(reactContext);
        OnfidoFactory onfidoFactory = OnfidoFactory.create(reactContext);
        client = onfidoFactory.getClient();
        // Field initializers run before this constructor body, so mActivityEventListener is
        // already assigned when it is registered here.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this name.
        return "OnfidoSDK";
    }

    @ReactMethod
    public void startSDK(String sdkToken, String applicantId, String type, Boolean useFaceId, final Promise promise) {
        final Activity currentActivity = getCurrentActivity();

        // Kept in fields so the result listener, which runs in a later callback, can settle the
        // promise and report the applicant ID.
        mPromise = promise;
        mApplicantId = applicantId;

        if (currentActivity == null) {
            promise.reject("OnfidoSDK", E_ACTIVITY_DOES_NOT_EXIST);
        } else {
            Log.d("ReactNative", "!!!_"+type);
            // Maps "id" to a national identity card and "passport" to a passport; any other value,
            // such as "licence", selects a driving licence.
            switch (type) {
                case "id":
                    mDocumentType = DocumentType.NATIONAL_IDENTITY_CARD;
                    break;
                case "passport":
                    mDocumentType = DocumentType.PASSPORT;
                    break;
                default: mDocumentType = DocumentType.DRIVING_LICENCE;
                    break;
            }
            try {
                OnfidoConfig.Builder configBuilder = OnfidoConfig.builder(getReactApplicationContext())
                    .withToken(sdkToken)
                    .withApplicant(applicantId);

                // With face capture, a face step runs before the document step; without it,
                // document capture is the only step.
                if(useFaceId) {
                    configBuilder.withCustomFlow(new FlowStep[]{
                            FlowStep.CAPTURE_FACE,
                            new CaptureScreenStep(mDocumentType, CountryAlternatives.NO_COUNTRY)
                    });
                }  else {
                    configBuilder.withCustomFlow(new FlowStep[]{
                            new CaptureScreenStep(mDocumentType, CountryAlternatives.NO_COUNTRY)
                    });
                }
                final OnfidoConfig config = configBuilder.build();
                // The listener matches on this request code to recognise the result of this
                // activity.
                client.startActivityForResult(currentActivity, ThirdpartyRequests.ONFIDO_START_REQUEST, config);
            } catch(Exception e) {
                // Any exception while building the config or starting the activity rejects at once
                // and clears the stored promise and applicant ID.
                mPromise.reject("OnfidoSDK", E_FAILED_TO_SHOW_ONFIDO);
                mPromise = null;
                mApplicantId = null;
            }
        }
    }

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(final Activity activity,
                                     final int requestCode,
                                     final int resultCode,
                                     final Intent intent) {
            // Results for any other request code are ignored.
            if (requestCode == ThirdpartyRequests.ONFIDO_START_REQUEST) {
                super.onActivityResult(requestCode, resultCode, intent);
                client.handleActivityResult(resultCode, intent, new Onfido.OnfidoResultListener() {

                    @Override
                    public void userCompleted(Captures captures) {

                        WritableArray documents = new WritableNativeArray();

                        // Front and back IDs are added only when present, so the array holds zero,
                        // one or two entries; a capture with only a front side yields one ID.
                        if (captures.getDocument().getFront() != null) {
                            documents.pushString(captures.getDocument().getFront().getId());
                        }
                        if (captures.getDocument().getBack() != null) {
                            documents.pushString(captures.getDocument().getBack().getId());
                        }

                        WritableMap map = Arguments.createMap();

                        map.putString("applicantId", mApplicantId);
                        map.putArray("documents", documents);

                        // Skips settling when no promise is stored, as after the failure path in
                        // startSDK cleared it.
                        if(mPromise != null) {
                            mPromise.resolve(map);
                        }
                    }

                    @Override
                    public void userExited(ExitCode exitCode) {
                        if(mPromise != null) {
                            mPromise.reject("OnfidoSDK", exitCode.toString());
                        }
                    }

                    @Override
                    public void onError(OnfidoException e) {
                        if(mPromise != null) {
                            mPromise.reject("OnfidoSDK", e.getMessage());
                        }
                    }
                });
            }
        }
    };

}
