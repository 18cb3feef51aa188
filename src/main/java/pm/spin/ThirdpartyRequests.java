package pm.spin;

/**
 * Request codes for third-party activities started for a result.
 */
public class ThirdpartyRequests {
    // request code for the Onfido capture activity
    public static final int ONFIDO_START_REQUEST = 2;
}
