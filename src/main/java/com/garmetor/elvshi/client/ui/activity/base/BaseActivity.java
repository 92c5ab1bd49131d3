/*
 * Gives the app's screens one shared progress dialog, one re-login dialog and logout handling. On
 * each resume it checks the in-memory user in AppGlobal. With no user it shows the re-login
 * dialog; otherwise it registers a LogoutSubscriber on the default EventBus, which onPause
 * unregisters again, so a LogoutEvent reaches only a resumed screen. The dialog's re-login button
 * calls logout, which clears the user data and restarts the task at the login form.
 */
package com.garmetor.elvshi.client.ui.activity.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.util.AppUtils;
import com.garmetor.elvshi.client.util.PrefsUtil;
import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.pojo.event.LogoutEvent;
import com.garmetor.elvshi.client.ui.activity.account.LoginFormActivity_;
import com.garmetor.elvshi.client.ui.activity.other.WebActivity_;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {
    /**
     * The non-generic form that the generated _ classes' HasViews.findViewById implements.
     */
    public View findViewById(int id) {
        // Delegates straight to the activity's own lookup, which returns null when no view in the
        // content has that id.
        return super.findViewById(id);
    }

    /**
     * Non-null only between showLoading and hideLoading; hideLoading puts it back to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Never reset once created, so each activity instance builds the re-login dialog at most once.
     */
    private AlertDialog reloginDialog;
    /**
     * Built in onCreate and reused for every register and unregister pair.
     */
    private LogoutSubscriber logoutSubscriber;

    protected void openWeb(String url) {
        Intent intent = new Intent(this, WebActivity_.class);
        // The web screen receives the address under the extra key "url".
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public boolean isLoading() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void showLoading() {
        // A dialog that is still showing is kept, so repeated calls during one load don't stack
        // dialogs; one dismissed some other way gets replaced.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog =
                    AppUtils.showProgressDialog(this, R.string.wait_loading);
        }
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.cancel();
            // Clearing the field makes isLoading report false and lets the next showLoading build
            // a new dialog; with nothing shown the call does nothing.
            progressDialog = null;
        }
    }

    public void showReloginDialog() {
        // Stops a later LogoutEvent or resume from stacking a second dialog.
        if (reloginDialog != null) {
            return;
        }
        // Not cancelable, so back and outside taps can't close it; the re-login button is the only
        // way out.
        reloginDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.notice)
                .setMessage(R.string.relogin_message)
                .setCancelable(false)
                .setPositiveButton(R.string.relogin, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                })
                .show();
    }

    protected void logout() {
        // The in-memory user and the stored user are cleared before the login screen opens.
        AppGlobal.mUser = null;
        PrefsUtil.saveUser(this, "");
        PrefsUtil.saveLawfirmsJson(this, "");
        Intent intent = new Intent(this, LoginFormActivity_.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task, so back
        // from the login form cannot return to a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the subscriber exists before onResume registers it.
        logoutSubscriber = new LogoutSubscriber();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; a paused screen then gets no LogoutEvent.
        EventBus.getDefault().unregister(logoutSubscriber);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no user the subscriber is not registered, and the re-login dialog is shown instead.
        if (AppGlobal.mUser == null) {
            showReloginDialog();
        } else {
            EventBus.getDefault().register(logoutSubscriber);
        }
    }

    /**
     * An inner class, so its handler can reach the enclosing activity; MAIN delivers the event on
     * the UI thread, where the dialog must be built.
     */
    public class LogoutSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(LogoutEvent event) {
            showReloginDialog();
        }
    }
}
