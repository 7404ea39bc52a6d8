package com.drarebex.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.util.ActionBar.zdyActionBar;

/**
 * Says the device is paired. Going on opens AddUserActivity while no user is saved, else the tabs,
 * in a fresh task so that the pairing screens are left behind.
 */
public class DeviceSucActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_suc);
        ((zdyActionBar) findViewById(R.id.actionbar)).setTitle(getString(R.string.pair_suc));
        findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean noUser = getSharedPreferences("sp", MODE_PRIVATE).getInt("DefaultUserid", -1) == -1;
                Intent intent = new Intent(DeviceSucActivity.this, noUser ? AddUserActivity.class : TabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
