package unnamed;

/**
 * One entry of the home screen's drawer menu: its title and the Fragment class it shows.
 */
public class DrawerMenuItem {

    private final String title;
    /**
     * The full class name, as Class.getName() gives it in DrawerMenuFactory.
     */
    private final String fragmentClassName;

    public DrawerMenuItem(String title, String fragmentClassName) {
        this.title = title;
        this.fragmentClassName = fragmentClassName;
    }

    public String getTitle() {
        return title;
    }

    public String getFragmentClassName() {
        return fragmentClassName;
    }
}
