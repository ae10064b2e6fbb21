/*
 * Base of a holder that receives a loaded image of type T. Its only user, WordPinyinRadioView's
 * DrawableHolder, overrides nothing, so no member is written here.
 */
package image;

public abstract class BitmapTarget<T> {
}
