/*
 * Checks that the splash screen, once two seconds of main-looper time have passed, finishes and
 * starts the login screen. It then checks that the login screen, built from that same intent,
 * shows its account field, password field and sign-in button.
 */
package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welvolio.aytPresident.activity.LoginAct;
import com.welvolio.aytPresident.activity.WelcomeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The launcher's splash ends on the login screen. */
@RunWith(AppRunner.class)
public class WelcomeTest {

    @Test
    public void splashEndsOnLoginWithFieldsAndButton() {
        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().visible().get();
        // idleFor moves the main looper's clock forward two seconds and runs any work posted to
        // run within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());

        LoginAct login = Robolectric.buildActivity(LoginAct.class, next).setup().visible().get();
        for (int id : new int[] {R.id.login_et_sign_in_account, R.id.login_et_sign_in_pwd, R.id.login_btn_sign_in}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
    }
}
