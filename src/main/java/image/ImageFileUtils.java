/*
 * Copies files through NIO channels and creates uniquely named empty .jpg files in the public
 * Pictures directory, returned as file Uris. Both methods log IOExceptions instead of throwing
 * them.
 */
package image;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片文件的复制与新建
 */

public class ImageFileUtils {

    /**
     * @param src      源文件
     * @param destFile 目的文件
     */
    public static void copyFile(File src, File destFile) {

        FileChannel in = null;
        FileChannel out = null;
        try {
            in = new FileInputStream(src).getChannel();
            out = new FileOutputStream(destFile).getChannel();
            // One transferFrom call writes in.size() bytes at position 0 of the truncated
            // destination.
            out.transferFrom(in, 0, in.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Both channels are closed in finally, so handles are released even when the copy
                // fails.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 新建圖片
     */
    public static Uri createTempImageUri() {
        // 只是名字
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        // 存储在公共图片目录下
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = null;
        try {
            // The timestamp prefix plus the unique part from createTempFile keeps names distinct
            // within the same second.
            imageFile = File.createTempFile(
                    imageFileName, // prefix
                    ".jpg",  // suffix
                    storageDir // directory
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(imageFile);
    }
}
