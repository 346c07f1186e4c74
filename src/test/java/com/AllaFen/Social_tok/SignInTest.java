/*
 * Robolectric test of the account flow. A user registers through the Register screen and the saved
 * session is then cleared. SignUpActivity rejects a wrong password with the server's message and
 * accepts the right one. Jobs.alertAfter returns the SweetAlertDialog a click raises, and the
 * login state the assertions read lives in Utility's shared preferences.
 */
package com.AllaFen.Social_tok;

import android.content.Intent;
import android.content.SharedPreferences;

import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Activities.Register;
import com.AllaFen.Social_tok.Activities.SignUpActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.AllaFen.Social_tok.Jobs.alertAfter;
import static com.AllaFen.Social_tok.Jobs.type;
import static com.AllaFen.Social_tok.Jobs.content;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void userRegisteredOnRegisterScreenSignsInAndWrongPasswordShowsServerMessage() throws Exception {
        String email = Jobs.email();
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        type(register, R.id.et_first_name, "Signer");
        type(register, R.id.et_mobileNo, "5550101");
        type(register, R.id.et_email, email);
        type(register, R.id.et_password, "right1");
        type(register, R.id.et_confirm_password, "right1");
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, alertAfter(() -> register.findViewById(R.id.btn_register).performClick()).getAlertType());
        // The id saved at registration is read before the preferences are wiped, so the later
        // sign-in can be checked to store the same id. commit finishes the clearing synchronously
        // before the sign-in screen is built.
        SharedPreferences prefs = Utility.userSharedPreference(register);
        String registeredId = prefs.getString("id", "");
        prefs.edit().clear().commit();

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.et_email, email);
        type(signUp, R.id.et_password, "wrong1");
        SweetAlertDialog error = alertAfter(() -> signUp.findViewById(R.id.btn_login).performClick());
        assertEquals(SweetAlertDialog.ERROR_TYPE, error.getAlertType());
        assertEquals("Invalid email or password", content(error));
        // A failed sign-in must leave no logged-in state behind.
        assertTrue(!Utility.isLogin(signUp));

        // The same screen is reused: only the password changes, and the email typed earlier stays
        // in its field.
        type(signUp, R.id.et_password, "right1");
        SweetAlertDialog ok = alertAfter(() -> signUp.findViewById(R.id.btn_login).performClick());
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, ok.getAlertType());
        assertEquals(registeredId, Utility.getLoginId(signUp));
        assertTrue(Utility.isLogin(signUp));
        // The move to MainActivity happens only when the success dialog is confirmed, so the
        // started intent is read after this click.
        ok.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
