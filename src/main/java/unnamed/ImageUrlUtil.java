package unnamed;

/**
 * AvatarUrls under the name the older home screen uses.
 */
public class ImageUrlUtil extends AvatarUrls {
}
