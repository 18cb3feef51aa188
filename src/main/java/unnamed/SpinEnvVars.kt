package unnamed

/**
 * Build settings of the app's services. Here they point at the stand-ins in stubs/: none is a real key.
 */
object SpinEnvVars {
    const val AMPLITUDE_API_KEY = "local-amplitude-key"
    const val APPTIMIZE_TOKEN = "local-apptimize-token"
    const val ADYEN_PAY_MODE = "TEST"
    const val ADYEN_CLIENT_KEY = "test_LOCALCLIENTKEY000000000000000000"
    const val ADYEN_CLIENT_ENCRYPTION_PUBLIC_KEY = "10001|LOCALPUBLICKEY"
}
