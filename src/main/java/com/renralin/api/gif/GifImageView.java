/*
 * An image view stretched to its bounds that takes GIF bytes. setGifResource decodes the bytes
 * into the drawable, and play starts that drawable's animation, so play has an effect only after
 * setGifResource.
 */
package com.renralin.api.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Shows a GIF creative, animated where the platform decodes it so, else its first frame. */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setGifResource(byte[] gif) {
        try {
            Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(gif)));
            setImageDrawable(drawable);
        } catch (IOException | RuntimeException e) {
            // When ImageDecoder fails, the bytes are decoded as a still bitmap; if that also
            // fails, the bitmap is null and the view shows nothing.
            setImageBitmap(BitmapFactory.decodeByteArray(gif, 0, gif.length));
        }
    }

    public void play() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }
}
