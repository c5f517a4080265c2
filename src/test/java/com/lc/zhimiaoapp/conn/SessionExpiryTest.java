/*
 * Checks that a code-300 answer to the main screen's car_num request shows a dialog tagged
 * "logout" with the server message as a toast. The same answer must wipe the stored token and
 * login flag. Confirming the dialog must then open the login screen with no extras and finish the
 * main screen.
 */
package com.lc.zhimiaoapp.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lc.zhimiaoapp.AppTest;
import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.activity.LoginRegisterActivity;
import com.lc.zhimiaoapp.activity.NavigationActivity;
import com.lc.zhimiaoapp.dialog.LogoutFragmentDialog;

import org.junit.Test;

/** J11: a code-300 answer to any request ends the login and asks, on the top screen, to log in again. */
public class SessionExpiryTest extends AppTest {
    @Test
    public void code300ClearsTheLoginAndTheDialogLeadsToLogin() {
        logIn();
        // The answer is written out in full so that it carries code 300 with its own message.
        answer("index/car_num", "{\"code\":300,\"msg\":\"用户身份过期请重新登录\"}");
        NavigationActivity main = start(NavigationActivity.class);
        // The dialog appears only after the request returns, so the test polls the fragment
        // manager for the tag instead of reading it at once.
        waitFor("logout dialog", () -> main.getFragmentManager().findFragmentByTag("logout") != null);
        LogoutFragmentDialog dialog = (LogoutFragmentDialog) main.getFragmentManager().findFragmentByTag("logout");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("用户身份过期请重新登录", toast());
        assertEquals("", BaseApplication.BasePreferences.readToken());
        assertFalse(BaseApplication.BasePreferences.getIsLogin());

        dialog.getDialog().findViewById(R.id.tv_determine).performClick();
        idle();
        Intent login = nextStarted(main);
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertNull(login.getExtras());
        assertTrue(main.isFinishing());
    }
}
