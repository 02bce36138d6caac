/*
 * Static helpers that save bitmaps to files and shrink images toward a size limit. Most of them
 * re-encode as JPEG, lowering quality in steps of 10. compressToMegabytes works in memory and
 * returns a decoded Bitmap. compressImageToKilobytes and compressAndSaveImage overwrite the source
 * file with the reduced bytes. compressImageByUri downsamples by a size ratio and writes the
 * result to a new file that ImageFileUtils creates in the public Pictures directory.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.ixlaren.view.imageeditor.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.DirectoryUtils;

/**
 * 相关压缩和文件保存工具类
 */
public class ImageCompressor {

    /**
     * 将Bitmap保存为文件
     *
     * @param bitmap   要保存的Bitmap
     * @param filePath 要保存的文件路径
     * @return 保存后的文件
     */
    public static File saveBitmapToFile(Bitmap bitmap, String filePath) throws IOException {
        //创建文件所在文件夹
        DirectoryUtils.makeParentDirs(filePath);
        // A failure from createNewFile is only logged; opening the stream below either truncates
        // the file or throws.
        File file = new File(filePath);//将要保存图片的路径
        try {
            file.createNewFile();

        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream bos = null;
        try {
            bos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The FileNotFoundException is rethrown, so callers see an unwritable path as an
            // exception rather than a null result.
            throw e;
        }
        //保存为PNG格式的bitmap
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        // The PNG encode above is lossless, so its quality argument has no effect; the stream is
        // flushed and closed before the file is returned.
        bos.flush();
        bos.close();
        // A new File object for the same path is returned.
        return new File(filePath);
    }

    /**
     * 使用Bitmap进行压缩
     */

    public static Bitmap compressToMegabytes(Bitmap originalBitmap, int maxFileSizeMB) {
        int quality = 100; // 初始压缩质量
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        originalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

        // 获取字节流的大小

        int fileSize = outputStream.size();

        // 如果文件大小超过指定大小，则进行压缩
        while (fileSize > maxFileSizeMB * 1024L * 1024L) {
            // Each pass lowers quality by 10 and re-encodes the original bitmap. With a 1 MB limit
            // (1048576 bytes, computed in long), a 1.5 MB encode at 100 tries 90, then 80, and so
            // on until it fits.
            quality -= 10; // 每次降低压缩质量
            // reset empties the buffer, so size() measures only the latest encode.
            outputStream.reset(); // 重置輸出流
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            fileSize = outputStream.size();

        }

        // 使用压缩后的字节流创建新的Bitmap
        ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        // The compressed bytes are decoded back into a Bitmap; if decoding gives null, the
        // original bitmap is returned instead.
        Bitmap compressedBitmap = BitmapFactory.decodeStream(inputStream);

        return null != compressedBitmap ? compressedBitmap : originalBitmap;
    }

    /**
     * 新建圖片
     */
    public static File createTempImageFile() throws IOException {
        // 只是名字
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        // 存储在公共图片目录下
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The name prefix holds a timestamp to the second, and createTempFile adds a unique part,
        // so calls in the same second get different files; an IOException is thrown if the file
        // cannot be created.
        return File.createTempFile(imageFileName, // prefix
                ".jpg",  // suffix
                storageDir // directory
        );
    }

    /**
     * 按比例压缩图片，文件小于k KB时直接返回原文件
     */
    public static File compressImageByUri(FragmentActivity context, String imagePath, int k) {
        // The path string is resolved to a File through FileUtils; a missing file gives null.
        File f = FileUtils.INSTANCE.getFileByUri(context, imagePath);
        if (!f.exists()) return null;
        //现在图片的大小
        long curFile = f.length();
        // The threshold is k KB, i.e. k*1024 bytes; with k=200, files under 204800 bytes are
        // returned unchanged.
        if (curFile < (k * 1024)) return f;

        //获取选中图片的宽度和高度
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        int h = options.outHeight;
        int w = options.outWidth;
        //获取到文件压缩质量比例
        double rat = Math.sqrt((float) curFile / (k * 1024));
        // rat is the square root of the size ratio, because pixel count scales with area. An 800
        // KB file with k=200 gives rat=2, so the dimensions are halved. inSampleSize rounds rat to
        // the nearest integer (2.0 gives 2).
        int destH = (int) (h / rat);//重新设定图片高
        int destW = (int) (w / rat);//重设图片宽

        //文件压缩利用比例进行压缩
        options.inSampleSize = (int) (rat + 0.5);
        options.outHeight = destH;
        options.outWidth = destW;

        //生成新图片
        options.inJustDecodeBounds = false;
        // The real decode applies inSampleSize, so the bitmap is loaded already reduced.
        Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath(), options);

        //生成一个新图像文件进行保存图片
        File dest = new File(ImageFileUtils.createTempImageUri().getPath());  //计算新建的文件路径
        try {
            FileOutputStream debugFileOut;
            debugFileOut = new FileOutputStream(dest);
            // Saved as JPEG at quality 50 into a new temp file; write errors are only logged, so
            // dest may be empty or partial.
            bm.compress(Bitmap.CompressFormat.JPEG, 50, debugFileOut);
            debugFileOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("", "sss ok " + dest.length());
        // After saving, the bitmap is recycled to free its pixel memory; the other branch copies
        // dest into a second temp file and returns that file.
        if (!bm.isRecycled()) {
            bm.recycle();
        } else {
            File tempDest = new File(ImageFileUtils.createTempImageUri().getPath());
            ImageFileUtils.copyFile(dest, tempDest);
            return tempDest;
        }

        return dest;
    }


    public static File compressImageToKilobytes(String imagePa, int k) {
        String imagePath = imagePa;
        File dest = new File(imagePath);
        // The size check uses whole KB by integer division: with k=100, a 102400-byte file gives
        // 100 and is returned untouched.
        if (dest.length() / 1024 <= k) return dest;
        Bitmap bitmap = null;
        int quality = 100;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap = BitmapFactory.decodeFile(imagePath);

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // Each pass encodes at the current quality and then lowers it. The loop stops when the
        // encode fits or quality reaches 0 or below, leaving the last encode in baos even if it is
        // still over k.
        while (baos.toByteArray().length / 1024 > k) {
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            quality -= 10;// 每次都减少10
            if (quality <= 0) {
                //避免死循環
                break;
            }
        }

        // 将压缩后的图片保存的本地上指定路径中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // This decode of the compressed bytes feeds only the recycle check below.
        bitmap = BitmapFactory.decodeStream(isBm, null, null);
        try {
            FileOutputStream debugFileOut;
            debugFileOut = new FileOutputStream(dest);
            // Overwrites the source path with the compressed bytes.
            debugFileOut.write(baos.toByteArray());
            debugFileOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The decoded bitmap is recycled if possible; otherwise the source path is copied into a
        // new temp file, and that file is returned.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        } else {

            dest = new File(ImageFileUtils.createTempImageUri().getPath());
            ImageFileUtils.copyFile(new File(imagePath), dest);
        }
        return dest;
    }

    /**
     * 压缩给定路径的图片至指定大小
     *
     * @param filePath 原文件
     * @param size     最大MB
     * @return 压缩后的文件
     */
    public static File compressAndSaveImage(String filePath, int size) {
        // saveFile stays null when writing fails, so null signals failure to the caller.
        File saveFile = null;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        // The JPEG bytes that fit the limit overwrite the original file.
        int quality = 100;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        // Quality runs 100, 90, down to 0, which is the last attempt. The limit is size MB in
        // bytes, e.g. size=2 gives 2097152.
        while (outputStream.size() > size * 1024L * 1024L && quality > 0) {
            quality -= 10;
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        }
        try {
            // The path is overwritten with JPEG bytes whatever its original format, even when the
            // first encode already fit.
            FileOutputStream fileOut = new FileOutputStream(filePath);
            fileOut.write(outputStream.toByteArray());
            fileOut.close();
            saveFile = new File(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return saveFile;

    }

}
