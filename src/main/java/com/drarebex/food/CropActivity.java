/*
 * Crops one image and returns the result to the caller. start puts a source URI and a cache-file
 * destination in a bundle and launches this screen for a result. onCreate reads both URIs back,
 * loads the source into the crop view and adds a confirm action that saves the crop in the
 * background. onCropImageComplete then returns RESULT_OK or CROP_IMAGE_ERROR_CODE, with the saved
 * URI under URI_DESTINATION_FLAG.
 */
package com.drarebex.food;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;

import java.io.File;

/**
 * Activity crop the image
 */
public class CropActivity extends Activity implements CropImageView.OnCropImageCompleteListener {
    public static final String URI_SOURCE_FLAG = "URI_SOURCE_FLAG";
    public static final String URI_DESTINATION_FLAG = "URI_DESTINATION_FLAG";
    public static final int CROP_IMAGE_ERROR_CODE = 1000;
    public static final int CROP_IMAGE_REQUEST_CODE = 1001;
    private CropImageView cropImageView;
    private Uri sourceUri;
    private Uri destinationUri;

    public static void start(Activity activity, Uri sourceUri) {
        // Every crop writes to the same file named "cropped" in the app cache directory, so a new
        // crop replaces the previous one.
        Uri destinationUri = Uri.fromFile(new File(activity.getCacheDir(), "cropped"));
        Intent intent = new Intent();
        intent.setClass(activity, CropActivity.class);
        Bundle b = new Bundle();
        b.putParcelable(URI_SOURCE_FLAG, sourceUri);
        b.putParcelable(URI_DESTINATION_FLAG, destinationUri);
        // onCreate reads both URIs from this bundle key, so the two must stay the same.
        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", b);
        activity.startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_images);
        sourceUri = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE").getParcelable(URI_SOURCE_FLAG);
        destinationUri = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE").getParcelable(URI_DESTINATION_FLAG);
        zdyActionBar myActionBar = (zdyActionBar) findViewById(R.id.actionbar);
        myActionBar.setHomeAction(new OnBackAction(this, R.mipmap.icon_back, 0));
        myActionBar.addAction(new zdyActionBar.AbstractAction(R.mipmap.icon_confirm2, 0) {
            @Override
            public void performAction(View view) {
                // Saves as JPEG at quality 10 on a background thread, and the outcome arrives in
                // onCropImageComplete. cropImageView is read only when the action is tapped, and
                // onCreate has assigned it by then.
                cropImageView.saveCroppedImageAsync(destinationUri, Bitmap.CompressFormat.JPEG,
                        10);

            }
        });
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setImageUriAsync(sourceUri);
        cropImageView.setAutoZoomEnabled(false);
        cropImageView.setGuidelines(CropImageView.Guidelines.OFF);
        cropImageView.setOnCropImageCompleteListener(this);

    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {

        // An unsuccessful crop reports CROP_IMAGE_ERROR_CODE rather than RESULT_CANCELED. The
        // reply copies the starting intent's extras, bundle included, and adds
        // URI_DESTINATION_FLAG at the top level with the URI the crop view reports.
        int rCode = (result.isSuccessful()) ? RESULT_OK : CROP_IMAGE_ERROR_CODE;
        Intent intent = new Intent();
        intent.putExtras(getIntent());
        intent.putExtra(URI_DESTINATION_FLAG, result.getUri());
        setResult(rCode, intent);
        finish();
    }
}
