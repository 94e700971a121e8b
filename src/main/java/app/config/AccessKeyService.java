package app.config;

/**
 * The document-collection service: one-time number check, identity document and signature
 * uploads, recognition results and account data for account opening, document collection and
 * My Number registration.
 */
public class AccessKeyService {

    /** Which flow the service is used for; passed between screens as the MODE extra. */
    public enum ServiceMode {
        CreateAccount, DocCollection, MyNumberCollection
    }

    /** The kind of identity document being sent. */
    public enum IdentityType {
        IDCard, MyNumberCard, Supplement, Reference,
        Identity11, Identity12, Identity21, Identity22, Identity23, Identity24
    }

    /** The image slot a captured document goes into. */
    public enum CaptureSlot {
        IDCard, MyNumberCard, Supplement, Reference, Other1, Other2, Other3, Other4
    }
}
