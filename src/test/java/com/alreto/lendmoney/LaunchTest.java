/*
 * Robolectric tests of app start: the launcher's activity, the first-run guide, and which tab set
 * MainActivity shows depending on the backend's reply about the version under review. An
 * unreachable or refusing backend must still leave the full tab set with the home tab. The
 * back-key test swaps the JVM's SecurityManager for one press so that the app's exit call throws
 * instead of ending the test run.
 */
package com.alreto.lendmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.alreto.lendmoney.runtime.RT;
import com.alreto.lendmoney.ui.activity.GuideActivity;
import com.alreto.lendmoney.ui.fragment.FindFragment;
import com.alreto.lendmoney.ui.fragment.MainFragment;
import com.alreto.lendmoney.ui.fragment.NewsFragment;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Launch and guide, review check and tabs, double back to exit. */
public class LaunchTest extends AppTestBase {

    private static Activity launchFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the package manager's launch intent, so the test covers whichever activity the app
        // declares as its launcher.
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void guideOnFirstStartThenMainDirectly() throws Exception {
        Activity guide = launchFromLauncher();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_onboarder_pager);
        // The guide has three pages.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Gives the pager time to show the last page, whose button findText then finds among
        // visible views.
        settle(300);
        findText(guide.getWindow().getDecorView(), "立即体验").performClick();
        // The button finishes the guide and starts MainActivity.
        assertTrue(guide.isFinishing());
        assertTrue(followNextStarted() instanceof MainActivity);

        Activity again = launchFromLauncher();
        // Within the same test the app remembers that the guide was seen, so the launcher activity
        // now finishes at once and starts MainActivity.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullTabsShowHomeProductsAndSwitch() throws Exception {
        final Activity main = launch(MainActivity.class);
        // With no review version in the backend's data, the full tab set loads with the home
        // fragment.
        waitFor("home products", () -> shownFragment(main) instanceof MainFragment && containsText(main, "工薪宝"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_tab_main).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_tab_news).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_tab_dai).getVisibility());
        assertTrue(main.findViewById(R.id.btn_tab_main).isSelected());

        main.findViewById(R.id.btn_tab_find).performClick();
        // Lets the tab switch commit before checking which fragment is shown.
        settle(100);
        assertTrue(shownFragment(main) instanceof FindFragment);
        assertTrue(main.findViewById(R.id.btn_tab_find).isSelected());
        assertFalse(main.findViewById(R.id.btn_tab_main).isSelected());
    }

    @Test
    public void versionUnderReviewShowsReviewTabs() throws Exception {
        // The backend now names 1.3.3 as under review, and the test expects the app to switch to
        // the review tabs.
        server.data().put("review_version", "1.3.3");
        final Activity main = launch(MainActivity.class);
        waitFor("review tabs", () -> main.findViewById(R.id.btn_tab_news).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_tab_dai).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_tab_main).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_tab_user).getVisibility());
        settle(100);
        // The review set starts on the news tab.
        assertTrue(shownFragment(main) instanceof NewsFragment);
    }

    /** Without the review answer the full tabs still show, with the home tab. */
    @Test
    public void unreachableOrRefusingServerToastsAndShowsHome() throws Exception {
        backendReachable(false);
        Activity main = launch(MainActivity.class);
        waitForToast(RT.getString(R.string.no_network_connection));
        waitFor("home tab", () -> shownFragment(main) instanceof MainFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_tab_main).getVisibility());
        // A refusing server replaces the unreachable one; both failures must end on the home tab.
        backendRefuses("服务器繁忙");
        Activity refused = launch(MainActivity.class);
        waitForToast("服务器繁忙");
        waitFor("home tab", () -> shownFragment(refused) instanceof MainFragment);
    }

    @Test
    public void backOncePromptsTwiceExits() throws Exception {
        Activity main = launch(MainActivity.class);
        // A first back press only toasts.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(RT.getString(R.string.press_more_times_for_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager previous = System.getSecurityManager();
        // Replaces the security manager so that System.exit throws a SecurityException carrying
        // its status instead of stopping the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Allows every other permission check, including the one for putting the previous
            // manager back in finally.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the second press within 2 s should exit");
        } catch (SecurityException expected) {
            // The app exits with status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in every case, so later tests run without the throwing manager.
            System.setSecurityManager(previous);
        }
        // The activity was finished before exit was called.
        assertTrue(main.isFinishing());
    }

}
