/*
 * Shows a two-button dialog whose choices launch PickImageActivity with settings read from a
 * PickerOptions. The caller fills a PickerOptions, then calls showPickerDialog with an Activity
 * context and a request code. The chosen button starts the activity, which reports back under that
 * request code. The options object is read only when a button is clicked, so later changes to its
 * fields still take effect.
 */
package ui.picker;

import android.app.Activity;
import android.content.Context;

import com.welreno.nimbase.R;
import com.welreno.nimbase.common.media.picker.activity.PickImageActivity;
import com.welreno.nimbase.common.util.storage.StorageType;

import menu.AlertDialogBuilder;

import text.UniqueNames;

import util.storage.StorageUtils;

public class ImagePickerHelper {

    /**
     * Defaults are a choose title, cropping allowed, up to 9 images, and a 720×720 crop size.
     */
    public static class PickerOptions {

        public int titleRes = R.string.choose;
        public boolean allowCrop = true;
        public int maxCount = 9;
        public boolean singleCrop = false;
        public int cropWidth = 720;
        public int cropHeight = 720;
        /**
         * Evaluated once per PickerOptions instance, so each new options object gets its own temp
         * .jpg name.
         */
        public String outputPath = StorageUtils
                .getFilePathNoCreate(UniqueNames.next() + ".jpg", StorageType.TYPE_TEMP);
    }

    public static void showPickerDialog(final Context context, final int requestCode,
            final PickerOptions options) {
        // A null context shows nothing. A non-null options is still required, because its title is
        // read next.
        if (context == null) {
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(options.titleRes);
        builder.addButton(context.getString(R.string.input_panel_take),
                new AlertDialogBuilder.ActionListener() {

                    @Override
                    public void onClick() {
                        // In multi mode, the camera button passes a count of 1 together with the
                        // caller's allowCrop flag and zero crop sizes. The context must be an
                        // Activity, or the cast fails when clicked.
                        if (!options.singleCrop) {
                            PickImageActivity.start(
                                    (Activity) context,
                                    requestCode,
                                    2,
                                    options.outputPath,
                                    options.allowCrop,
                                    1,
                                    true, false, 0, 0);
                        } else {
                            // In single-crop mode, the allowCrop flag is overridden to false and
                            // the crop width and height are passed instead.
                            PickImageActivity.start(
                                    (Activity) context,
                                    requestCode,
                                    2,
                                    options.outputPath,
                                    false,
                                    1,
                                    false,
                                    true, options.cropWidth, options.cropHeight);
                        }
                    }
                });
        builder.addButton(context.getString(R.string.choose_from_photo_album),
                new AlertDialogBuilder.ActionListener() {

                    @Override
                    public void onClick() {
                        // The album button is the only one that passes maxCount, for example up to
                        // 9 with the defaults. In single-crop mode it still forces a count of 1.
                        if (!options.singleCrop) {
                            PickImageActivity.start(
                                    (Activity) context,
                                    requestCode,
                                    1,
                                    options.outputPath,
                                    options.allowCrop,
                                    options.maxCount,
                                    true, false, 0, 0);
                        } else {
                            PickImageActivity.start(
                                    (Activity) context,
                                    requestCode,
                                    1,
                                    options.outputPath,
                                    false,
                                    1,
                                    false, true, options.cropWidth, options.cropHeight);
                        }
                    }
                });
        // Nothing is launched until the user taps one of the buttons.
        builder.show();
    }
}
