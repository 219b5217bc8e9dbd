/*
 * Page-size limits; PAGE_SIZE sizes the default CachedRequest builder.
 */
package unnamed;

/**
 *
 * 请求限制
 * 
 */
public class RequestLimits {
	public static int NO_LIMIT = 0;
	public static int PAGE_SIZE = 500;
	public static int MAX_PAGE_SIZE = 1000;
}
