/*
 * One static call turns a video into a thumbnail file using the platform's MediaMetadataRetriever,
 * which try-with-resources releases on every path.
 */
package util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Files made from other files. */
public class PathUtils {
    /** Saves a frame of the video at videoPath as a JPEG at thumbPath; false when the video gives none. */
    public static boolean extractThumbnail(String videoPath, String thumbPath) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return false;
            }
            new File(thumbPath).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(thumbPath)) {
                return frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (RuntimeException | IOException e) {
            // A bad video path, an unreadable video or an output file that can't be opened all end
            // here as false instead of an exception.
            return false;
        }
    }
}
