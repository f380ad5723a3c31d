/*
 * Keeps the latest app-update description in static fields shared across the process.
 * parseUpdateJsonobj fills them from a server JSON object and persists them through
 * PreferenceHelper, loadUpdate restores them on a later launch, and the two check methods compare
 * them with the installed version code. Both checks return false until one of the fill methods has
 * set version_code or the force values.
 */
package com.alreto.lendmoney.bean;

import com.alreto.lendmoney.runtime.PreferenceHelper;
import com.alreto.lendmoney.runtime.RT;
import com.alreto.lendmoney.utils.PackageUtil;
import com.alreto.lendmoney.utils.StringUtil;

import org.json.JSONObject;

/**
 * @describe 更新信息, 从json解析并保存到本地
 */
public class UpdateInfo {
    public static boolean HasShowUpgrade = false;
    public static String version = "";
    public static String version_code = "";
    public static String download_url = "";
    public static boolean force_update = false;
    public static String changelog = "";
    public static String forceVerionCode = "";
    public static String forceVerion = "";

    /**
     * A null object leaves all fields untouched; otherwise missing keys become "" or false, and
     * those values overwrite whatever was saved before.
     */
    public static void parseUpdateJsonobj(JSONObject updateObj) {
        try {
            if (updateObj != null) {
                version = updateObj.optString("version");
                version_code = updateObj.optString("versionCode");
                download_url = updateObj.optString("url");
                changelog = updateObj.optString("describe");
                forceVerionCode = updateObj.optString("reqVersionCode");
                forceVerion = updateObj.optString("reqVersion");
                force_update = updateObj.optBoolean("force");
                saveUpdate();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores under the same keys as the JSON so loadUpdate reads them back one to one; commit() is
     * called once, after all seven values are staged.
     */
    public static void saveUpdate() {
        PreferenceHelper.ins().storeShareStringData("version", version);
        PreferenceHelper.ins().storeShareStringData("versionCode", version_code);
        PreferenceHelper.ins().storeShareStringData("url", download_url);
        PreferenceHelper.ins().storeBooleanShareData("force", force_update);
        PreferenceHelper.ins().storeShareStringData("describe", changelog);
        PreferenceHelper.ins().storeShareStringData("reqVersionCode", forceVerionCode);
        PreferenceHelper.ins().storeShareStringData("reqVersion", forceVerion);
        PreferenceHelper.ins().commit();

    }

    /**
     * The defaults match the field initialisers, so when nothing was stored the fields end up as
     * they started.
     */
    public static void loadUpdate() {
        version = PreferenceHelper.ins().getStringShareData("version", "");
        version_code = PreferenceHelper.ins().getStringShareData("versionCode", "");
        download_url = PreferenceHelper.ins().getStringShareData("url", "");
        force_update = PreferenceHelper.ins().getBooleanShareData("force", false);
        changelog = PreferenceHelper.ins().getStringShareData("describe", "");
        forceVerionCode = PreferenceHelper.ins().getStringShareData("reqVersionCode", "");
        forceVerion = PreferenceHelper.ins().getStringShareData("reqVersion", "");
    }

    /**
     * Returns true only when the server's versionCode parses as a number greater than the
     * installed one. Example: version_code "15" with installed 12 gives true; "12" gives false,
     * and a non-numeric "1.5" gives false after the parse exception is caught. An installed code
     * of 0 or less skips the comparison.
     */
    public static boolean checkVersionCode() {

        long current_version = PackageUtil.getVersionCode(RT.application);
        if (!StringUtil.isEmpty(version_code) && current_version > 0) {
            try {
                long server_version = Long.parseLong(version_code);
                if (server_version > current_version) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The force flag alone is enough; otherwise an update is forced only when reqVersionCode is
     * numeric and above the installed code, e.g. "10" with installed 9 returns true, and with
     * installed 10 returns false.
     */
    public static boolean checkIsForce() {
        long current_version = PackageUtil.getVersionCode(RT.application);
        if (force_update) {
            return true;
        }
        if (!StringUtil.isEmpty(forceVerionCode) && current_version > 0) {
            try {
                long server_version = Long.parseLong(forceVerionCode);
                if (server_version > current_version) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
