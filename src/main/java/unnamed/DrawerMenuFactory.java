package unnamed;

import com.velbetix.ycq.fragment.DataFragment;
import com.velbetix.ycq.fragment.DiscoverFragment;
import com.velbetix.ycq.fragment.DynamicFragment;
import com.velbetix.ycq.fragment.NotificationFragment;
import com.velbetix.ycq.fragment.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the drawer menu of the home screen. Every entry names a Fragment that needs no
 * arguments; the feed, the messages and the settings need a logged-in user.
 */
public class DrawerMenuFactory {

    /**
     * The list order is the drawer's row order. The feed comes first and the messages and settings
     * last, only when logged in, so the same row index means another screen after a login change.
     */
    public static List<DrawerMenuItem> createMenuItems(boolean loggedIn) {
        List<DrawerMenuItem> items = new ArrayList<DrawerMenuItem>();
        if (loggedIn) {
            items.add(new DrawerMenuItem("动态", DynamicFragment.class.getName()));
        }
        items.add(new DrawerMenuItem("赛事", DataFragment.class.getName()));
        items.add(new DrawerMenuItem("发现", DiscoverFragment.class.getName()));
        if (loggedIn) {
            items.add(new DrawerMenuItem("消息", NotificationFragment.class.getName()));
            items.add(new DrawerMenuItem("设置", SettingsFragment.class.getName()));
        }
        return items;
    }
}
