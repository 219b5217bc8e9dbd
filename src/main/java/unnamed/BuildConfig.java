package unnamed;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velbetix.ycq";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "official";
  public static final int VERSION_CODE = 625;
  public static final String VERSION_NAME = "1.5";
  public static final boolean ENABLE_ANALYTICS = false;
}
