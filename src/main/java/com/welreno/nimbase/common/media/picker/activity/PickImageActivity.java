/*
 * start packs the source, output path and maximum count into an intent and starts this activity
 * under the caller's request code. onCreate, on first creation only, launches the camera with an
 * output uri or the system content picker. onActivityResult passes that result straight back to
 * the caller and finishes. For the camera, the output file path travels in the intent extras, so
 * both callbacks read it again.
 */
package com.welreno.nimbase.common.media.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import app.util.FileUtils2;

import java.io.File;

/**
 * Takes a photo (from 2) into the output path (given to the camera through the app's FileProvider) or picks pictures
 * from the album (from 1) with the system's own screens, and hands the result to the screen that started it: the pictures' uris (the photo's file as a file uri).
 */
public class PickImageActivity extends Activity {
    public static final int FROM_LOCAL = 1;
    public static final int FROM_CAMERA = 2;
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_FILE_PATH = "file_path";
    private static final String EXTRA_MAX = "max";
    /**
     * Code of this activity's own request to the system screen, separate from the caller's request
     * code.
     */
    private static final int REQUEST = 1;

    public static void start(Activity activity, int requestCode, int from, String outPath, boolean allowCrop, int maxCount,
                             boolean multiSelect, boolean singleCrop, int cropWidth, int cropHeight) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_FILE_PATH, outPath);
        intent.putExtra(EXTRA_MAX, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance has already launched the system screen, whose result will still
        // arrive; launching again would open a second one.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        // A missing source extra means the album.
        if (getIntent().getIntExtra(EXTRA_FROM, FROM_LOCAL) == FROM_CAMERA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A file uri may not leave the app (API 24 on): the camera gets the provider's uri of the file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, new FileUtils2(this).getImageUri(this, new File(getIntent().getStringExtra(EXTRA_FILE_PATH))));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            // Multiple selection is offered only when more than one picture is allowed: a max of 9
            // gives true, and 1 gives false.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
        }
        try {
            startActivityForResult(intent, REQUEST);
        } catch (RuntimeException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera may return no data when it writes to EXTRA_OUTPUT, so a new Intent carries
        // the result.
        Intent result = data != null ? data : new Intent();
        if (getIntent().getIntExtra(EXTRA_FROM, FROM_LOCAL) == FROM_CAMERA) {
            // For the camera, the data is always the output file as a file uri, even on cancel, so
            // the caller must check resultCode.
            result.setData(Uri.fromFile(new File(getIntent().getStringExtra(EXTRA_FILE_PATH))));
        }
        // The system screen's result code passes through unchanged.
        setResult(resultCode, result);
        finish();
    }
}
