/*
 * Robolectric tests that browse the app's product screens against BackendServer, editing its JSON
 * data mid-test to check that the screens follow it. Product lists are compared as short strings:
 * shown takes the first character of each visible product name in layout order, so one string
 * checks both which products appear and their order. home launches MainActivity and waits for the
 * full list; tap, started and follow move from a row to the activity it opens, and pick drives the
 * drop-down filters. Intents are followed through a Parcel, so every extra the app sends must
 * survive parceling.
 */
package com.alreto.lendmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alreto.lendmoney.runtime.RT;
import com.alreto.lendmoney.ui.activity.CollectionActivity;
import com.alreto.lendmoney.ui.activity.LoginActivity;
import com.alreto.lendmoney.ui.activity.MoneyActivity;
import com.alreto.lendmoney.ui.activity.ProductDetailActivity;
import com.alreto.lendmoney.ui.activity.SearchActivity;
import com.alreto.lendmoney.ui.activity.WebViewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Home, find, search, amount zone, product detail, favourites. A tall screen shows whole lists. */
@Config(qualifiers = "h2400dp")
public class BrowseTest extends AppTestBase {
    /**
     * The ten product initials in the order that find and the unfiltered search list show them;
     * home shows one more product after them.
     */
    private static final String ALL = "工闪速自学小安老信月";

    /** The listed products, each by the first character of its name (they all differ in the seed). */
    private static String shown(Activity a) {
        // Empty when no product row is visible; rows named A…, B…, C… in that order give "ABC".
        String s = "";
        for (TextView t : texts(a.getWindow().getDecorView())) {
            // Only views with id tv_name count, so any other text in a row is ignored.
            s += t.getId() == R.id.tv_name ? t.getText().subSequence(0, 1) : "";
        }
        return s;
    }

    private static void tap(Activity a, String product) {
        View row = findText(a.getWindow().getDecorView(), product);
        // Climbs from the name's text view to the RecyclerView's direct child, which is the whole
        // row, and clicks that row rather than the text.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** A downward drag from the top of the list, released. */
    private static void pull(View list) {
        // All three events share one down time, so the list reads them as a single gesture.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at y 10, then move and up at y 900: an 890 px downward drag at x 50, released
            // where it ended.
            float y = action == MotionEvent.ACTION_DOWN ? 10 : 900;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, y, 0));
        }
    }

    /** Opens a drop-down tab, picks a row and waits until the rows match the header's count. */
    private static String pick(Activity a, int tab, int row) throws Exception {
        // The menu's first child holds the tab headers, which are indexed from 0.
        ViewGroup menu = (ViewGroup) a.findViewById(R.id.dropDownMenu);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(tab).performClick();
        TextView count = (TextView) a.findViewById(R.id.tv_count);
        // Clearing the count first stops the wait below from passing on the count shown before the
        // pick.
        count.setText("");
        // Only the opened tab's ListView is shown, so shownView finds that one; row is a position,
        // with 0 the first entry.
        shownView(menu, ListView.class).performItemClick(null, row, row);
        // Done once the count text carries the same number as the visible rows (for example 4 for
        // four rows), which shows the new reply has been drawn.
        waitFor("filtered list", () -> count.getText().toString().equals("发现" + shown(a).length() + "款产品"));
        return shown(a);
    }

    private static <T extends View> T shownView(View v, Class<T> cls) {
        // Children are searched before the view itself, so the deepest matching view wins; isShown
        // also requires every ancestor to be visible.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = shownView(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return cls.isInstance(v) && v.isShown() ? cls.cast(v) : null;
    }

    /** Waits for the app to start an activity of that class and gives its intent. */
    private static Intent started(Class<?> cls) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peek leaves the intent queued; getNextStartedActivity then removes it, so the next wait
        // sees only later starts.
        waitFor("start of " + cls.getSimpleName(), () -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        // Fails if the app started some other activity first.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Launches the started activity with its intent passed through a Parcel, as between processes. */
    private static Activity follow(Class<?> cls) throws Exception {
        Parcel parcel = Parcel.obtain();
        started(cls).writeToParcel(parcel, 0);
        // Rewinds to the start; reading from the write position would find no data.
        parcel.setDataPosition(0);
        // The activity is built from the parcelled copy, so extras that cannot be parcelled would
        // not reach it.
        return launch(Intent.CREATOR.createFromParcel(parcel));
    }

    /** The home tab, with no newer version offered (its permission request would start first). */
    private Activity home() throws Exception {
        server.data().remove("newest");
        Activity main = launch(MainActivity.class);
        // Eleven rows: the ten of ALL and one more.
        waitFor("home products", () -> shown(main).equals(ALL + "创"));
        return main;
    }

    private Activity detail(String product) throws Exception {
        Activity main = home();
        tap(main, product);
        return follow(ProductDetailActivity.class);
    }

    private static String name(Activity detail) {
        return ((TextView) detail.findViewById(R.id.tv_name)).getText().toString();
    }

    /** The stand-in's favourites of the user the tests log in (the first, id 1001). */
    private JSONArray favourites() throws Exception {
        JSONObject all = server.data().getJSONObject("favourites");
        // Creates an empty array for user 1001 on first use; JSONObject.put returns the object, so
        // the chained call yields the new array. Changing the returned array changes what the
        // backend serves.
        return all.has("1001") ? all.getJSONArray("1001") : all.put("1001", new JSONArray()).getJSONArray("1001");
    }

    private JSONObject product(int id) throws Exception {
        // Product ids start at 1 and match their position in the products array, so id 2 is index
        // 1.
        return server.data().getJSONArray("products").getJSONObject(id - 1);
    }

    @Test
    public void homeOpensBannersTilesProductsAndRefreshes() throws Exception {
        Activity main = home();
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        // The banner pager starts with three pages.
        assertEquals(3, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent banner = started(WebViewActivity.class);
        assertEquals("http://203.0.113.10:8080/files/news2.html", banner.getStringExtra("URL"));
        String tiles = "";
        for (int id : new int[] {R.id.tv_all, R.id.tv_student, R.id.tv_onduty, R.id.tv_one, R.id.tv_three,
                R.id.tv_five, R.id.tv_above_five}) {
            main.findViewById(id).performClick();
            // Each tile's intent is taken off the queue at once, so the next iteration reads the
            // next tile's start.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each entry is the short class name, then the type extra (-1 when missing), then the
            // title.
            tiles += intent.getComponent().getShortClassName() + intent.getIntExtra("type", -1)
                    + intent.getStringExtra("title") + " ";
        }
        // The first three tiles open SearchActivity with types 0 to 2, the last four open
        // MoneyActivity with types 0 to 3.
        assertEquals(".ui.activity.SearchActivity0全部产品 .ui.activity.SearchActivity1学生贷 "
                + ".ui.activity.SearchActivity2工薪贷 .ui.activity.MoneyActivity0极速专区 "
                + ".ui.activity.MoneyActivity1快速贷款 .ui.activity.MoneyActivity2信用贷款 "
                + ".ui.activity.MoneyActivity3现金分期 ", tiles);
        tap(main, "学子贷");
        assertEquals("学子贷", name(follow(ProductDetailActivity.class)));

        // Taking product 3 off sale (p_status 0) and disabling the second banner (is_use 0) only
        // reaches the screen after the pull.
        product(3).put("p_status", 0);
        server.data().getJSONArray("banners").getJSONObject(1).put("is_use", 0);
        pull(main.findViewById(R.id.product_list));
        // The refreshed list loses one row (ten instead of eleven), and the pager drops from 3
        // pages to 2.
        waitFor("refreshed home", () -> shown(main).equals("闪速自学小安老信月创"));
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void findFiltersSortsAndOpensTheTappedProduct() throws Exception {
        Activity main = home();
        main.findViewById(R.id.btn_tab_find).performClick();
        // Find shows all ten products of ALL and a count of 10.
        waitFor("find list", () -> containsText(main, "发现10款产品") && shown(main).equals(ALL));
        // Tab 0 row 1 narrows ten products to four; the following pick on tab 3 row 4 keeps those
        // four and only reorders them.
        assertEquals("闪学小月", pick(main, 0, 1));
        assertEquals("月闪学小", pick(main, 3, 4));
        // The tab headers now show the picked values instead of their defaults.
        assertTrue(containsText(main, "学生") && containsText(main, "额度最大"));
        tap(main, "学子贷");
        assertEquals("学子贷", name(follow(ProductDetailActivity.class)));
    }

    @Test
    public void identityTileOpensSearchWithThatIdentity() throws Exception {
        home().findViewById(R.id.tv_student).performClick();
        Activity search = follow(SearchActivity.class);
        // The student tile opens search already filtered to 4 products.
        waitFor("student products", () -> shown(search).equals("闪学小月") && containsText(search, "发现4款产品"));
        assertTrue(containsText(search, "学生贷") && containsText(search, "学生"));
        // Another filter, on tab 2, narrows those 4 to 3.
        assertEquals("闪学月", pick(search, 2, 3));
    }

    @Test
    public void amountTileOpensMoneyWithThatAmount() throws Exception {
        home().findViewById(R.id.tv_one).performClick();
        Activity money = follow(MoneyActivity.class);
        // The first amount tile filters to 6 products before any pick.
        waitFor("products to 1000", () -> shown(money).equals("闪速自学小月") && containsText(money, "发现6款产品"));
        assertTrue(containsText(money, "极速专区") && containsText(money, "1000以下"));
        assertTrue(containsText(money, "身份"));
        // Tab 0 row 2 narrows the 6 to 4.
        assertEquals("闪速小月", pick(money, 0, 2));
    }

    @Test
    public void detailShowsTheProductFavouritesAndApplies() throws Exception {
        login("13800000001");
        // Product 2 is favourited in the backend before the detail opens, so the button must start
        // selected.
        favourites().put(2);
        Activity d = detail("学子贷");
        String s = "";
        for (int id : new int[] {R.id.tv_name, R.id.tv_detail, R.id.tv_rate, R.id.tv_limit, R.id.tv_deadline,
                R.id.tv_applications, R.id.tv_papply_need, R.id.tv_product_des}) {
            s += ((TextView) d.findViewById(id)).getText() + "|";
        }
        JSONObject p = product(2);
        // The conditions and introduction come from the backend's own product, so only the short
        // fields are hard-coded.
        assertEquals("学子贷|在校学生专享|0.98/月|500-2000|1-6个月|3260|" + p.getString("apply_conditions") + "|"
                + p.getString("p_introduce") + "|", s);
        View zan = d.findViewById(R.id.btn_zan);
        // The selected state comes from a later reply, not from the layout, hence the wait.
        waitFor("favourite status", zan::isSelected);
        zan.performClick();
        waitForToast("取消收藏成功");
        // Unfavouriting empties user 1001's array; favouriting again puts id 2 back.
        assertEquals("[]", favourites().toString());
        zan.performClick();
        waitForToast("收藏成功");
        assertTrue(zan.isSelected());
        assertEquals("[2]", favourites().toString());
        d.findViewById(R.id.btn_apply).performClick();
        Intent web = started(WebViewActivity.class);
        assertEquals("http://203.0.113.10:8080/files/apply.html?pid=2", web.getStringExtra("URL"));
        assertEquals("学子贷", web.getStringExtra("TITLE"));
        // The detail showed 3260 applications; applying raises the backend's count to 3261.
        assertEquals(3261, p.getInt("cntuser"));
    }

    @Test
    public void favouritesListOpensDetailAndRefreshes() throws Exception {
        login("13800000001");
        // Product 2 is favourited before product 5.
        favourites().put(2).put(5);
        Activity list = launch(CollectionActivity.class);
        // The list shows 5 then 2, the reverse of the order they were added.
        waitFor("favourites, newest first", () -> shown(list).equals("自学"));
        tap(list, "学子贷");
        View zan = follow(ProductDetailActivity.class).findViewById(R.id.btn_zan);
        waitFor("favourite status", zan::isSelected);
        zan.performClick();
        waitForToast("取消收藏成功");
        // The list screen stays open behind the detail and only a pull refreshes it; afterwards
        // product 2's row is gone.
        pull(list.findViewById(R.id.product_list));
        waitFor("favourites without it", () -> shown(list).equals("自"));
    }

    @Test
    public void loggedOutFavouriteAndApplyAskToLogIn() throws Exception {
        Activity d = detail("学子贷");
        // Logged out, each button must toast and start LoginActivity.
        for (int id : new int[] {R.id.btn_zan, R.id.btn_apply}) {
            d.findViewById(id).performClick();
            waitForToast("请先登录！！！");
            started(LoginActivity.class);
            // The reset keeps the next iteration's identical toast from matching this one.
            ShadowToast.reset();
        }
        // No favourites entry was created for any user.
        assertEquals("{}", server.data().getJSONObject("favourites").toString());
    }

    /** A failed favourite request puts the button back; refusals toast the stand-in's msg. */
    @Test
    public void failedFavouriteRestoresButtonAndRefusalsToastTheirMsg() throws Exception {
        login("13800000001");
        favourites().put(2);
        Activity d = detail("学子贷");
        View zan = d.findViewById(R.id.btn_zan);
        waitFor("favourite status", zan::isSelected);
        // With the backend unreachable the click fails, and the button must end up selected as
        // before.
        backendReachable(false);
        zan.performClick();
        waitForToast(RT.getString(R.string.no_network_connection));
        assertTrue("button put back", zan.isSelected());
        backendReachable(true);
        zan.performClick();
        waitForToast("取消收藏成功");
        favourites().put(2); // favourited again on another device
        // The backend refuses to favourite a product it already holds, and the button goes back to
        // unselected.
        zan.performClick();
        waitForToast("已经收藏过该产品");
        assertFalse("button put back", zan.isSelected());

        // Once the product is off sale, apply is refused with a toast and no web page starts.
        product(2).put("p_status", 0);
        d.findViewById(R.id.btn_apply).performClick();
        waitForToast("该产品已下架");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // With the users emptied, the logged-in user is unknown to the backend, so the favourites
        // screen toasts that refusal.
        server.data().put("users", new JSONArray());
        launch(CollectionActivity.class);
        waitForToast("用户不存在，请重新登录");
    }

    /** After a refused refresh the next pull reloads, on find and search; a rebuilt find view still filters. */
    @Test
    public void refusedRefreshLetsTheNextPullReload() throws Exception {
        Activity main = home();
        // A search of type 0, the unfiltered list.
        Intent all = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", 0);
        // From here every request is refused, so both the find tab's first load and the search
        // screen's load fail.
        backendRefuses("服务器繁忙");
        main.findViewById(R.id.btn_tab_find).performClick();
        waitForToast("服务器繁忙");
        // The reset lets the search screen's identical toast be detected anew.
        ShadowToast.reset();
        Activity search = launch(all);
        waitForToast("服务器繁忙");
        backendReachable(true);
        for (Activity a : new Activity[] {main, search}) {
            // Each screen's visible XRecyclerView is pulled; the reload must succeed even though
            // the earlier load was refused.
            pull(shownView(a.getWindow().getDecorView(), XRecyclerView.class));
            waitFor("reloaded list", () -> shown(a).equals(ALL));
        }
        FragmentManager fm = ((MainActivity) main).getSupportFragmentManager();
        Fragment find = shownFragment(main);
        // Detaching and then attaching the find fragment destroys and rebuilds its view; the list
        // must reload and the filter menu must still work.
        fm.beginTransaction().detach(find).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(find).commit();
        fm.executePendingTransactions();
        waitFor("rebuilt find list", () -> shown(main).equals(ALL));
        assertEquals("闪学小月", pick(main, 0, 1));
    }

    /** Each row of each filter (back to "全部" last) on both filter screens. */
    @Test
    public void everyFilterRowSendsItsValue() throws Exception {
        // Expected picks per tab, the same for find and search: tabs 0 to 2 each give four
        // filtered lists and then ALL, while tab 3 gives ALL and then four orderings.
        String want = "闪学小月 工闪速小安信月 闪安老信创 闪速自小信创 " + ALL + " | "
                + "闪速自学小月 工闪速自学小信月 工闪速自安信月 工速自安老信月创 " + ALL + " | "
                + "闪速自学小月 工闪速自学小信月 工闪自学老信月 工自学安老信创 " + ALL + " | "
                + ALL + " 小闪速学月自工信安老 小闪速月学信自工安老 老创安信工自月速闪学 创老安学信工月自闪速 "
                + ALL + " | ";
        Activity main = home();
        main.findViewById(R.id.btn_tab_find).performClick();
        Intent all = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", 0);
        for (Activity a : new Activity[] {main, launch(all)}) {
            waitFor("unfiltered list", () -> shown(a).equals(ALL));
            String s = "";
            for (int tab = 0; tab < 4; tab++) {
                // The fourth tab has six rows, the others five.
                int rows = tab == 3 ? 6 : 5;
                for (int row = 1; row <= rows; row++) {
                    // row % rows visits rows 1 to rows-1 and then 0 (for tab 3: 1, 2, 3, 4, 5, 0),
                    // so each tab ends on its first row and the next tab starts unfiltered.
                    s += pick(a, tab, row % rows) + " ";
                }
                s += "| ";
            }
            // Both screens must give the identical sequence.
            assertEquals(want, s);
        }
    }
}
