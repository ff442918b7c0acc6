package app.ads2;

/**
 * Contact details of the app's support: the address that feedback e-mails are sent to.
 */
public class Contact {

    private static final String EMAIL = "feedback@photoeditor.example";

    public static String getEmail() {
        return EMAIL;
    }
}
