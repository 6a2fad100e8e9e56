/*
 * Covers the registration and password-recovery screens, both of which need an SMS code. Tapping
 * the code button sends the phone number; the test reads the code back from server.codes under
 * that number and the resulting account from server.users. While the button shows its seconds
 * countdown, a second tap sends nothing. The rules test feeds failing input in order and shows
 * that every local check runs before any request, and that only the server decides whether a code
 * is right.
 */
package com.ixmenix.rninstallhelper.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixmenix.rninstallhelper.R;
import com.ixmenix.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends AppTest {

    /**
     * Phone number used for a new registration; server.codes is read under this key.
     */
    private static final String NEW_TEL = "13900000009";

    /**
     * Fills every field except the phone. The name is fixed so the new entry can be found in
     * server.users.
     */
    private void fill(RegisteredActivity screen, String code, String password, String confirm) {
        type(screen, R.id.et_code, code);
        type(screen, R.id.et_user, "王师傅");
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_confirmPassword, confirm);
    }

    @Test
    public void registerWithTheCodeTheServerSent() {
        RegisteredActivity screen = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        type(screen, R.id.et_tel, NEW_TEL);
        click(screen, R.id.tv_code);
        waitForToast("短信验证码已发送，请注意查收！");
        TextView code = screen.findViewById(R.id.tv_code);
        // After sending, the button text turns into a countdown of whole seconds followed by "s".
        assertTrue(code.getText().toString().matches("\\d+s"));
        click(screen, R.id.tv_code);
        // The tap during the countdown adds no request, so only the send request is recorded.
        assertEquals(1, server.requests.size());

        fill(screen, server.codes.get(NEW_TEL), "654321", "654321");
        click(screen, R.id.btn_registered);
        waitForToast("注册成功");
        assertTrue(screen.isFinishing());
        // The newly registered user is the last entry in server.users.
        assertEquals("王师傅", server.users.get(server.users.size() - 1).get("UserName").getAsString());
    }

    @Test
    public void registerRules() {
        RegisteredActivity screen = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        click(screen, R.id.tv_code);
        waitForToast("请输入手机号");
        // Ten digits gives the 11-digit hint, both for the code button and for the register
        // button.
        type(screen, R.id.et_tel, "1390000000");
        click(screen, R.id.tv_code);
        waitForToast("请输入11位手机号");
        click(screen, R.id.btn_registered);
        waitForToast("请输入11位手机号");
        type(screen, R.id.et_tel, NEW_TEL);
        click(screen, R.id.btn_registered);
        waitForToast("请输入验证码");
        // The passwords differ, so the screen stops before the code "123456" is ever checked; no
        // request has been sent.
        fill(screen, "123456", "654321", "654320");
        click(screen, R.id.btn_registered);
        waitForToast("两次输入的密码不一致");
        assertTrue(server.requests.isEmpty());

        // This input passes every local check; the server rejects the code, and the screen stays
        // open.
        fill(screen, "000000", "654321", "654321");
        click(screen, R.id.btn_registered);
        waitForToast("验证码错误");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void findPasswordWithTheCodeTheServerSent() {
        FindPasswordActivity screen = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(screen, R.id.et_userName, INSTALLER);
        click(screen, R.id.tv_code);
        waitForToast("短信验证码已发送，请注意查收！");
        type(screen, R.id.et_code, server.codes.get(INSTALLER));
        type(screen, R.id.et_password, "abcdef");
        type(screen, R.id.et_confirmPassword, "abcdef");
        click(screen, R.id.btn_yes);
        waitForToast("找回密码成功");
        assertTrue(screen.isFinishing());
        // The new password is read back from the first user entry, which this test uses as the
        // INSTALLER account.
        assertEquals("abcdef", server.users.get(0).get("Password").getAsString());
    }
}
