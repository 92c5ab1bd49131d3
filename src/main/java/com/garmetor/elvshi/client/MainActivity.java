/*
 * Splash screen: one second after creation a handler message opens the home screen when
 * AppGlobal.mUser is set, otherwise the login form, and the splash then finishes.
 */
package com.garmetor.elvshi.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.ui.activity.HomeActivity_;
import com.garmetor.elvshi.client.ui.activity.account.LoginFormActivity_;

public class MainActivity extends Activity {

	private SplashHandler splashHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		splashHandler = new SplashHandler();
		scheduleSplash();
	}

	private void scheduleSplash() {
		// Code 1 is the only message code handleMessage acts on.
		splashHandler.sendEmptyMessageDelayed(1, 1000);
	}

	private class SplashHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Skips routing if the splash is already finishing, for example after the back key was
			// pressed during the delay.
			if (msg.what == 1 && !isFinishing()) {
				Intent intent;
				if (AppGlobal.mUser != null) {
					intent = new Intent(MainActivity.this, HomeActivity_.class);
				} else {
					intent = new Intent(MainActivity.this, LoginFormActivity_.class);
				}
				startActivity(intent);
				finish();
			}
		}
	}

}
