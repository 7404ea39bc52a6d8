/*
 * Settings screen where each row opens another screen. onCreateView registers the fragment as the
 * click listener for nine views, and onClick routes on the view id. Most rows start an app
 * activity by explicit class. The alarm and feedback rows use implicit intents wrapped in
 * try/catch, so a missing handler does not crash the app.
 */
package com.drarebex.food.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarebex.food.CagActivity;
import com.drarebex.food.DevicesActivity;
import com.drarebex.food.GoalsActivity;
import com.drarebex.food.HelpActivity;
import com.drarebex.food.PrivacyActivity;
import com.drarebex.food.R;
import com.drarebex.food.UpdateActivity;
import com.drarebex.food.UsersActivity;
import com.drarebex.food.application.MyApp;
import com.util.Toast.ToastUtil;

/**
 * 设置Fragment
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    private Activity activity;
    private View settingLayout;

    private MyApp myApp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        settingLayout = inflater.inflate(R.layout.layout_setting, container, false);
        activity = getActivity();

        myApp = (MyApp) activity.getApplication();

        settingLayout.findViewById(R.id.user).setOnClickListener(this);
        settingLayout.findViewById(R.id.myDevice).setOnClickListener(this);
        settingLayout.findViewById(R.id.target).setOnClickListener(this);
        settingLayout.findViewById(R.id.alarmClock).setOnClickListener(this);
        settingLayout.findViewById(R.id.softwareInfo).setOnClickListener(this);
        settingLayout.findViewById(R.id.updateExamine).setOnClickListener(this);
        settingLayout.findViewById(R.id.feedback).setOnClickListener(this);
        settingLayout.findViewById(R.id.privacy).setOnClickListener(this);
        settingLayout.findViewById(R.id.database).setOnClickListener(this);

        return settingLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user:
                Intent intent = new Intent();
                intent.setClass(activity, UsersActivity.class);
                // Started through the host activity rather than the fragment, so the result with
                // request code 0x000f arrives in the activity's onActivityResult, not in this
                // fragment.
                activity.startActivityForResult(intent, 0x000f);
                break;
            case R.id.myDevice:
                // The switch body is one scope, so this case reuses the intent variable declared
                // in the first case. It has to assign it first, because jumping here skips that
                // initialiser.
                intent = new Intent();
                intent.setClass(activity, DevicesActivity.class);
                startActivity(intent);
                break;
            case R.id.target:
                intent = new Intent();
                intent.setClass(activity, GoalsActivity.class);
                startActivity(intent);
                break;
            case R.id.alarmClock:
                // Implicit intent. On a device without an alarm app the tap does nothing.
                Intent alarmClockIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
                try {
                    startActivity(alarmClockIntent);
                } catch (ActivityNotFoundException ignored) {
                }
                break;
            case R.id.softwareInfo:
                intent = new Intent();
                intent.setClass(activity, HelpActivity.class);
                startActivity(intent);
                break;
            case R.id.updateExamine:
                intent = new Intent();
                intent.setClass(activity, UpdateActivity.class);
                startActivity(intent);
                break;
            case R.id.feedback:
                try {
                    // A mailto: intent with a subject and an empty body. Only an email app can
                    // handle ACTION_SENDTO with that scheme.
                    Intent data = new Intent(Intent.ACTION_SENDTO);
                    data.setData(Uri.parse("mailto:developers@vendor.example"));
                    data.putExtra(Intent.EXTRA_SUBJECT, "FeedBack");
                    data.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(data);
                } catch (Exception e) {
                    // Any failure to start a mail app ends here, and the toast gives the address
                    // to write to by hand.
                    ToastUtil.showToast(getActivity(), "The APP for sending mail could not be found.The Email Address is feedback@vendor.example");
                }
                break;
            case R.id.privacy:
                intent = new Intent();
                intent.setClass(activity, PrivacyActivity.class);
                startActivity(intent);
                break;
            case R.id.database:
                // The switch has no default case, so a click on any unregistered id does nothing.
                startActivity(new Intent(activity, CagActivity.class));
                break;
        }
    }

}
