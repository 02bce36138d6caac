// Stand-in for PictureSelector's PhotoView (com.luck.picture.lib.photoview): an ImageView that shows the
// whole picture and reports taps; pinch-zoom is not offered.
package com.luck.picture.lib.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    /** Told where on the picture a tap landed, as fractions (0..1) of its width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);
    }

    private OnPhotoTapListener photoTapListener;
    private float lastX;
    private float lastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
        // Fractions here are of the view's size, unlike the library, which uses the shown picture;
        // with FIT_CENTER margins the two differ.
        setOnClickListener(listener == null ? null : v -> {
            float w = getWidth() == 0 ? 1f : getWidth();
            float h = getHeight() == 0 ? 1f : getHeight();
            photoTapListener.onPhotoTap(this, lastX / w, lastY / h);
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        }
        return super.onTouchEvent(event);
    }
}
