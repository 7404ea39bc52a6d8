/*
 * Builds the first half of a custom Food. Tapping the photo asks for storage permission, prepares
 * a camera target URI and shows a camera-or-gallery popup. The chosen picture goes through
 * CropActivity, and setPicToView saves the crop into app storage and records its name. The Next
 * action then checks the name and passes the Food on. photoUri and photoName carry state between
 * these steps: photoUri must be set before the popup can start the camera, and photoName stays
 * empty until a crop has been saved.
 */
package com.drarebex.food;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.entity.Food;
import com.drarebex.food.util.EditInputUtils;
import com.drarebex.food.util.PageViews;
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
import java.util.UUID;

/**
 * First step of a custom food: its photo, name and brand. The food goes on to AddFoodInfoActivity
 * under "food", which closes this screen through PageViews after saving.
 */
public class AddFoodPhotoActivity extends Activity implements View.OnClickListener {
    private ImageView foodPhoto;
    private EditText inputFoodName;
    private EditText inputBrand;
    private SelectPicPopupWindow menuWindow;
    /**
     * Set on each photo tap before the popup appears. The camera writes to it and result 1 crops
     * it, so it must still name the same file when the camera returns.
     */
    private Uri photoUri = null;
    /** Photo file name below files/img, stored with a leading slash; empty until one is cropped. */
    private String photoName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_food_photo);
        PageViews.getInstance().addActivity("AddFoodPhotoActivity", this);
        foodPhoto = (ImageView) findViewById(R.id.foodPhoto);
        inputFoodName = (EditText) findViewById(R.id.inputFoodName);
        inputBrand = (EditText) findViewById(R.id.inputBrand);
        EditInputUtils.setEditTextInhibitInputSpeChat(inputFoodName);
        zdyActionBar actionBar = (zdyActionBar) findViewById(R.id.actionbar);
        actionBar.setHomeAction(new OnBackAction(this, R.mipmap.icon_back, 0));
        actionBar.addAction(new NextAction());
    }

    @Override
    public void onClick(View v) {
        // Only the photo view is handled; taps from any other view are ignored.
        if (v.getId() != R.id.foodPhoto)
            return;
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        // requestEach emits one Permission per requested permission, so accept runs once here. The
        // file and popup are set up only after the grant, since the camera target lies on external
        // storage.
        new RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (!permission.granted) {
                    ToastUtil.showToast(AddFoodPhotoActivity.this, getString(R.string.permissions_refuse));
                    return;
                }
                try {
                    // Same camera target as the user screens: DrarebexTmp/cache.jpg on external
                    // storage, handed to CropActivity when the camera returns (request 1).
                    File file = FileTools.getFileDirAndFileName(Environment.getExternalStorageDirectory().getPath() + "/DrarebexTmp", "cache.jpg");
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                        photoUri = FileProvider.getUriForFile(AddFoodPhotoActivity.this, getPackageName() + ".provider", file);
                    else
                        photoUri = Uri.fromFile(file);
                } catch (IOException e) {
                    ToastUtil.showToast(AddFoodPhotoActivity.this, "Failed to create file");
                    return;
                }
                // The popup is created on the first tap and reused on later ones.
                if (menuWindow == null)
                    menuWindow = new SelectPicPopupWindow(AddFoodPhotoActivity.this, itemsOnClick);
                menuWindow.toggleBright();
                // Shown at the bottom, lifted by the navigation bar height so it sits above that
                // bar.
                menuWindow.showAtLocation(foodPhoto, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Location.getNavigationBarHeight(AddFoodPhotoActivity.this));
            }
        });
    }

    private final View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup closes before either picker starts; any other button only closes it.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // Uses the photoUri prepared in onClick; the result arrives as request code 1.
                    BitmapUtil.startCamearPicCut(AddFoodPhotoActivity.this, photoUri);
                    break;
                case R.id.btn_pick_photo:
                    BitmapUtil.CropPickImage(AddFoodPhotoActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Camera (1) and gallery (REQUEST_PICK) results go to CropActivity; the two crop codes carry
     * the crop.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The camera writes into photoUri, so the returned Intent is not read; a cancel
                // leaves nothing to crop.
                if (resultCode == RESULT_OK)
                    CropActivity.start(this, photoUri);
                break;
            case Crop.REQUEST_PICK:
                if (resultCode == RESULT_OK)
                    CropActivity.start(this, data.getData());
                break;
            // Both crop result codes share one path: OK saves the crop, and either error code
            // shows the message taken from Crop.getError(data).
            case CropActivity.CROP_IMAGE_REQUEST_CODE:
            case Crop.REQUEST_CROP:
                if (resultCode == RESULT_OK)
                    setPicToView(data);
                else if (resultCode == Crop.RESULT_ERROR || resultCode == CropActivity.CROP_IMAGE_ERROR_CODE)
                    Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the cropped photo as files/img/<uuid>food.jpg, named "/<uuid>food.jpg" in ZdyFoodPhoto.
     */
    private void setPicToView(Intent data) {
        Uri output = data.getParcelableExtra(CropActivity.URI_DESTINATION_FLAG);
        // With no destination URI there is nothing to save, and the earlier photo, if any, stays.
        if (output == null)
            return;
        Bitmap photo = null;
        try {
            photo = MediaStore.Images.Media.getBitmap(getContentResolver(), output);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed load is only logged, then returns here, leaving photoName and the shown image
        // unchanged.
        if (photo == null)
            return;
        // A random UUID keeps each saved photo apart, so a new crop does not overwrite an older
        // food's file.
        String fileName = UUID.randomUUID().toString() + "food.jpg";
        String filePath = getFilesDir().getPath() + "/img/";
        BitmapUtil.SaveBitmapFile(photo, filePath, new File(filePath, fileName));
        // photoName changes only after the save call, and the new bitmap then replaces the shown
        // one.
        photoName = "/" + fileName;
        foodPhoto.setImageBitmap(photo);
    }

    /**
     * The name is required. The food belongs to the current user and is custom (ZdyMode 1).
     */
    private class NextAction extends zdyActionBar.AbstractAction {
        public NextAction() {
            super(R.mipmap.icon_confirm2, 0);
        }

        @Override
        public void performAction(View view) {
            // Trimming means a name of only spaces counts as empty and is refused.
            String name = inputFoodName.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(AddFoodPhotoActivity.this, R.string.please_inputfoodname, Toast.LENGTH_SHORT).show();
                return;
            }
            Food food = new Food();
            food.setFoodName(name);
            food.setZdyBrand(inputBrand.getText().toString().trim());
            // Without a cropped photo this is the empty string.
            food.setZdyFoodPhoto(photoName);
            // MyApp.mUser must be set by now; its id makes the food this user's own.
            food.setUserId(MyApp.mUser.getId());
            food.setZdyMode(1);
            Intent intent = new Intent(AddFoodPhotoActivity.this, AddFoodInfoActivity.class);
            intent.putExtra("food", food);
            // This screen is not finished here, so it stays on the stack under the next step.
            startActivity(intent);
        }
    }
}
