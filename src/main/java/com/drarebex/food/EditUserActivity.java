/*
 * Edits the profile of a user passed in through the intent and saves it. start puts the UserInfo
 * into the intent, and onCreate binds the views. The first onResume fills them from that object
 * through userview. Each field row opens a PopWindow_Option popup, which gets the target view and
 * the shared userInfo. The avatar path asks for storage permission, then offers camera or gallery,
 * sends the image through CropActivity, and saves the crop in setPicToView. updateUser checks the
 * fields in order, copies them into userInfo, writes it through the DAO, stores its id in
 * preferences and makes it the app's current user.
 */
package com.drarebex.food;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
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
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;
import com.util.Bitmap.BitmapUtil;
import com.util.Bitmap.Location;
import com.util.Bitmap.SelectPicPopupWindow;
import com.util.File.FileTools;
import com.util.Toast.ToastUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class EditUserActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra key that start uses to store the UserInfo parcelable and userview uses to read
     * it back.
     */
    private static final String USER_FLAG = "USER_FLAG";
    private final User_InfoDAO user_InfoDAO = DAOFactory.getUserInfoDAOInstance();
    private final PopupWindow pop = null;
    private TextView inputSex;
    private EditText inputName;
    private TextView inputUnit;
    private ImageView sport_icon;
    private TextView inputSport;
    private TextView inputHeight;
    private TextView inputWeight;
    private TextView selectBirthdate;
    private ImageView avator;
    private EditText inputPassowrd;
    private EditText confirmPassword;
    private SelectPicPopupWindow menuWindow; //自定义的头像编辑弹出框
    /**
     * Set in onCreate to the app's internal files directory with a trailing slash.
     */
    private String filePath;
    /**
     * Name of the head icon, kept only when userview finds its image file; updateUser copies it
     * back into userInfo when it is not empty.
     */
    private String fileName;
    /**
     * Null until the first onResume loads it from the intent. After that, the popups, setPicToView
     * and updateUser all change this one object, and updateUser is what saves it.
     */
    private UserInfo userInfo;

    /**
     * The UserInfo travels as a parcelable, so the editor works on a copy rebuilt from the parcel,
     * not on the caller's instance.
     */
    public static void start(Activity context, UserInfo userInfo) {
        Intent starter = new Intent(context, EditUserActivity.class);
        starter.putExtra(USER_FLAG, userInfo);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user);
        filePath = getFilesDir().getPath() + "/";
        // Keeps the keyboard hidden when the screen opens, so focus on the name field does not
        // raise it over the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }


    /**
     * 初始化数据
     */
    private void init() {

        avator = (ImageView) findViewById(R.id.imgSelect);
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
        actionBar.setHomeAction(new OnBackAction(this,R.mipmap.icon_back, 0));
        EditInputUtils.setEditTextInhibitInputSpeChat(inputName);
    }

    /**
     * 数据更新
     */
    private void userview() {

        // Runs on the first onResume only, so what was typed stays when the screen comes back
        // from the camera or crop screens.
        userInfo = this.getIntent().getParcelableExtra(USER_FLAG);

        // The head icon is stored as a path fragment such as "/12tmp.jpg" (see setPicToView), so
        // files dir + "/img" + icon resolves to files/img/12tmp.jpg. A missing file decodes to
        // null, and then a default icon is chosen by sex.
        Bitmap bmp = BitmapFactory.decodeFile(getFilesDir() + "/img" + userInfo.getHeadIcon());

        if (null != bmp) {
            bmp = BitmapUtil.ToRoundBitmap(bmp);
            avator.setImageBitmap(bmp);
            fileName = userInfo.getHeadIcon();
        } else if (userInfo.getSex() == 0) {
            avator.setImageResource(R.drawable.female_icon3);
        } else {
            avator.setImageResource(R.drawable.male_icon3);
        }
        // Sex 0 shows as female and any other value as male; updateUser turns the text back into 0
        // or 1.
        inputSex.setText(userInfo.getSex() == 0 ? R.string.female : R.string.male);
        inputName.setText(userInfo.getUserName());
        selectBirthdate.setText(userInfo.getBirthdate() == null ?
                "" : MyApp.defaultDF.format(userInfo.getBirthdate()));

        // Unit type 0 shows metric values and 1 shows imperial ones. Any other value leaves unit,
        // height and weight blank, and updateUser then refuses to save until a unit is chosen.
        switch (userInfo.getUnitType()) {
            case 0:
                inputUnit.setText(R.string.metric);
                inputHeight.setText(userInfo.getCountHeight().getHeightCm() + " cm ");
                inputWeight.setText(userInfo.getCountWeight().getWeightKg() + "kg");

                break;
            case 1:
                inputUnit.setText(R.string.imperial);

                // The inch value is divided by 10.0, so it holds tenths. For example, ft 5 and in
                // 55 display as "5 ft 5.5 in ".
                inputHeight.setText(userInfo.getCountHeight().getHeightFt() + " ft " +
                        userInfo.getCountHeight().getHeightIn() / 10.0 + " in ");
                inputWeight.setText(userInfo.getCountWeight().getWeightLb() + "lb");
                break;
        }

        // Lock 1 means a password is set. Both fields get it, so they still match on save if the
        // user leaves them alone.
        if (userInfo.getLock() == 1) {
            inputPassowrd.setText(userInfo.getPassword());
            confirmPassword.setText(userInfo.getPassword());
        }
        // Sport modes 1 to 5 each map to a label. Any other value leaves the field empty, which
        // updateUser rejects.
        switch (userInfo.getSportmode()) {
            case 1:
                inputSport.setText(R.string.nosport_man);
                break;
            case 2:
                inputSport.setText(R.string.office_man);
                break;
            case 3:
                inputSport.setText(R.string.standing_man);
                break;
            case 4:
                inputSport.setText(R.string.manual_man);
                break;
            case 5:
                inputSport.setText(R.string.sport_man);
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // The keyboard is hidden before each popup opens so it does not cover the popup.
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));

        switch (v.getId()) {
            case R.id.inputBirthdateLayout:
            case R.id.birthdate:
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Across this switch the popup type number is 1 for birthdate, 2 unit, 3 height, 4
                // sport (which also gets the icon view), 6 weight and 7 sex. Each popup writes
                // into the given text view.
                PopWindow_Option.showPopWindow(pop, v, this, selectBirthdate, null, 1, userInfo);
                break;

            case R.id.inputHeightLayout:
            case R.id.height:
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                PopWindow_Option.showPopWindow(pop, v, this, inputHeight, null, 3, userInfo);
                break;
            case R.id.imgSelect:
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // A one-element array, because the anonymous Consumer can only capture effectively
                // final locals but must still set this flag.
                final boolean[] isPermission = {false};
                // requestEach emits one Permission per requested name. Only WRITE_EXTERNAL_STORAGE
                // is asked for here, so accept runs once per tap.
                new RxPermissions(this)
                        .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Permission permission) throws Exception {
                                if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    isPermission[0] = true;
                                }
                                if (permission.granted) {
                                    if (isPermission[0]) {
                                        try {
                                            // The camera writes into DrarebexTmp/cache.jpg on
                                            // external storage; photoUri points there and request
                                            // code 1 passes it to CropActivity.
                                            String Path = Environment.getExternalStorageDirectory().getPath() + "/DrarebexTmp";
                                            // If the directory or file cannot be created, an
                                            // IOException shows a toast and returns before the
                                            // picture menu opens.
                                            File file = FileTools.getFileDirAndFileName(Path, "cache.jpg");
                                            final String AUTHORITY = getPackageName() + ".provider";
                                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                                                photoUri = FileProvider.getUriForFile(EditUserActivity.this, AUTHORITY, file);
                                            else
                                                photoUri = Uri.fromFile(file);
                                        } catch (IOException e) {
                                            ToastUtil.showToast(EditUserActivity.this, "Failed to create file");
                                            return;
                                        }
                                        // The picture menu is built once and reused on later taps.
                                        if (null == menuWindow)
                                            menuWindow = new SelectPicPopupWindow(EditUserActivity.this, itemsOnClick);
                                        menuWindow.toggleBright();
                                        // The menu is shown at the bottom, raised by the
                                        // navigation bar height so the bar does not hide it.
                                        menuWindow.showAtLocation((View) EditUserActivity.this.findViewById(R.id.imgSelect), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Location.getNavigationBarHeight(EditUserActivity.this));

                                    }
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content).getRootView();
                                    ToastUtil.showToast(EditUserActivity.this, getString(R.string.permissions_refuse));
                                } else {
                                    ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content).getRootView();
                                    ToastUtil.showToast(EditUserActivity.this, getString(R.string.permissions_refuse));
                                }
                            }
                        });


                break;

            case R.id.inputSexLayout:
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                PopWindow_Option.showPopWindow(pop, v, this, inputSex, null, 7, userInfo);
                break;

            case R.id.inputSportLayout:
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                PopWindow_Option.showPopWindow(pop, v, this, inputSport, sport_icon, 4, userInfo);
                break;

            case R.id.inputUnitLayout:
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                PopWindow_Option.showPopWindow(pop, v, this, inputUnit, null, 2, userInfo);
                break;

            case R.id.inputWeightStyleLayout:
            case R.id.weight:
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                PopWindow_Option.showPopWindow(pop, v, this, inputWeight, null, 6, userInfo);
                break;
            case R.id.user_save:
                // The screen is left only when validation and saving succeed; on failure a toast
                // has already explained why.
                if (updateUser())
                    onBackPressed();
                break;
            default:
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast and false. userInfo
     * is changed and persisted only after every check passes, and then true is returned.
     */
    private boolean updateUser() {

        if (inputSex.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.please_selectsex, Toast.LENGTH_SHORT)
                    .show();
            return false;

        }
        if (inputName.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), R.string.please_inputname, Toast.LENGTH_SHORT)
                    .show();
            return false;

        }

        // Empty or malformed text throws ParseException and is rejected. The parsed date is thrown
        // away, because setBirthdate later receives the same text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.ENGLISH);
        try {
            format.parse(selectBirthdate.getText().toString());
        } catch (ParseException e) {
            Toast.makeText(getApplicationContext(), R.string.please_selectbirthdate, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        if (inputUnit.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), R.string.please_inputunit, Toast.LENGTH_SHORT).show();
            return false;

        }

        // Height and weight are read from userInfo, not from the views, and zero means none was
        // chosen. Weight is checked in kg whatever unit is shown.
        if (userInfo.getCountHeight().getHeight() == 0) {
            Toast.makeText(getApplicationContext(), R.string.please_inputheight, Toast.LENGTH_SHORT)
                    .show();
            return false;

        }

        if (userInfo.getCountWeight().getWeightKg() == 0) {
            Toast.makeText(getApplicationContext(), R.string.please_inputweight, Toast.LENGTH_SHORT)
                    .show();
            return false;

        }

        if (inputWeight.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), R.string.please_inputweight, Toast.LENGTH_SHORT)
                    .show();
            return false;

        }

        if (inputSport.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), R.string.please_inputsport, Toast.LENGTH_SHORT)
                    .show();
            return false;

        }
        // Both fields empty clears the lock and leaves the stored password alone. The fields are
        // compared after trimming, but the password is stored untrimmed, so " abc" against "abc"
        // passes and " abc" is saved.
        if (confirmPassword.getText().toString().isEmpty() && inputPassowrd.getText().toString().isEmpty()) {
            userInfo.setLock(0);

        } else if (!confirmPassword.getText().toString().trim()
                .equals(inputPassowrd.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), R.string.please_inputpassword, Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else {
            userInfo.setLock(1);
            userInfo.setPassword(inputPassowrd.getText().toString());
        }

        // fileName is set only by userview. It is written here, after any head icon that
        // setPicToView put into userInfo.
        if (fileName != null && !fileName.isEmpty())
            userInfo.setHeadIcon(fileName);
        // The text is matched against the localized female string; any other text stores 1.
        if (getString(R.string.female).equals(inputSex.getText().toString())) {
            userInfo.setSex(0);

        } else {
            userInfo.setSex(1);

        }
        userInfo.setUserName(inputName.getText().toString());
        try {
            // This text already parsed in the check above, so the exception is only logged.
            userInfo.setBirthdate(selectBirthdate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        user_InfoDAO.update(this, userInfo);
        // The edited user's id goes into preferences "sp" under "DefaultUserid". commit writes
        // synchronously before the method returns.
        SharedPreferences.Editor edit = getSharedPreferences("sp", MODE_PRIVATE).edit();
        edit.putInt("DefaultUserid", userInfo.getId());
        edit.commit();
        // Replaces the app-wide current user, so other screens read the edited values.
        MyApp.setmUser(userInfo);

        return true;

    }


    /**
     * An action bar action with the confirm icon that saves and goes back, just like the user_save
     * button.
     */
    private class AddAction extends zdyActionBar.AbstractAction {
        public AddAction() {
            super(R.mipmap.icon_confirm2, 0);
        }

        @Override
        public void performAction(View view) {
            if (updateUser())
                onBackPressed();
        }
    }

    /**
     * Asks the system crop screen for a square 150x150 image returned inline in the result data,
     * under request code 4.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);// 输出图片大小
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera (1) and gallery (REQUEST_PICK) results go on to CropActivity; the two crop codes
        // carry a finished crop.
        switch (requestCode) {
            case 1://相机图片返回数据
                if (resultCode == RESULT_OK) {
                    CropActivity.start(EditUserActivity.this, photoUri);
                }
                break;

            case Crop.REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    // For the gallery, the chosen image's URI comes from the result intent, not
                    // from photoUri.
                    CropActivity.start(EditUserActivity.this, data.getData());
                }
                break;
            case CropActivity.CROP_IMAGE_REQUEST_CODE:
            case Crop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    setPicToView(data);
                } else if (resultCode == Crop.RESULT_ERROR || resultCode == CropActivity.CROP_IMAGE_ERROR_CODE) {
                    // Crop.getError pulls the error carried in the result intent, and its message
                    // is shown as a toast.
                    Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }

    /**
     * Loads the cropped image from the destination URI that CropActivity returns. A missing URI or
     * an IOException leaves bmp null, and the method returns without changing anything.
     */
    private void setPicToView(Intent result) {
        Bitmap bmp = null;

        Uri destUri = result.getParcelableExtra(CropActivity.URI_DESTINATION_FLAG);
        if (null != destUri)
            try {
                bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), destUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        if (null == bmp)
            return;
        String imgPath = getFilesDir().getPath() + "/img/";
        // Each user has one fixed avatar file, so a new crop overwrites the last one. For id 12
        // the file is files/img/12tmp.jpg and the head icon becomes "/12tmp.jpg", which is the
        // form userview expects.
        File imgFile = new File(imgPath, userInfo.getId() + "tmp.jpg");
        BitmapUtil.SaveBitmapFile(bmp, imgPath, imgFile);
        userInfo.setHeadIcon("/" + userInfo.getId() + "tmp.jpg");
        // The square bitmap is saved as is; only the displayed copy is rounded.
        bmp = BitmapUtil.ToRoundBitmap(bmp);
        avator.setImageBitmap(bmp);// 刷新图片
    }

    /**
     * A field because it is set in the permission callback, used when the camera starts from
     * itemsOnClick, and read again in onActivityResult, three separate callbacks.
     */
    private Uri photoUri = null;

    //为弹出窗口实现监听类
    private final View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The menu closes before either choice starts another activity.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // The camera writes into photoUri, and its result returns under request code
                    // 1.
                    BitmapUtil.startCamearPicCut(EditUserActivity.this, photoUri);
                    break;
                case R.id.btn_pick_photo:
                    // The gallery result returns under Crop.REQUEST_PICK and then goes to
                    // cropping.
                    BitmapUtil.CropPickImage(EditUserActivity.this);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Fills the fields once; setPicToView shows a new avatar itself.
        if (userInfo == null)
            userview();
    }
}
