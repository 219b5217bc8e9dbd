/*
 * Holds one permission name string scoped to this application's id.
 */
package unnamed;

public final class GetuiPermissions {
  public static final class ServicePermission {
    public static final String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService.com.velbetix.ycq";
  }
}
