/*
 * Builds image URLs carrying an x-oss-process query that asks the image host for a given quality,
 * size and optional rounded corners. The resize builders return the input unchanged unless three
 * conditions hold: the URL comes from a host ImageHostUtils recognises, it is non-empty, and after
 * normalisation it has no processing query yet. buildResizeUrlWithQuality is the resize-and-crop
 * path with no radius.
 */
package app.imageutil;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import app.image2.ImageHostUtils;

/**
 * Static helpers that keep no state. buildQualityUrl skips the host and duplicate checks:
 * ("a.jpg", 50) gives a.jpg?x-oss-process=image/quality,q_50.
 */
public class ImageUrlUtils {

    /**
     * 拼装指定质量的图片地址
     * @param quality 图片质量, 例如50（1~100）
     */
    public static String buildQualityUrl(String url, int quality) {
        //?x-oss-process=image/quality,q_50
        return String.format("%1$s?x-oss-process=image/quality,q_%2$d", url, quality);
    }

    /**
     * 阿里云OOS图片处理的尺寸参数是这样的：?x-oss-process=image/resize,w_300/quality,q_50
     * 其中 w_300 表示 width:300px
     * @param quality 图片质量,例如50（1~100）
     */
    public static String buildResizeUrl(String url, int width, int quality) {
        //规则0:忽略width=0的情况
        if (width == 0)
            return url;
        //规则0:当图片不来自已知图片域名时，不做缩放裁切
        if (!ImageHostUtils.isKnownHost(url)) {
            return url;
        }
        //规则1:防御判null
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        //规则2:规范化图片地址
        url = ImageHostUtils.normalizeUrl(url);
        //规则3:如果配置时包含其他参数，如不小心配置了?x-oss-process=image/quality,q_50,无需再重复追加参数,直接返回
        if (url.contains("x-oss-process=image"))
            return url;
        //?x-oss-process=image/resize,w_500/quality,q_100
        return String.format("%1$s?x-oss-process=image/resize,w_%2$d/quality,q_%3$d", url, width, quality);
    }

    /**
     * 拼装长宽缩略图
     */
    public static String buildResizeUrlWithQuality(String url, int width, int height, int quality) {
        // Radius 0 means the rounded-corners branch is never taken, so the URL carries only resize
        // and quality.
        return ImageUrlUtils.buildResizeCropUrl(url, width, height, 0, quality);
    }

    /**
     * width或height为0时不做缩放,返回原地址;
     *
     * 阿里云OOS图片处理的尺寸参数是这样的：?x-oss-process=image/resize,w_300/quality,q_50
     *
     * @param width 宽度，为0时不做缩放裁切
     * @param height 高度，为0时不做缩放裁切
     * @param radius 圆角的弧度
     * @param quality 图片质量，1-100，100无损
     */
    public static String buildResizeCropUrl(String url, int width, int height, int radius, int quality) {
        //规则0:忽略width或height为0的情况
        if (width == 0 || height == 0)
            return url;
        //规则0:当图片不来自已知图片域名时，不做缩放裁切
        if (!ImageHostUtils.isKnownHost(url)) {
            return url;
        }
        //规则1:防御判null
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        //规则2:规范化图片地址
        url = ImageHostUtils.normalizeUrl(url);
        //规则3:如果配置时包含其他参数，如不小心配置了?x-oss-process=image/quality,q_50,无需再重复追加参数,直接返回
        if (url.contains("x-oss-process=image"))
            return url;

        // Example: width 100, height 80, radius 10, quality 50 turns url into
        // url?x-oss-process=image/rounded-corners,r_10/resize,w_100,h_80/quality,q_50; the radius
        // is concatenated into the pattern instead of passed as an argument.
        if (radius > 0) { //添加圆角
            //?x-oss-process=image/rounded-corners,r_50/resize,w_100/quality,q_50
            url = String.format("%1$s?x-oss-process=image/rounded-corners,r_" + radius
                            + "/resize,w_%2$d,h_%3$d/quality,q_%4$d",
                    url, width, height, quality);
        }else {
            // The same inputs without corners give
            // url?x-oss-process=image/resize,w_100,h_80/quality,q_50.
            url = String.format("%1$s?x-oss-process=image/resize,w_%2$d,h_%3$d/quality,q_%4$d", url, width, height, quality);
        }
        return url;
    }

    public static File getImageCacheDir(Context context) {
        // Resolves to the uil-images subfolder of the app cache directory that StorageUtils
        // chooses.
        return StorageUtils.getImageCacheDirectory(context);
    }


}
