package account.network;

/** State shared by the SDK's init steps for the life of the process. */
public final class SdkSharedState {
    /** Language tag seen by the last init; a change moves a stored device password into the history. */
    public static String language;
}
