/*
 * Entry screen offering two routes, the login form and the registration screen, each started as a
 * new activity without finishing this one.
 */
package com.garmetor.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class LoginActivity extends Activity {
    /**
     * The non-generic form that the generated _ classes' HasViews.findViewById implements.
     */
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Has an empty body; it is called once the buttons are wired.
     */
    void initViews() {

    }

    void openRegister(View view) {
        startActivity(new Intent(this, RegisterActivity_.class));
    }

    void openLoginForm() {
        startActivity(new Intent(this, LoginFormActivity_.class));
    }
}
