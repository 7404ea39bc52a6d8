package com.drarebex.food;

import android.app.Activity;
import android.os.Bundle;

import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;

/**
 * Shows the privacy page: what the app keeps, all of it in its own database on the phone.
 */
public class PrivacyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		init();
	}

	private void init() {
		zdyActionBar actionbar = (zdyActionBar) findViewById(R.id.actionbar);
		actionbar.setTitle(R.string.setting_privacy);
		actionbar.setHomeAction(new OnBackAction(this, R.mipmap.icon_back, 0));
	}
}
