/*
 * Lets the user turn seven flags on or off with switches. The flags are static fields in MyApp and
 * read elsewhere in the app. onCreate copies each flag into its switch and only then attaches the
 * listeners. A switch change updates its MyApp flag and writes it as a boolean into the "sp"
 * preferences under a short key. Tapping a row layout flips its switch, which then goes through
 * the same change path.
 */
package com.drarebex.food;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.drarebex.food.application.MyApp;
import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;

public class CagActivity extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private zdyActionBar zdyActionBar;
    private Switch iv_US, iv_UK, iv_SD, iv_DM, iv_FR, iv_CN, iv_IT;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cag);
        zdyActionBar = (zdyActionBar) findViewById(R.id.actionbar);
        zdyActionBar.setHomeAction(new OnBackAction(CagActivity.this, R.mipmap.icon_back, 0));
        iv_US = (Switch) findViewById(R.id.iv_us);
        iv_UK = (Switch) findViewById(R.id.iv_uk);
        iv_SD = (Switch) findViewById(R.id.iv_sd);
        iv_DM = (Switch) findViewById(R.id.iv_dm);
        iv_FR = (Switch) findViewById(R.id.iv_fr);
        iv_CN = (Switch) findViewById(R.id.iv_cn);
        iv_IT = (Switch) findViewById(R.id.iv_it);
        // Each switch starts from the current MyApp flag and not from the stored preference.
        if (MyApp.isUS) {
            iv_US.setChecked(true);
        } else {
            iv_US.setChecked(false);
        }
        if (MyApp.isUK) {
            iv_UK.setChecked(true);
        } else {
            iv_UK.setChecked(false);
        }
        if (MyApp.isSD) {
            iv_SD.setChecked(true);
        } else {
            iv_SD.setChecked(false);
        }
        if (MyApp.isDM) {
            iv_DM.setChecked(true);
        } else {
            iv_DM.setChecked(false);
        }
        if (MyApp.isFR) {
            iv_FR.setChecked(true);
        } else {
            iv_FR.setChecked(false);
        }
        if (MyApp.isCN) {
            iv_CN.setChecked(true);
        } else {
            iv_CN.setChecked(false);
        }
        if (MyApp.isIT) {
            iv_IT.setChecked(true);
        } else {
            iv_IT.setChecked(false);
        }

        // Listeners are attached only after the initial setChecked calls, so restoring the state
        // does not fire onCheckedChanged or rewrite the preferences.
        iv_US.setOnCheckedChangeListener(this);
        iv_UK.setOnCheckedChangeListener(this);
        iv_SD.setOnCheckedChangeListener(this);
        iv_DM.setOnCheckedChangeListener(this);
        iv_FR.setOnCheckedChangeListener(this);
        iv_CN.setOnCheckedChangeListener(this);
        iv_IT.setOnCheckedChangeListener(this);
        findViewById(R.id.ly_us).setOnClickListener(this);
        findViewById(R.id.ly_uk).setOnClickListener(this);
        findViewById(R.id.ly_sd).setOnClickListener(this);
        findViewById(R.id.ly_dm).setOnClickListener(this);
        findViewById(R.id.ly_fr).setOnClickListener(this);
        findViewById(R.id.ly_cn).setOnClickListener(this);
        findViewById(R.id.ly_it).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Stays empty for an unknown id, and save then skips writing.
        String cnt = "";
        switch (button.getId()) {
            case R.id.iv_cn:
                MyApp.isCN = isChecked;
                cnt = "CN";
                break;
            case R.id.iv_dm:
                MyApp.isDM = isChecked;
                cnt = "DM";
                break;
            case R.id.iv_fr:
                MyApp.isFR = isChecked;
                cnt = "FR";
                break;
            case R.id.iv_it:
                MyApp.isIT = isChecked;
                cnt = "IT";
                break;
            case R.id.iv_sd:
                MyApp.isSD = isChecked;
                cnt = "SD";
                break;
            case R.id.iv_uk:
                MyApp.isUK = isChecked;
                cnt = "UK";
                break;
            case R.id.iv_us:
                MyApp.isUS = isChecked;
                cnt = "US";
                break;
        }
        // The static flag is already updated when this runs, so later code in the app sees the new
        // value even if the write fails.
        save(cnt, isChecked);
    }

    /**
     * Writes one boolean under the given key with a synchronous commit. An empty key writes
     * nothing.
     */
    private void save(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor sp = getSharedPreferences("sp", MODE_PRIVATE).edit();
            sp.putBoolean(key, value);
            sp.commit();
        }

    }

    /**
     * A row tap always flips its switch, and setChecked fires onCheckedChanged. The row and the
     * switch thus update the flag and the preference through one path.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_us:
                iv_US.setChecked(!iv_US.isChecked());
                break;
            case R.id.ly_uk:
                iv_UK.setChecked(!iv_UK.isChecked());
                break;
            case R.id.ly_sd:
                iv_SD.setChecked(!iv_SD.isChecked());
                break;
            case R.id.ly_dm:
                iv_DM.setChecked(!iv_DM.isChecked());
                break;
            case R.id.ly_fr:
                iv_FR.setChecked(!iv_FR.isChecked());
                break;
            case R.id.ly_cn:
                iv_CN.setChecked(!iv_CN.isChecked());
                break;
            case R.id.ly_it:
                iv_IT.setChecked(!iv_IT.isChecked());
                break;
        }
    }
}
