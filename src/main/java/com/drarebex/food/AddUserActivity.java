/*
 * Collects a new user's profile from a form, checks it and stores it as a UserInfo through the
 * DAO, and sets it as the app's current user. Picker popups fill both the text views and the
 * shared user object, and addUser reads from both. Tapping the avatar asks for storage permission,
 * prepares a camera output uri and shows a photo menu. Camera or gallery results go to
 * CropActivity, and the cropped image is saved under files/img by setPicToView. The
 * "DefaultUserid" preference in "sp" decides where saving and back lead: while it is -1 this is a
 * first run, saving opens TabActivity and back asks before quitting.
 */
package com.drarebex.food;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.User_InfoDAO;
import com.drarebex.food.entity.UserInfo;
import com.drarebex.food.relative.PopWindow_Option;
import com.drarebex.food.util.EditInputUtils;
import com.drarebex.food.util.PageViews;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.util.ActionBar.zdyActionBar;
import com.util.Bitmap.BitmapUtil;
import com.util.Bitmap.Location;
import com.util.Bitmap.SelectPicPopupWindow;
import com.util.File.FileTools;
import com.util.MD5.MD5;
import com.util.Toast.ToastUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class AddUserActivity extends Activity implements View.OnClickListener {
    private final User_InfoDAO user_InfoDAO = DAOFactory.getUserInfoDAOInstance();
    private final PopupWindow pop = null;
    /**
     * The one UserInfo being built. It is handed to every picker popup, and addUser reads
     * birthdate, height, weight and sport mode from it rather than from the text views.
     */
    private final UserInfo user = new UserInfo();
    private EditText inputName;
    private TextView inputUnit;
    private EditText confirmPassword;
    private EditText inputPassowrd;
    private TextView inputSport;
    private TextView inputSex;
    private TextView inputWeight;
    private TextView inputHeight;
    private TextView selectBirthdate;
    private SelectPicPopupWindow menuWindow;
    private ImageView imgSelect;
    /**
     * Set only by saveBitmap. When non-null, addUser copies it into the head icon, replacing any
     * value setPicToView stored.
     */
    private String fileName;
    private String filePath;
    /**
     * Camera output target, set in the permission callback before the photo menu appears. It is
     * read again when the camera result (request 1) arrives, to start the crop.
     */
    private Uri photoUri = null;
    private ImageView sport_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        // setPicToView writes avatars into this directory, so it must exist first. mkdir creates
        // only this last level, under the app's files directory.
        String imgPath = this.getFilesDir().getPath() + "/img/";
        File filepath = new File(imgPath);
        if (!filepath.exists()) { // 如果文件夹不存在
            filepath.mkdir(); // 创建文件夹
        }
        // Keeps the keyboard closed when the form opens, so the pickers are not covered at start.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    /**
     * Binds the form views and sets the action bar back action. The name field gets the
     * EditInputUtils filter.
     */
    private void init() {
        imgSelect = (ImageView) findViewById(R.id.imgSelect);
        selectBirthdate = (TextView) findViewById(R.id.birthdate);
        inputName = (EditText) findViewById(R.id.name);
        inputHeight = (TextView) findViewById(R.id.height);
        inputUnit = (TextView) findViewById(R.id.unit);
        inputWeight = (TextView) findViewById(R.id.weight);
        sport_icon = (ImageView) findViewById(R.id.sport_icon);
        inputSport = (TextView) findViewById(R.id.sport);
        inputPassowrd = (EditText) findViewById(R.id.password);
        confirmPassword = (EditText) findViewById(R.id.conPassword);
        inputSex = (TextView) findViewById(R.id.sex);
        zdyActionBar actionBar = (zdyActionBar) findViewById(R.id.actionbar);
        actionBar.setHomeAction(new OnBackAction());
        EditInputUtils.setEditTextInhibitInputSpeChat(inputName);
    }

    /**
     * Runs only after addUser has validated and inserted. The preference is read before it is
     * overwritten, so the branch reflects the state before this user existed. With -1 this screen
     * finishes and TabActivity starts. Otherwise result code 15 goes back to the caller. In both
     * cases the new user's id then becomes the default, and commit writes it synchronously.
     */
    private void save() {
        if (addUser()) {
            SharedPreferences sp = this.getSharedPreferences("sp", MODE_PRIVATE);
            if (sp.getInt("DefaultUserid", -1) == -1) {
                finish();
                Intent intent = new Intent();
                intent.setClass(AddUserActivity.this, TabActivity.class);
                this.startActivity(intent);
            } else {
                setResult(15);
                this.onBackPressed();
            }
            SharedPreferences.Editor e = sp.edit();
            e.putInt("DefaultUserid", user.getId());
            e.commit();
        }

    }

    @Override
    public void onClick(View v) {
        // Each picker case hides the keyboard through this manager before it opens its popup.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.imgSelect:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘

                // A one-element array, because the anonymous consumer below may only capture
                // effectively final locals but has to change this flag.
                final boolean[] isPermission = {false};
                RxPermissions rxPermissions = new RxPermissions(this);
                // requestEach emits one Permission per requested name. Only one name is asked for
                // here, so accept runs once per click.
                rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            isPermission[0] = true;
                        }
                        if (permission.granted) {
                            // `permission.name` is granted !
                            if (isPermission[0]) {
                                try {
                                    // The camera writes into this fixed cache.jpg under
                                    // DrarebexTmp on external storage, so each new photo replaces
                                    // the last.
                                    File file = FileTools.getFileDirAndFileName(Environment.getExternalStorageDirectory().getPath() + "/DrarebexTmp", "cache.jpg");
                                    String authority = getPackageName() + ".provider";
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                        photoUri = FileProvider.getUriForFile(AddUserActivity.this, authority, file);
                                    } else {
                                        photoUri = Uri.fromFile(file);
                                    }
                                } catch (IOException e1) {
                                    // On IOException the menu is not shown. Other exceptions are
                                    // only printed, and the menu still opens with whatever
                                    // photoUri held before.
                                    ToastUtil.showToast(AddUserActivity.this, "Failed to create file");
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //实例化SelectPicPopupWindow
                                if (menuWindow == null) {
                                    menuWindow = new SelectPicPopupWindow(AddUserActivity.this, itemsOnClick);
                                }
                                //显示窗口
                                menuWindow.toggleBright();
                                // Shown at the bottom and lifted by the navigation bar height, so
                                // it sits above that bar.
                                menuWindow.showAtLocation((View) findViewById(R.id.imgSelect), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Location.getNavigationBarHeight(AddUserActivity.this)); //设置layout在PopupWindow中显示的位置

                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            ViewGroup rootView = (ViewGroup) findViewById(R.id.content).getRootView();
                            ToastUtil.showToast(AddUserActivity.this, getString(R.string.permissions_refuse));
                        } else {
                            // Denied permission with ask never again
                            ViewGroup rootView = (ViewGroup) findViewById(R.id.content).getRootView();
                            ToastUtil.showToast(AddUserActivity.this, getString(R.string.permissions_refuse));
                        }
                    }
                });

                break;
            case R.id.inputSexLayout:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                // The number tells PopWindow_Option which picker to show, matched to the view it
                // fills. The picker also writes its value into user. The sport case also passes
                // sport_icon to update.
                PopWindow_Option.showPopWindow(pop, v, AddUserActivity.this, inputSex, null, 7, user);
                break;
            case R.id.inputWeightStyleLayout:
            case R.id.weight:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                PopWindow_Option.showPopWindow(pop, v, AddUserActivity.this, inputWeight, null, 6, user);
                break;
            case R.id.inputHeightLayout:
            case R.id.height:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                PopWindow_Option.showPopWindow(pop, v, AddUserActivity.this, inputHeight, null, 3, user);
                break;
            case R.id.inputUnitLayout:

                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                PopWindow_Option.showPopWindow(pop, v, AddUserActivity.this, inputUnit, null, 2, user);
                break;
            case R.id.inputBirthdateLayout:
            case R.id.birthdate:

                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                PopWindow_Option.showPopWindow(pop, v, AddUserActivity.this, selectBirthdate, null, 1, user);
                break;
            case R.id.inputSportLayout:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                PopWindow_Option.showPopWindow(pop, v, AddUserActivity.this, inputSport, sport_icon, 4, user);
                break;
            case R.id.user_save:
                save();
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false before
     * anything is stored. Name, sex and unit are checked as text. Birthdate, height, weight and
     * sport mode come from user, where null or 0 means the picker was never used.
     */
    private boolean addUser() {
        if (inputName.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.please_inputname, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (inputSex.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.please_selectsex, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (user.getBirthdate() == null) {
            Toast.makeText(getApplicationContext(), R.string.please_selectbirthdate, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (inputUnit.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.please_inputunit, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (user.getCountHeight().getHeight() == 0) {
            Toast.makeText(getApplicationContext(), R.string.please_inputheight, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (user.getCountWeight().getWeightKg() == 0) {
            Toast.makeText(getApplicationContext(), R.string.please_inputweight, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (user.getSportmode() == 0) {
            Toast.makeText(getApplicationContext(), R.string.please_inputsport, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Both fields empty means no lock. Otherwise the trimmed texts must match, and the
        // untrimmed password is stored with lock 1. For example, "ab " and "ab" match and store
        // "ab ". A blank field against a filled one fails, unless the filled one is only spaces.
        if ((confirmPassword.getText().toString().isEmpty() && inputPassowrd.getText().toString().isEmpty())) {
            user.setLock(0);
        } else {
            if (!confirmPassword.getText().toString().trim().equals(inputPassowrd.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), R.string.please_inputpassword, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                user.setLock(1);
                user.setPassword(inputPassowrd.getText().toString());
            }
        }
        if (fileName != null) {
            user.setHeadIcon(fileName);
        }
        // The name is set only after every check passes, so a failed attempt leaves user without
        // it.
        user.setUserName(inputName.getText().toString());
        // The row is inserted first, and then the same object becomes the app-wide current user
        // read through MyApp.
        user_InfoDAO.insert(this, user);
        MyApp.setmUser(user);
        return true;
    }

    /**
     * Handles the photo menu buttons. The menu is dismissed first, then the chosen source is
     * started.
     */
    private final View.OnClickListener itemsOnClick;

    {
        itemsOnClick = new View.OnClickListener() {
            public void onClick(View v) {
                menuWindow.dismiss();
                switch (v.getId()) {
                    case R.id.btn_take_photo:
                        Log.i("tttttttttttt", "onClick: 我们看输入进去的是啥?>" + photoUri);
                        // Camera capture targets photoUri. The crop later starts from that uri,
                        // because the result intent does not carry the image.
                        BitmapUtil.startCamearPicCut(AddUserActivity.this, photoUri);
                        break;
                    case R.id.btn_pick_photo:
                        BitmapUtil.CropPickImage(AddUserActivity.this);
                        break;
                    default:
                        break;
                }

            }
        };
    }

    /**
     * Asks the system crop action for a square 1:1 crop scaled to 150x150. With return-data true
     * the bitmap comes back in the result extras, under request code 4.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent(
                "com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 4);
    }

    // 数据返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("tttttttt", resultCode + "onActivityResult: 我们看看返回的结果是?" + requestCode);
        // REQUEST_PICK carries the picked image in data.getData(). Request 1 is the camera, which
        // writes into photoUri. The two crop codes carry the crop result.
        switch (requestCode) {

            case Crop.REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    //开始裁剪
                    CropActivity.start(this, data.getData());
                }
                break;

            // Both crop libraries' request codes share this handling. Success saves and shows the
            // avatar, and either error code shows the error message from the result intent.
            case CropActivity.CROP_IMAGE_REQUEST_CODE:
            case Crop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {   //设置头像
                    setPicToView(data);
                } else if (resultCode == Crop.RESULT_ERROR || resultCode == CropActivity.CROP_IMAGE_ERROR_CODE) {
                    //出现错误
                    Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
                }

                break;
            case 1:

                if (resultCode == RESULT_OK) {
                    Log.i("tttttttttt", data + "onActivityResult: 003选择了么?" + resultCode);
                    //启动剪切activity
                    CropActivity.start(AddUserActivity.this, photoUri);   //把文件传递过去
                }
                break;
            default:
                break;

        }


    }

    /**
     * Reads the cropped image's uri from the extra and loads it as a bitmap. It saves a copy under
     * files/img with a random UUID name ending in "tmp.jpg". The head icon is stored as "/" plus
     * that name, relative to the img directory, and a round version is shown. A missing extra or a
     * failed load changes nothing.
     */
    private void setPicToView(Intent data) {
        Bitmap photo = null;
        //获取生产图像得url
        Uri output = data.getParcelableExtra(CropActivity.URI_DESTINATION_FLAG);
        if (output != null) {
            try {
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), output);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photo != null) {

                // These locals carry the same names as the fields, which stay unchanged here.
                String fileName = UUID.randomUUID().toString() + "tmp.jpg";
                String filePath = this.getFilesDir().getPath() + "/img/";
                BitmapUtil.SaveBitmapFile(photo, filePath, new File(filePath, fileName));
                user.setHeadIcon("/" + fileName);
                imgSelect.setImageBitmap(BitmapUtil.ToRoundBitmap(photo));
            }
        }
    }

    /**
     * The name is the MD5 of a timestamp string built from Time fields. The month there is
     * zero-based and the parts are not padded, so two saves within the same second get the same
     * name. The older file is then deleted and replaced.
     */
    public void saveBitmap(String path, Bitmap bitmap) {
        Time t = new Time("GMT+8");
        t.setToNow(); // 获取系统时间
        int year = t.year;
        int month = t.month;
        int date = t.monthDay;
        int minute = t.minute;
        int second = t.second;
        String str = year + "-" + month + "- " + date + "- "
                + t.hour + "- " + minute + "- " + second;
        // Stored in the field so that addUser later uses it as the head icon.
        fileName = MD5.Md5(str) + ".jpg";
        File f = new File(path, fileName);
        if (f.exists()) {
            // Removes an older file with the same name, so the stream below writes a fresh file.
            f.delete();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * On back key down, a first run asks before quitting. Otherwise it goes back normally. The
     * back key is consumed in both cases, so super does not go back a second time.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:  // 返回键
                        // Uses the same first-run check as save and OnBackAction.
                        SharedPreferences sp = this.getSharedPreferences("sp", MODE_PRIVATE);
                        if (sp.getInt("DefaultUserid", -1) == -1) {
                            quitDialog();
                        } else {
                            this.onBackPressed();
                        }
                        return true;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Other keys and other actions, including the back key's ACTION_UP, go to the default
        // handling.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Not cancelable, so the user must choose. Confirm calls PageViews exit and ignores any
     * exception it throws, and cancel only closes the dialog.
     */
    private void quitDialog() {
        new AlertDialog.Builder(AddUserActivity.this)
                .setTitle("")
                .setIcon(null)
                .setCancelable(false)
                .setMessage(R.string.sure_exit)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            PageViews.getInstance().exit();
                        } catch (Exception e) {
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * An action bar button whose performAction runs the same save-and-navigate steps as save().
     */
    private class AddAction extends zdyActionBar.AbstractAction {

        public AddAction() {
            super(R.mipmap.icon_confirm2, 0);
        }

        @Override
        public void performAction(View v) {
            if (addUser()) {
                SharedPreferences sp = AddUserActivity.this.getSharedPreferences("sp", MODE_PRIVATE);
                if (sp.getInt("DefaultUserid", -1) == -1) {
                    AddUserActivity.this.finish();
                    Intent intent = new Intent();
                    intent.setClass(AddUserActivity.this, TabActivity.class);
                    AddUserActivity.this.startActivity(intent);
                } else {
                    AddUserActivity.this.setResult(15);
                    AddUserActivity.this.onBackPressed();
                }
                SharedPreferences.Editor e = sp.edit();
                e.putInt("DefaultUserid", user.getId());
                e.commit();
            }
        }

    }

    /**
     * The action bar back button, with the same first-run check as the back key: quit dialog on
     * first run, normal back otherwise.
     */
    private class OnBackAction extends zdyActionBar.AbstractAction {

        public OnBackAction() {
            super(R.mipmap.icon_back, 0);
        }

        @Override
        public void performAction(View v) {
            SharedPreferences sp = AddUserActivity.this.getSharedPreferences("sp", MODE_PRIVATE);
            if (sp.getInt("DefaultUserid", -1) == -1) {
                AddUserActivity.this.quitDialog();
            } else {
                AddUserActivity.this.onBackPressed();
            }
        }

    }

}
