/*
 * A plain mutable holder that ImageLoader.toRequestOptions reads once per load. Callers set the
 * public fields directly, and cornerRadius is ignored when transformType is TRANSFORM_CIRCLE.
 */
package app.image2;

/**
 * How one image is loaded: what shows while it loads and when it fails, and how it is shaped.
 * A field left at 0 (the resource ids, cornerRadius) means none.
 */
public class ImageOptions {
    public int placeholderResId;
    public int errorResId;
    /**
     * Rounded corners, in px.
     */
    public int cornerRadius;
    /**
     * One of ImageConstants' TRANSFORM_ values.
     */
    public int transformType = ImageConstants.TRANSFORM_NONE;
}
