/*
 * Drives the update flow against the served backend data: the changelog dialog at start, the
 * forced variant with storage permission granted or denied, and the settings entries for version
 * check, cache size, about and logout. Each download is checked by waiting for the install intent
 * and comparing the file in the shared Download folder with the served APK byte for byte. Because
 * the previous download is removed before every test, each test must fetch the file anew.
 * UpdateInfo's parsing, reloading and force rules and FileUtils' size sum and formatting are
 * checked directly.
 */
package com.alreto.lendmoney;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alreto.lendmoney.bean.UpdateInfo;
import com.alreto.lendmoney.manager.UserManager;
import com.alreto.lendmoney.service.UpdateService;
import com.alreto.lendmoney.ui.activity.AboutActivity;
import com.alreto.lendmoney.ui.activity.SettingActivity;
import com.alreto.lendmoney.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update offered at start, settings; UpdateInfo, file size and permission rules. */
public class UpdateTest extends AppTestBase {
    /**
     * This file name is served under stubs/server/files and is expected both as the last segment
     * of the install uri and in the Download folder.
     */
    private static final String APK = "lendmoney-1.4.0.apk";
    /**
     * Changelog the served update info is expected to carry; both update dialogs must show it
     * unchanged.
     */
    private static final String LOG = "1. 新增产品筛选条件\n2. 优化首页加载速度\n3. 修复已知问题";
    /**
     * Order matters, because assertArrayEquals compares this array with the permissions the app
     * requests.
     */
    private static final String[] PERMS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * The path is made absolute so both external roots resolve to the same folder whatever the
     * working directory is.
     */
    private static final Path STORAGE = Paths.get("target/external-storage").toAbsolutePath();

    /**
     * Robolectric gives external storage (FileProvider's external-path root) and the public Download folder
     * unrelated temp folders, and FileProvider caches its roots for the whole run: one fixed folder for both.
     */
    @Before
    public void oneExternalStorage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE);
        // Removing an earlier download means the byte comparison in assertInstallsServedFile can
        // only pass on a file fetched in the current test.
        Files.deleteIfExists(STORAGE.resolve("Download").resolve(APK));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits for the last shown dialog holding the view id (the home tab re-shows the loading dialog). */
    private static Dialog dialogWith(int id) throws Exception {
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        Dialog[] found = new Dialog[1];
        waitFor("dialog", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Shown dialogs are scanned in order and each showing match overwrites the earlier
                // one, so the latest wins; a dialog that does not match keeps the previous value.
                found[0] = dialog.isShowing() && dialog.findViewById(id) != null ? dialog : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the install request and checks that its uri serves the served file, byte for byte. */
    private static void assertInstallsServedFile() throws Exception {
        Intent[] install = new Intent[1];
        // The first recorded activity start is taken, which is why a test that triggered other
        // starts clears them beforehand.
        waitFor("install request", () -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(APK, install[0].getData().getLastPathSegment());
        // Comparing the served file with the downloaded one means a partial or altered download
        // fails here.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files", APK)),
                Files.readAllBytes(STORAGE.resolve("Download").resolve(APK)));
    }

    @Test
    public void updateOfferedAtStartDownloadsAndInstalls() throws Exception {
        // Permissions are granted up front, so no request is made before the update dialog shows.
        shadowOf(app()).grantPermissions(PERMS);
        launch(MainActivity.class);
        Dialog dialog = dialogWith(R.id.tv_update_info);
        assertEquals(LOG, text(dialog, R.id.tv_update_info));
        // An optional update is cancelable and shows the ignore button, unlike the forced case in
        // the next test.
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_ignore).getVisibility());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertInstallsServedFile();
        // When the download is done, the bar ends at 100 and the dialog is closed.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progress)).getProgress());
        assertFalse(dialog.isShowing());

        // Once the main looper clock moves on by a second, a second dialog with a cancel button
        // must show the same changelog, and its update button must open a new download dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog update = dialogWith(R.id.btn_cancel);
        assertEquals(LOG, text(update, R.id.tv_content));
        update.findViewById(R.id.btn_update).performClick();
        assertNotSame(dialog, dialogWith(R.id.tv_update_info));
    }

    @Test
    public void grantedPermissionShowsMustUpdateDeniedShowsSettings() throws Exception {
        // The served newest version is marked as forced before the app fetches it.
        server.data().getJSONObject("newest").put("force", true);
        Activity main = launch(MainActivity.class);
        waitFor("permission request", () -> shadowOf(main).getLastRequestedPermission() != null);
        assertArrayEquals(PERMS, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(app()).grantPermissions(PERMS);
        // The app is answered with request code 125; 0 in each slot is
        // PackageManager.PERMISSION_GRANTED.
        main.onRequestPermissionsResult(125, PERMS, new int[] {0, 0});
        Dialog dialog = dialogWith(R.id.tv_update_info);
        // A forced update cannot be dismissed: the dialog is not cancelable and has no ignore
        // button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_ignore).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog force = dialogWith(R.id.btn_update);
        // The follow-up dialog of a forced update also offers no cancel button.
        assertNull(force.findViewById(R.id.btn_cancel));
        assertFalse(shadowOf(force).isCancelable());

        shadowOf(app()).denyPermissions(PERMS);
        Activity again = launch(MainActivity.class);
        waitFor("second request", () -> shadowOf(again).getLastRequestedPermission() != null);
        // -1 is PackageManager.PERMISSION_DENIED for both, and the app must answer with an alert
        // that points to the settings.
        again.onRequestPermissionsResult(125, PERMS, new int[] {-1, -1});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有存储权限无法下载更新，请在设置中打开", shadowOf(settings).getMessage().toString());

        // Kept to prove that tapping update after declining the alert asks for the permissions
        // again rather than reusing the old request.
        Object denied = shadowOf(again).getLastRequestedPermission();
        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        dialogWith(R.id.btn_update).findViewById(R.id.btn_update).performClick();
        assertNotSame(denied, shadowOf(again).getLastRequestedPermission());
        shadowOf(app()).grantPermissions(PERMS);
        again.onRequestPermissionsResult(125, PERMS, new int[] {0, 0});
        shadowOf(app()).clearNextStartedActivities(); // the permission screens; the newest is taken first
        dialogWith(R.id.tv_update_info).findViewById(R.id.btn_ok).performClick();
        assertInstallsServedFile();
    }

    @Test
    public void settingsShowCleanCheckUpdateAndLogOut() throws Exception {
        shadowOf(app()).grantPermissions(PERMS);
        login("13800000000");
        // A 3000-byte file in the request cache folder gives the settings screen a non-zero size
        // to show and clear.
        File cache = new File(app().getCacheDir(), "volley");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a"))) {
            out.write(new byte[3000]);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Once dismissed, the start-up dialog is no longer showing, so later dialogWith calls only
        // find dialogs opened from settings.
        dialogWith(R.id.tv_update_info).dismiss();
        main.get().findViewById(R.id.btn_tab_user).performClick();
        settle(100);
        main.get().findViewById(R.id.tv_setting).performClick();
        Activity setting = followNextStarted();
        assertTrue(setting instanceof SettingActivity);
        // The label carries the installed version with a v prefix, not the 1.4 on offer.
        assertEquals("v1.3.3", ((TextView) setting.findViewById(R.id.tv_version)).getText().toString());
        TextView size = setting.findViewById(R.id.tv_size);
        assertNotEquals("0B", size.getText().toString());
        setting.findViewById(R.id.rly_clean_size).performClick();
        // Cleaning must refresh the same label to 0B.
        assertEquals("0B", size.getText().toString());

        setting.findViewById(R.id.rly_set_about).performClick();
        assertTrue(followNextStarted() instanceof AboutActivity);

        setting.findViewById(R.id.rly_version).performClick();
        dialogWith(R.id.btn_update).findViewById(R.id.btn_update).performClick();
        assertEquals("后台下载中...", ShadowToast.getTextOfLatestToast());
        // Robolectric only records started services, so the test builds and runs UpdateService
        // from the recorded intent itself, with flags 0 and start id 1.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        assertInstallsServedFile();

        setting.findViewById(R.id.btn_logout).performClick();
        dialogWith(R.id.btn_ensure).findViewById(R.id.btn_ensure).performClick();
        assertFalse(UserManager.ins().isLogin());
        assertTrue(setting.isFinishing());
        // Pausing and resuming the main screen must bring back the login button and hide the phone
        // number once the user is logged out.
        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.tv_phone).getVisibility());
    }

    @Test
    public void updateInfoRulesAndUpToDate() throws Exception {
        UpdateInfo.parseUpdateJsonobj(new JSONObject("{versionCode:'1020205',url:'u',describe:'d',"
                + "reqVersionCode:'1020204',force:false,version:'1.4'}"));
        // With these three fields blanked, the assert below passes only if loadUpdate restores the
        // parsed values.
        UpdateInfo.version_code = UpdateInfo.download_url = UpdateInfo.version = "";
        UpdateInfo.loadUpdate();
        // The fields are joined in this order: version code, url, changelog, required version
        // code, version name, force flag.
        assertEquals("1020205|u|d|1020204|1.4|false", UpdateInfo.version_code + "|" + UpdateInfo.download_url
                + "|" + UpdateInfo.changelog + "|" + UpdateInfo.forceVerionCode + "|" + UpdateInfo.version
                + "|" + UpdateInfo.force_update);
        assertTrue(UpdateInfo.checkVersionCode());
        assertFalse(UpdateInfo.checkIsForce());
        // When forceVerionCode is 1020205, the update counts as forced even though force_update is
        // false; when it is non-numeric, only force_update decides, first true and then false.
        UpdateInfo.forceVerionCode = "1020205";
        assertTrue(UpdateInfo.checkIsForce());
        UpdateInfo.forceVerionCode = "x";
        UpdateInfo.force_update = true;
        assertTrue(UpdateInfo.checkIsForce());
        UpdateInfo.force_update = false;
        assertFalse(UpdateInfo.checkIsForce());
        // An empty code, a non-numeric code and 1020204 must all be rejected; the last of these
        // stays in version_code.
        for (String code : new String[] {"", "abc", "1020204"}) {
            UpdateInfo.version_code = code;
            assertFalse(code, UpdateInfo.checkVersionCode());
        }
        // The settings check must then report the app as up to date in a toast.
        launch(SettingActivity.class).findViewById(R.id.rly_version).performClick();
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileSizeSumsAndFormats() throws Exception {
        File dir = new File(app().getCacheDir(), "sum");
        new File(dir, "sub").mkdirs();
        Files.write(new File(dir, "a").toPath(), new byte[100]);
        Files.write(new File(dir, "sub/b").toPath(), new byte[1436]);
        // The sum recurses into subfolders, so 100 bytes at the top plus 1436 in sub gives 1536; a
        // missing file counts as 0.
        assertEquals(1536, FileUtils.getFileSize(dir));
        assertEquals(0, FileUtils.getFileSize(new File(dir, "none")));
        // Units step by 1024 with two decimals: 1023 stays in bytes, 1536/1024 = 1.50KB,
        // 3145728/1024² = 3.00MB and 1610612736/1024³ = 1.50GB.
        assertEquals("1023B|1.50KB|3.00MB|1.50GB", FileUtils.FormetFileSize(1023) + "|"
                + FileUtils.FormetFileSize(1536) + "|" + FileUtils.FormetFileSize(3145728) + "|"
                + FileUtils.FormetFileSize(1610612736L));
        // deleteFile must remove the folder together with its file and subfolder.
        FileUtils.deleteFile(dir.getPath());
        assertFalse(dir.exists());
    }
}
