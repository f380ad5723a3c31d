/*
 * Robolectric tests of the account screens: the me tab before and after login, SMS-code login and
 * its input checks, the user info form, the completeness rule in UserManager, the help list and
 * feedback. Each test drives real activities by clicking views, then reads the toasts and started
 * activities. It also checks what the server object holds in its data.
 */
package com.alreto.lendmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alreto.lendmoney.bean.User;
import com.alreto.lendmoney.manager.UserManager;
import com.alreto.lendmoney.runtime.PreferenceHelper;
import com.alreto.lendmoney.ui.activity.CollectionActivity;
import com.alreto.lendmoney.ui.activity.FeedBackActivity;
import com.alreto.lendmoney.ui.activity.HelpActivity;
import com.alreto.lendmoney.ui.activity.LoginActivity;
import com.alreto.lendmoney.ui.activity.SettingActivity;
import com.alreto.lendmoney.ui.activity.UserInfoActivity;
import com.android.volley.JsonAuthRequest;
import com.android.volley.Request;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The me tab, login, user info, help, feedback. */
public class AccountTest extends AppTestBase {
    /**
     * An 11-digit number starting with 1. The login test shows that a 10-digit number and one
     * starting with 2 are refused.
     */
    private static final String PHONE = "13800138000";
    /**
     * Toast text ("please log in first") shown when a logged-out user opens a page that needs
     * login.
     */
    private static final String LOGIN_FIRST = "请先登录！！！";
    /**
     * Order matters: tests type values[i] into INFO[i] and expect the i-th validation message. The
     * first entry, R.id.et_phone, is the field whose trimmed text the server stores as "name".
     */
    private static final int[] INFO = {R.id.et_phone, R.id.et_card, R.id.et_contact_name, R.id.et_contact_phone};

    /**
     * Starts MainActivity, waits for the me tab button to show, taps it and waits for the user
     * fragment's views. Returns the controller so tests can pause and resume the activity.
     */
    private ActivityController<MainActivity> meTab() throws Exception {
        server.data().remove("newest"); // no update offer over the tabs
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = c.get().findViewById(R.id.btn_tab_user);
        waitFor("me tab", () -> tab.getVisibility() == View.VISIBLE);
        tab.performClick();
        waitFor("user fragment", () -> c.get().findViewById(R.id.tv_user) != null);
        return c;
    }

    /**
     * Class name of the next activity start recorded by Robolectric. Each call consumes one entry,
     * so calls must follow the order of starts; with none left, getComponent is called on null.
     */
    private static String next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Types PHONE, requests a code and waits for the "code sent" toast, so the server holds a code
     * for PHONE before a test reads it.
     */
    private void sendCode(Activity login) throws Exception {
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.btn_code);
        waitForToast("验证码已发送");
    }

    /**
     * Opens the relation chooser and waits for the ActionSheet under its "actionSheet" tag. Then
     * taps the button with the given title inside the dialog's window.
     */
    private static void pick(AppCompatActivity a, String title) throws Exception {
        click(a, R.id.rly_relation);
        waitFor("action sheet", () -> a.getSupportFragmentManager().findFragmentByTag("actionSheet") != null);
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("actionSheet");
        findText(sheet.getDialog().getWindow().getDecorView(), title).performClick();
    }

    @Test
    public void meTabSendsLoggedOutUserToLoginButOpensHelpAndSettings() throws Exception {
        // Logged out, the login button shows and the phone stays hidden. User info and collection
        // each toast and go to LoginActivity, while help and settings open directly.
        Activity main = meTab().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_phone).getVisibility());
        for (int id : new int[] {R.id.tv_user, R.id.tv_collection}) {
            click(main, id);
            assertEquals(LOGIN_FIRST, toast());
            assertEquals(LoginActivity.class.getName(), next());
            // Clears the toast, so the second pass must raise its own.
            ShadowToast.reset();
        }
        click(main, R.id.tv_feedback);
        assertEquals(HelpActivity.class.getName(), next());
        click(main, R.id.tv_setting);
        assertEquals(SettingActivity.class.getName(), next());
    }

    @Test
    public void loginWithSentCodeShowsPhoneOnMeTabAndSurvivesRestart() throws Exception {
        ActivityController<MainActivity> c = meTab();
        click(c.get(), R.id.btn_login);
        // Pausing here and resuming after the login finishes mirrors leaving for the login screen
        // and coming back; the checks after resume expect the tab to show the phone.
        c.pause();
        Activity login = followNextStarted();
        sendCode(login);
        type(login, R.id.et_code, server.smsCodeFor(PHONE));
        click(login, R.id.btn_login);
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        c.resume();
        assertEquals(View.GONE, c.get().findViewById(R.id.btn_login).getVisibility());
        assertEquals(PHONE, text(c.get(), R.id.tv_phone));
        click(c.get(), R.id.tv_user);
        assertEquals(UserInfoActivity.class.getName(), next());
        click(c.get(), R.id.tv_collection);
        assertEquals(CollectionActivity.class.getName(), next());

        // Nulling both singletons' instance fields by reflection forces them to be rebuilt, so the
        // phone shown afterwards must come from stored data, not memory.
        for (Class<?> k : new Class<?>[] {UserManager.class, PreferenceHelper.class}) {
            Field f = k.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Activity again = meTab().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_phone).getVisibility());
        assertEquals(PHONE, text(again, R.id.tv_phone));
    }

    @Test
    public void loginChecksPhoneAndCodeAndRefusesWrongCodeWithServerMsg() throws Exception {
        Activity login = launch(LoginActivity.class);
        click(login, R.id.btn_code);
        assertEquals("手机号不能为空", toast());
        // Ten digits: refused on login as well as on a code request.
        type(login, R.id.et_phone, "1380013800");
        click(login, R.id.btn_login);
        assertEquals("手机号格式不正确", toast());
        type(login, R.id.et_phone, "23800138000");
        click(login, R.id.btn_code);
        assertEquals("手机号格式不正确", toast());
        // No code was recorded for the refused numbers, so the format checks run before any
        // request is made.
        assertEquals(0, server.data().getJSONObject("sms").length());

        sendCode(login);
        // A code of only blanks counts as empty.
        type(login, R.id.et_code, " ");
        click(login, R.id.btn_login);
        assertEquals("验证码不能为空", toast());
        // Appending a digit makes the code wrong while keeping it numeric. The server's refusal
        // leaves the user logged out and the login screen open.
        type(login, R.id.et_code, server.smsCodeFor(PHONE) + "0");
        click(login, R.id.btn_login);
        waitForToast("验证码错误");
        assertFalse(UserManager.ins().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void savedUserInfoComesBackFilledOnNextVisit() throws Exception {
        login(PHONE);
        UserInfoActivity info = (UserInfoActivity) launch(UserInfoActivity.class);
        // The name is typed with surrounding spaces and is expected back trimmed, both on the
        // server and when the form reopens.
        String[] values = {" 张三 ", "110101199001011234", "李四", "13900139000"};
        for (int i = 0; i < INFO.length; i++) {
            type(info, INFO[i], values[i]);
        }
        pick(info, "朋友");
        assertEquals("朋友", text(info, R.id.tv_contact_relation));
        click(info, R.id.tv_commit);
        // The save is asynchronous; waiting on isFinishing covers it before the server data is
        // read.
        waitFor("saved and closed", info::isFinishing);
        assertEquals("张三", server.data().getJSONArray("users").getJSONObject(0).getString("name"));

        Activity again = launch(UserInfoActivity.class);
        values[0] = "张三";
        for (int i = 0; i < INFO.length; i++) {
            assertEquals(values[i], text(again, INFO[i]));
        }
        assertEquals("朋友", text(again, R.id.tv_contact_relation));
    }

    @Test
    public void userInfoNamesFirstEmptyFieldInOrderAndShowsServerRefusal() throws Exception {
        login(PHONE);
        UserInfoActivity info = (UserInfoActivity) launch(UserInfoActivity.class);
        String[] msgs = {"姓名不能为空", "身份证信息不能为空", "联系人姓名不能为空", "联系人电话不能为空"};
        // Each commit should name the first field still empty. Typing "1" into that field lets the
        // next commit move on to the next field.
        for (int i = 0; i < INFO.length; i++) {
            click(info, R.id.tv_commit);
            assertEquals(msgs[i], toast());
            type(info, INFO[i], "1");
        }
        // Blanks count as empty for the contact phone too.
        type(info, R.id.et_contact_phone, "  ");
        click(info, R.id.tv_commit);
        assertEquals(msgs[3], toast());
        type(info, R.id.et_contact_phone, "1");
        click(info, R.id.tv_commit);
        assertEquals("与联系人关系不能为空", toast());
        // Nothing is saved while validation fails: the user's name on the server is still empty.
        assertEquals("", server.data().getJSONArray("users").getJSONObject(0).getString("name"));

        // With the users array emptied, the server no longer knows the logged-in user. The commit
        // then gets the "user does not exist, please log in again" refusal and the form stays
        // open.
        server.data().put("users", new JSONArray());
        pick(info, "同学");
        click(info, R.id.tv_commit);
        waitForToast("用户不存在，请重新登录");
        assertFalse(info.isFinishing());
    }

    @Test
    public void completeInfoNeedsLoginAndEveryField() throws Exception {
        // With no user logged in, the info is never complete.
        assertFalse(UserManager.ins().isCompleteInfo());
        String[] keys = {"name", "card", "contactName", "contactPhone", "contactBetween"};
        // On the blank = -1 pass every key gets "x"; each later pass blanks exactly one key with a
        // space. Only the -1 pass must be complete, and the assertion message names the blanked
        // key ("name" on the -1 pass).
        for (int blank = -1; blank < keys.length; blank++) {
            JSONObject json = new JSONObject().put("id", 7);
            for (int i = 0; i < keys.length; i++) {
                json.put(keys[i], i == blank ? " " : "x");
            }
            User user = new User();
            user.fromJson(json);
            UserManager.ins().login(user);
            assertEquals(keys[Math.max(blank, 0)], blank < 0, UserManager.ins().isCompleteInfo());
        }
    }

    @Test
    public void tappedQuestionShowsAnswerAndSecondTapHidesIt() throws Exception {
        JSONObject first = server.data().getJSONArray("help").getJSONObject(0);
        String answer = first.getString("answer");
        Activity help = launch(HelpActivity.class);
        RecyclerView list = (RecyclerView) help.findViewById(R.id.question_list);
        waitFor("questions", () -> containsText(help, "常见问题"));
        // Position 1 holds the first question, so one item comes before the questions. Expanding
        // adds a row for the answer, taking the count from 11 to 12.
        assertEquals(11, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        findText(row, first.getString("question"));
        assertFalse(containsText(help, answer));
        row.performClick();
        waitFor("answer", () -> containsText(help, answer));
        assertEquals(12, list.getAdapter().getItemCount());
        // Tapping the same row again removes the answer row.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor("collapsed", () -> !containsText(help, answer));

        click(help, R.id.tv_commit);
        assertEquals(FeedBackActivity.class.getName(), next());
    }

    @Test
    public void feedbackReachesServerAndCloses() throws Exception {
        login(PHONE);
        Activity fb = launch(FeedBackActivity.class);
        type(fb, R.id.et_content, "希望增加更多产品");
        click(fb, R.id.tv_commit);
        waitForToast("反馈成功");
        assertTrue(fb.isFinishing());
        // The server stored the text together with the logged-in user's id as uid.
        JSONObject sent = server.feedbacks().getJSONObject(0);
        assertEquals("希望增加更多产品", sent.getString("content"));
        assertEquals(UserManager.ins().loginUser.getId(), sent.getLong("uid"));
    }

    @Test
    public void feedbackNeedsLoginAndTextAndShowsServerRefusal() throws Exception {
        Activity fb = launch(FeedBackActivity.class);
        type(fb, R.id.et_content, "x");
        click(fb, R.id.tv_commit);
        assertEquals(LOGIN_FIRST, toast());
        assertEquals(LoginActivity.class.getName(), next());

        login(PHONE);
        type(fb, R.id.et_content, "  ");
        click(fb, R.id.tv_commit);
        assertEquals("反馈内容不能为空", toast());
        // 501 characters, one more than the limit in the refusal message. The screen stays open
        // and no feedback is stored.
        type(fb, R.id.et_content, new String(new char[501]).replace('\0', 'x'));
        click(fb, R.id.tv_commit);
        waitForToast("反馈内容不能超过500字");
        assertFalse(fb.isFinishing());
        assertEquals(0, server.feedbacks().length());
    }

    /** A login request built before a user request is sent still carries its own headers. */
    @Test
    public void eachRequestKeepsItsOwnHeaders() throws Exception {
        // The token of the login request must be the second argument to setSmsHeader, and the uid
        // set on the other request must not show up here.
        JsonAuthRequest login = new JsonAuthRequest(Request.Method.POST, "http://x/", null, null, null);
        login.setSmsHeader(PHONE, "1234", "7");
        new JsonAuthRequest(Request.Method.POST, "http://x/", null, null, null).setUserHeader("7", "1001");
        assertEquals("1234", login.getHeaders().get("token"));
        assertNull(login.getHeaders().get("uid"));
    }
}
