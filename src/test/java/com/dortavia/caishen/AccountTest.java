/*
 * Robolectric tests that drive the account screens against the server from ServerTestBase: splash
 * login, register, login, logout, password reset, profile filling and attribute choice. Results
 * are checked through SharedPrefs keys such as "userkey", "gui", "s", "t" and "p", through toasts
 * and popups, and through the intents each screen starts. Replies arrive after the clicks, so
 * steps either poll with waitUntil or idle the main looper; the helpers at the bottom wrap these
 * patterns.
 */
package com.dortavia.caishen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ServerTestBase {

    /**
     * An 11-digit phone; the tests below show shorter numbers such as "138" rejected with
     * text_error_telephone.
     */
    static final String PHONE = "13800000001", PWD = "secret1";

    /**
     * The application context, used to read and write prefs outside any activity.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startLogsInAsTheDeviceGuest() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A non-empty "userkey" shows that the guest login finished; "s" stays 0 because no phone
        // account is used.
        waitUntil(() -> !"".equals(SharedPrefs.get(splash, "userkey", "")));
        assertTrue(server.reports().get(0).startsWith("APIStart"));
        assertEquals(0, SharedPrefs.get(splash, "s", 0));
        // Advancing the looper by 2 s lets the splash move on. With "isfirstin" never set, it
        // opens the guide, unlike the attribute test, which sets the flag to false first.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(2));
        open(splash, GuideActivity.class);
    }

    @Test
    public void startLogsInWithTheSavedPhoneAndFallsBackToTheGuestOn504() throws Exception {
        register(PHONE);
        // Keeps the "gui" value the phone account got at registration, so it can be compared after
        // each splash login.
        String phoneGui = pref("gui");
        SharedPrefs.put(app, "t", PHONE);
        // The saved credentials are the phone in "t" and the password's hash in "p"; splash uses
        // them on start.
        SharedPrefs.put(app, "p", SignUtils.sign(PWD));
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> SharedPrefs.get(app, "s", 0).equals(1));
        assertEquals(phoneGui, pref("gui"));

        // A wrong hash makes the phone login fail; splash then clears "t", resets "s" to 0 and
        // logs in as the guest, whose "gui" differs.
        SharedPrefs.put(app, "p", "wrong");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> !phoneGui.equals(pref("gui")));
        assertEquals("", pref("t"));
        assertEquals(0, SharedPrefs.get(app, "s", 0));
    }

    @Test
    public void registerFromLoginChecksTheFormAndOpensLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvRegister);
        RegisterActivity reg = open(login, RegisterActivity.class);
        // Each empty field gets its own toast, checked in form order: phone, code, password,
        // confirmation, then a mismatch.
        click(reg, R.id.tvRFinish);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        set(reg, R.id.editRTel, PHONE);
        click(reg, R.id.tvRFinish);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click(reg, R.id.tvRGetCode);
        waitUntil(() -> server.lastCode(PHONE) != null);
        // Requesting a code starts a countdown on the button: 90s at once, then 89s after one
        // second of looper time.
        assertEquals("90s", text(reg, R.id.tvRGetCode));
        shadowOf(reg.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("89s", text(reg, R.id.tvRGetCode));
        set(reg, R.id.editRCode, server.lastCode(PHONE));
        click(reg, R.id.tvRFinish);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        set(reg, R.id.editRPwd, PWD);
        click(reg, R.id.tvRFinish);
        assertEquals("确认密码不能为空", ShadowToast.getTextOfLatestToast());
        set(reg, R.id.editRConfirmPwd, "other");
        click(reg, R.id.tvRFinish);
        assertEquals("密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        set(reg, R.id.editRConfirmPwd, PWD);
        click(reg, R.id.tvRFinish);
        // A successful register opens LoginActivity, finishes itself and leaves a "userkey" saved.
        open(reg, LoginActivity.class);
        assertTrue(reg.isFinishing());
        assertFalse(pref("userkey").isEmpty());
    }

    @Test
    public void registerCodeRequestToasts360And302() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        set(reg, R.id.editRTel, "1380000");
        // Seven digits fail the phone check with text_error_telephone.
        click(reg, R.id.tvRGetCode);
        toast(reg.getString(R.string.text_error_telephone));
        // 95 s of looper time is past the 90 s countdown, so the button shows its starting label
        // again.
        shadowOf(reg.getMainLooper()).idleFor(Duration.ofSeconds(95));
        assertEquals(reg.getString(R.string.text_get_verification_code), text(reg, R.id.tvRGetCode));
        set(reg, R.id.editRTel, PHONE);
        click(reg, R.id.tvRGetCode);
        waitUntil(() -> server.lastCode(PHONE) != null);
        shadowOf(reg.getMainLooper()).idleFor(Duration.ofSeconds(95));
        // A second request right after a code was issued is refused with text_get_code_over_used,
        // even after 95 s of looper time; the other tests get a new code only after
        // server.ageCode(PHONE, 61_000).
        click(reg, R.id.tvRGetCode);
        toast(reg.getString(R.string.text_get_code_over_used));
    }

    @Test
    public void registerResultToasts306305520304() throws Exception {
        register(PHONE);
        String used = server.lastCode(PHONE);
        // PHONE is already registered, so every attempt below fails and the screen stays open.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        set(reg, R.id.editRTel, PHONE, R.id.editRCode, "0", R.id.editRPwd, PWD, R.id.editRConfirmPwd, PWD);
        click(reg, R.id.tvRFinish);
        // Code "0" gives text_code_error; the code that register spent gives text_code_used.
        toast(reg.getString(R.string.text_code_error));
        set(reg, R.id.editRCode, used);
        click(reg, R.id.tvRFinish);
        toast(reg.getString(R.string.text_code_used));
        // After ageCode with 61_000 a fresh code is issued, yet using it still fails with
        // text_username_existed because PHONE has an account. After 601_000 the same code gives
        // text_code_expired.
        server.ageCode(PHONE, 61_000);
        click(reg, R.id.tvRGetCode);
        waitUntil(() -> !used.equals(server.lastCode(PHONE)));
        set(reg, R.id.editRCode, server.lastCode(PHONE));
        click(reg, R.id.tvRFinish);
        toast(reg.getString(R.string.text_username_existed));
        server.ageCode(PHONE, 601_000);
        click(reg, R.id.tvRFinish);
        toast(reg.getString(R.string.text_code_expired));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void loginFromMyPageThenQuitLogsInAsTheGuestAgain() throws Exception {
        register(PHONE);
        String phoneGui = pref("gui");
        ActivityController<MyActivity> page = Robolectric.buildActivity(MyActivity.class).setup();
        MyActivity my = page.get();
        click(my, R.id.layoutMyLogin);
        LoginActivity login = open(my, LoginActivity.class);
        set(login, R.id.editTelAccount, PHONE, R.id.editPwd, PWD);
        click(login, R.id.tvLogin);
        waitUntil(login::isFinishing);
        // Hands the intent that login started back to the existing My page through newIntent,
        // which the assertions below show refreshes its account views.
        page.newIntent(next(login, MyActivity.class));
        assertEquals(1, SharedPrefs.get(app, "s", 0));
        assertEquals(PHONE, pref("t"));
        assertEquals(SignUtils.sign(PWD), pref("p")); // the password itself is not kept
        assertEquals(my.getString(R.string.text_current_account, PHONE), text(my, R.id.tvCurAccount));
        assertEquals(my.getString(R.string.text_current_uid, phoneGui), text(my, R.id.tvCurUID));
        assertEquals(View.INVISIBLE, my.findViewById(R.id.layoutMyLogin).getVisibility());
        assertEquals(View.VISIBLE, my.findViewById(R.id.layoutMyLogged).getVisibility());

        click(my, R.id.layoutMyLogged);
        // Tapping the logged-in row opens LoginActivity in its logged-in form, showing the current
        // account.
        LoginActivity out = open(my, LoginActivity.class);
        assertEquals(PHONE, text(out, R.id.tvLoginAccountR));
        click(out, R.id.tvQuitLogin);
        // Quit asks for confirmation in a popup. Confirming logs the phone account out, and a new
        // guest "gui" replaces the phone one.
        popup().getContentView().findViewById(R.id.popConfirm).performClick();
        waitUntil(() -> !phoneGui.equals(pref("gui")));
        assertEquals(0, SharedPrefs.get(app, "s", 0));
        assertEquals("", pref("t"));
        // Back from the login screen returns to the My page, which then shows the login row again.
        out.onBackPressed();
        page.newIntent(next(out, MyActivity.class));
        assertEquals(View.VISIBLE, my.findViewById(R.id.layoutMyLogin).getVisibility());
        assertEquals(View.INVISIBLE, my.findViewById(R.id.layoutMyLogged).getVisibility());
    }

    @Test
    public void loginToastsEmptyFieldsAnd504506360() throws Exception {
        register(PHONE);
        // The "from" extra 6 is the same value logIn passes; there, a successful login opens
        // MyActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("from", 6)).setup().get();
        click(login, R.id.tvLogin);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        set(login, R.id.editTelAccount, PHONE);
        click(login, R.id.tvLogin);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        set(login, R.id.editPwd, "wrong");
        click(login, R.id.tvLogin);
        // A wrong password, an unknown phone and a three-digit phone each get their own toast, and
        // "s" stays 0 throughout.
        toast(login.getString(R.string.text_error_username_or_pwd));
        set(login, R.id.editTelAccount, "13800000009");
        click(login, R.id.tvLogin);
        toast(login.getString(R.string.text_username_not_existed));
        set(login, R.id.editTelAccount, "138");
        click(login, R.id.tvLogin);
        toast(login.getString(R.string.text_error_telephone));
        assertEquals(0, SharedPrefs.get(app, "s", 0));
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        register(PHONE);
        // server.ageCode with 61_000 lets the reset screen get a new code, which waitUntil detects
        // as a changed lastCode.
        server.ageCode(PHONE, 61_000);
        String used = server.lastCode(PHONE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvForgetPwd);
        ResetPwdActivity reset = open(login, ResetPwdActivity.class);
        set(reset, R.id.editRPTel, PHONE);
        click(reset, R.id.tvRPGetCode);
        waitUntil(() -> !used.equals(server.lastCode(PHONE)));
        set(reset, R.id.editRPNewPwd, "newpass", R.id.editRPConfirmPwd, "newpass", R.id.editRPCode, server.lastCode(PHONE));
        click(reset, R.id.tvRPConfirm);
        // Success is shown in a popup, and its neutral button closes the reset screen.
        expectPopup(reset.getString(R.string.text_reset_pwd_success)).findViewById(R.id.popMNNeutral).performClick();
        assertTrue(reset.isFinishing());
        // Logging in with the new password proves the reset reached the server.
        logIn(PHONE, "newpass");
    }

    @Test
    public void resetPasswordErrorPopupsKeepTheScreenOpen() throws Exception {
        register(PHONE);
        String used = server.lastCode(PHONE);
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        set(reset, R.id.editRPNewPwd, PWD, R.id.editRPConfirmPwd, PWD);
        // Each row holds a phone and a code, paired by index with the expected popup; row 1,
        // {"13800000009", "0"}, gives text_username_not_existed.
        String[][] steps = {{"138", "0"}, {"13800000009", "0"}, {PHONE, "0"}, {PHONE, used}};
        int[] popups = {R.string.text_error_telephone, R.string.text_username_not_existed, R.string.text_code_error,
                R.string.text_code_used};
        for (int i = 0; i < steps.length; i++) {
            set(reset, R.id.editRPTel, steps[i][0], R.id.editRPCode, steps[i][1]);
            click(reset, R.id.tvRPConfirm);
            // Dismissing every error popup must leave the screen open, so the next row runs on the
            // same form.
            expectPopup(reset.getString(popups[i])).findViewById(R.id.popMNNeutral).performClick();
            assertFalse(reset.isFinishing());
        }
        server.ageCode(PHONE, 61_000);
        click(reset, R.id.tvRPGetCode);
        waitUntil(() -> !used.equals(server.lastCode(PHONE)));
        // 601_000 makes the new code expire before it is used, which gives text_code_expired.
        server.ageCode(PHONE, 601_000);
        set(reset, R.id.editRPCode, server.lastCode(PHONE));
        click(reset, R.id.tvRPConfirm);
        expectPopup(reset.getString(R.string.text_code_expired)).findViewById(R.id.popMNNeutral).performClick();
        assertFalse(reset.isFinishing());
    }

    @Test
    public void dataFillingChecksSavesAndLoadsTheProfile() throws Exception {
        register(PHONE);
        logIn(PHONE, PWD);
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        click(my, R.id.layoutDataFilling);
        DataFillingActivity df = open(my, DataFillingActivity.class);
        // Waits until the screen has set phoneNum before touching the form.
        waitUntil(() -> df.phoneNum != null);
        // DatePicker months count from 0, so 2 means March; the check below reads getMonth the
        // same way and expects 2.
        df.birthdatePicker.updateDate(1991, 2, 5);
        String[] toasts = {"请填写姓名", "请选择性别", "请填写地区", "请填写联系电话", "请填写联系地址"};
        Runnable[] fills = {() -> set(df, R.id.editName, "张三"), () -> click(df, R.id.rbMale),
                () -> set(df, R.id.editRegion, "北京 朝阳"),
                () -> set(df, R.id.editContactPhone, "13900000002"), () -> set(df, R.id.editContactAdd, "长安街1号&2")};
        // Each confirm shows the toast for the first empty field, then the loop fills that field,
        // so the sixth confirm after the loop saves.
        for (int i = 0; i < toasts.length; i++) {
            click(df, R.id.tvDFConfirm);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            fills[i].run();
        }
        click(df, R.id.tvDFConfirm);
        waitUntil(df::isFinishing);

        click(my, R.id.layoutDataFilling);
        DataFillingActivity again = open(my, DataFillingActivity.class);
        // The reopened screen loads the saved profile, so the name is polled until it appears.
        waitUntil(() -> "张三".equals(text(again, R.id.editName)));
        assertTrue(((CompoundButton) again.findViewById(R.id.rbMale)).isChecked());
        DatePicker date = again.findViewById(R.id.dateBirthdate);
        assertEquals("1991/2/5", date.getYear() + "/" + date.getMonth() + "/" + date.getDayOfMonth());
        assertEquals("北京 朝阳", text(again, R.id.editRegion));
        assertEquals("13900000002", text(again, R.id.editContactPhone));
        // The "&" in the address must survive the save and the reload unchanged.
        assertEquals("长安街1号&2", text(again, R.id.editContactAdd));

        // An invalid "userkey" makes the save fail with a toast and keeps the screen open.
        SharedPrefs.put(again, "userkey", "expired");
        click(again, R.id.tvDFConfirm);
        toast("修改失败，请稍后重试");
        assertFalse(again.isFinishing());
    }

    @Test
    public void attributeChoiceAndBackOpenTheMainScreen() throws Exception {
        // With "isfirstin" false, the splash goes straight to MainActivity.
        SharedPrefs.put(app, "isfirstin", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = open(splash, MainActivity.class);
        waitUntil(() -> !pref("userkey").isEmpty() && main.findViewById(R.id.tvSelectAttribute) != null);
        click(main, R.id.tvSelectAttribute);
        // Choosing an attribute from the main screen finishes MainActivity and starts
        // AttributeSelectActivity.
        assertTrue(main.isFinishing());
        Intent select = shadowOf(main).getNextStartedActivity();
        AttributeSelectActivity attr = Robolectric.buildActivity(AttributeSelectActivity.class, select).setup().get();
        click(attr, R.id.ivZhai);
        open(attr, MainActivity.class);
        // Picking ivZhai reports APIUserAttrTag1Update with AttrTag1=宅 and returns to
        // MainActivity.
        assertTrue(server.reports().stream().anyMatch(r -> r.startsWith("APIUserAttrTag1Update") && r.contains("AttrTag1=宅")));
        assertTrue(attr.isFinishing());
        AttributeSelectActivity back = Robolectric.buildActivity(AttributeSelectActivity.class, select).setup().get();
        // A Back key on a fresh attribute screen also starts MainActivity.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dataFillingAsksAGuestToLogInFirst() throws Exception {
        MyActivity guest = Robolectric.buildActivity(MyActivity.class).setup().get();
        click(guest, R.id.layoutDataFilling);
        assertEquals("请登录后再填写资料", ShadowToast.getTextOfLatestToast());
        // No intent is started for a guest; the toast is the only result.
        assertNull(shadowOf(guest).getNextStartedActivity());
    }

    /** Registers phone with PWD on the register screen. */
    private void register(String phone) throws Exception {
        // After it returns, "userkey" and "gui" belong to the phone account, and
        // server.lastCode(phone) is the code it spent.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        set(reg, R.id.editRTel, phone);
        click(reg, R.id.tvRGetCode);
        waitUntil(() -> server.lastCode(phone) != null);
        set(reg, R.id.editRCode, server.lastCode(phone), R.id.editRPwd, PWD, R.id.editRConfirmPwd, PWD);
        click(reg, R.id.tvRFinish);
        waitUntil(reg::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs in on the login screen as the My page opens it. */
    private void logIn(String phone, String pwd) throws Exception {
        // Because it asserts MyActivity as the next screen and "s" equal to 1, a failed login
        // stops the calling test here.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("from", 6)).setup().get();
        set(login, R.id.editTelAccount, phone, R.id.editPwd, pwd);
        click(login, R.id.tvLogin);
        waitUntil(login::isFinishing);
        assertEquals(MyActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, SharedPrefs.get(app, "s", 0));
    }

    /** Waits for the screen from started and starts it with the intent it sent. */
    private <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // peekNextStartedActivity waits without taking the intent off the queue, so the intent is
        // still there when the screen is built from it.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(type, next(from, type)).setup().get();
    }

    /** Waits for a showing popup with this message and returns its content. */
    private View expectPopup(String text) throws Exception {
        // Polls popup() until a showing window's popMNMsg text equals text; the content is
        // returned so the caller can press popMNNeutral.
        waitUntil(() -> {
            PopupWindow p = popup();
            return p != null && p.isShowing() && text.equals(text(p.getContentView(), R.id.popMNMsg));
        });
        return popup().getContentView();
    }

    private String pref(String key) {
        // Missing keys read as "", which the waitUntil checks on "userkey" and "gui" depend on.
        return (String) SharedPrefs.get(app, key, "");
    }

    private static void set(Activity a, Object... idsAndTexts) {
        // Arguments alternate id and text, e.g. set(a, R.id.editPwd, "x", R.id.editName, "y"); an
        // odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < idsAndTexts.length; i += 2)
            ((TextView) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper, so a toast shown at once can
        // be read straight away; server replies still need waitUntil.
        shadowOf(a.getMainLooper()).idle();
    }

}
