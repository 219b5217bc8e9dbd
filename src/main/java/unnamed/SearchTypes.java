/*
 * Constant strings for the four search types: user, data, group, all.
 */
package unnamed;

public class SearchTypes {

	public static final String USER = "user";
	public static final String DATA = "data";
	public static final String GROUP = "group";
	public static final String ALL = "all";

}
