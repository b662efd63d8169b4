package common;

/**
 * Addresses of the user agreement and the privacy policy, set before the settings screen opens.
 */
public class AdManager {
    public static String userAgreementUrl;
    public static String privacyPolicyUrl;
}
