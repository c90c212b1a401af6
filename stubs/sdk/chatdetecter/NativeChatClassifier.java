/* Stand-in for the native chat-screenshot classifier (libchatdetecter + libManis with its model asset), which no registry serves and the first commit does not hold. Answers "other_screen_shot" for every image. */
package chatdetecter;

public final class NativeChatClassifier {
    private NativeChatClassifier() {
    }

    /** The chat app of an ARGB_8888 pixel buffer: "weixin", "qq" or "other_screen_shot". */
    public static String classify(byte[] pixels, int width, int height) {
        return "other_screen_shot";
    }
}
