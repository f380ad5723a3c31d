/*
 * Robolectric tests of review mode, which MainActivity enters when the backend names a review
 * version: the news list and the loan calculator tab. The calculator is driven by typing into its
 * three fields and reading its three result texts. These are checked against equal-instalment
 * figures and against the prompts for empty fields. NewsHost lets a test feed NewsFragment its own
 * asset file, built as a zip at run time.
 */
package com.alreto.lendmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.alreto.lendmoney.ui.activity.WebViewActivity;
import com.alreto.lendmoney.ui.fragment.NewsFragment;

import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The review-mode tabs, news and the loan calculator. */
public class ReviewTabsTest extends AppTestBase {

    private Activity launchUnderReview() throws Exception {
        // Makes the backend report this version as under review.
        server.data().put("review_version", "1.3.3");
        Activity main = launch(MainActivity.class);
        waitFor("review tabs", () -> main.findViewById(R.id.btn_tab_news).getVisibility() == View.VISIBLE);
        return main;
    }

    private Activity openCalculator() throws Exception {
        Activity main = launchUnderReview();
        main.findViewById(R.id.btn_tab_dai).performClick();
        // Lets the tab switch settle before the calculator fields are used.
        settle(100);
        return main;
    }

    /** Fills the three fields, presses calculate, returns "monthly|interest|total". */
    private static String calculate(Activity main, String money, String months, String rate) {
        type(main, R.id.et_money, money);
        type(main, R.id.et_month, months);
        type(main, R.id.et_rate, rate);
        main.findViewById(R.id.btn_calculate).performClick();
        // The texts are read even when the calculation was refused, so a refused press returns the
        // previous results unchanged.
        return text(main, R.id.tv_month_pay) + "|" + text(main, R.id.tv_total_interest) + "|"
                + text(main, R.id.tv_total_pay);
    }

    @Test
    public void newsListOpensItsPage() throws Exception {
        Activity main = launchUnderReview();
        settle(100);
        RecyclerView list = main.findViewById(R.id.recycler);
        // The news list has three items.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(containsText(main, "保护好个人信用记录"));
        // The second row opens its article page.
        list.getChildAt(1).performClick();
        Activity page = followNextStarted();
        assertTrue(page instanceof WebViewActivity);
        assertEquals("文章详情", text(page, R.id.tv_title));
        assertEquals("http://203.0.113.10:8080/files/news2.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void calculatorGivesEqualInstalmentsAndRefusesEmptyFields() throws Exception {
        Activity main = openCalculator();
        // 10000 at 12 % a year for 12 months: monthly rate 0.01, payment 10000 × 0.01 × 1.01^12 /
        // (1.01^12 − 1) ≈ 888.49, total for 12 payments ≈ 10661.85, interest 661.85.
        assertEquals("888.49|661.85|10661.85", calculate(main, "10000", "12", "12"));
        String second = "2967.99|6847.76|106847.76";
        assertEquals(second, calculate(main, "100000", "36", "4.35"));
        // Each empty field toasts its own prompt and leaves the previous results shown.
        assertEquals(second, calculate(main, "", "36", "4.35"));
        assertEquals("请输入贷款金额", ShadowToast.getTextOfLatestToast());
        assertEquals(second, calculate(main, "100000", "", "4.35"));
        assertEquals("请输入贷款期限", ShadowToast.getTextOfLatestToast());
        assertEquals(second, calculate(main, "100000", "36", ""));
        assertEquals("请输入年利率", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void calculatorZeroRateAndZeroMonths() throws Exception {
        Activity main = openCalculator();
        // At 0 % the payment is the plain share, 12000 / 12 = 1000.00, with no interest.
        assertEquals("1000.00|0.00|12000.00", calculate(main, "12000", "12", "0"));
        // Zero months counts as a missing term: the prompt is toasted and the previous results
        // stay.
        assertEquals("1000.00|0.00|12000.00", calculate(main, "12000", "0", "5"));
        assertEquals("请输入贷款期限", ShadowToast.getTextOfLatestToast());
    }

    /** Hosts NewsFragment with other assets than the bundled ones. */
    public static class NewsHost extends FragmentActivity {
        /**
         * Static so the activity Robolectric builds can read it; it must be set before each build.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            // Returning this manager makes NewsFragment read the news file the test wrote instead
            // of the bundled one.
            return assets;
        }
    }

    @Test
    public void newsEntryMissingAKeyKeepsTheEntriesBeforeIt() throws Exception {
        // Written under target; the zip holds a single news.txt under assets/, laid out as an APK
        // stores assets.
        String zip = "target/news-missing-key.zip";
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("assets/news.txt"));
            // Three entries, of which the second has no href key.
            out.write(("{\"news\":[{\"image\":\"i1\",\"href\":\"h1\",\"title\":\"一\"},"
                    + "{\"image\":\"i2\",\"title\":\"二\"},{\"image\":\"i3\",\"href\":\"h3\",\"title\":\"三\"}]}")
                    .getBytes("UTF-8"));
        }
        // Built and filled by reflection, since addAssetPath is not part of the public API.
        NewsHost.assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(NewsHost.assets, zip);
        NewsHost host = Robolectric.buildActivity(NewsHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewsFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        settle(100);
        RecyclerView list = host.findViewById(R.id.recycler);
        // Only the first entry is listed: the entry missing href is dropped, and so is the one
        // after it.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(containsText(host, "一"));
    }
}
