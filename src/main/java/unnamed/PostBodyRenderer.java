package unnamed;

/**
 * The plain-text form of a tagged body, under the name the match discussion uses: the same as
 * MentionRenderer.replaceMentions.
 */
public class PostBodyRenderer {

    public static String replaceMentions(String rawText) {
        return MentionRenderer.replaceMentions(rawText);
    }
}
