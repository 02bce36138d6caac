package app.image2;

/**
 * Transform values for ImageOptions.transformType and for the int properties that
 * GlideImageLoader's ...WithTransforms methods take.
 */
public interface ImageConstants {
    /**
     * Cropped to a circle (avatars).
     */
    int TRANSFORM_CIRCLE = 0;
    /**
     * Drawn as it is: the default.
     */
    int TRANSFORM_NONE = 6;
}
