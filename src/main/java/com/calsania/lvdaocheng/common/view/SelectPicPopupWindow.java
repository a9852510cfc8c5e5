/*
 * Lets the user take a photo or pick one from the gallery, then hands back its uri. A new photo is
 * written to a fixed file in the app's external pictures folder, which is shared with the camera
 * through a FileProvider. onActivityResult turns either answer into the "url" extra and finishes.
 * A cancelled or empty answer leaves the screen open.
 */
package com.calsania.lvdaocheng.common.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.calsania.lvdaocheng.R;

import java.io.File;

/**
 * 选择头像：拍照或从相册选择 (an Activity shown as a dialog).
 * Returns RESULT_OK with the extra "url": a file:// uri of the photo taken, or the content:// uri
 * of the picked image.
 */
public class SelectPicPopupWindow extends Activity {

    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;

    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);
        // The name is the same each time, so a new photo replaces the last one.
        photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "avatar.jpg");

        findViewById(R.id.btn_take_photo).setOnClickListener(v -> {
            // The folder must exist before the camera writes into it; mkdirs does nothing when the
            // folder is already there.
            photoFile.getParentFile().mkdirs();
            // The authority must match the one a FileProvider is registered under, or
            // getUriForFile throws.
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        });
        findViewById(R.id.btn_pick_photo).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PHOTO));
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String url = null;
        // The file's presence is taken as the proof that a photo was saved, because the camera
        // answer need not carry data.
        if (requestCode == REQUEST_TAKE_PHOTO && photoFile.exists()) {
            url = Uri.fromFile(photoFile).toString();
        } else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
            url = data.getData().toString();
        }
        if (url != null) {
            setResult(RESULT_OK, new Intent().putExtra("url", url));
            finish();
        }
    }
}
