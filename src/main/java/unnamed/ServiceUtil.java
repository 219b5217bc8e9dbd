package unnamed;

/**
 * ServiceUtils under the name the older home screen uses.
 */
public class ServiceUtil extends ServiceUtils {
}
