/*
 * Shows this app's versionName from the PackageManager in the versionNum view and gives the action
 * bar a back action.
 */
package com.drarebex.food;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;

public class UpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        try {
            // If the package lookup throws, the trace is printed and the rest of init is skipped,
            // which leaves the version text and the back action unset.
            init();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void init() throws PackageManager.NameNotFoundException {
        PackageManager manager = getPackageManager();
        PackageInfo info = manager.getPackageInfo(getPackageName(), 0); String version = info.versionName;
        TextView versionNum = (TextView) findViewById(R.id.versionNum);
        versionNum.setText(version);
        zdyActionBar actionbar = (zdyActionBar) findViewById(R.id.actionbar);
        actionbar.setHomeAction(new OnBackAction(this, R.mipmap.icon_back, 0));
    }
}
