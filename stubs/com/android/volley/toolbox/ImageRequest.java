/*
 * Volley's ImageRequest uses the scale type and the bounds to work out a target size that keeps
 * the aspect ratio, and scales the decoded bitmap down to it. It also turns an OutOfMemoryError
 * into a ParseError. This stub does none of these, so a bitmap may come out larger than maxWidth x
 * maxHeight.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Stands in for Volley's {@code ImageRequest}: decodes the body into a Bitmap of the given config,
 * subsampled by powers of two while it stays at least maxWidth x maxHeight (0: no bound). The
 * scale type is not used.
 */
public class ImageRequest extends Request<Bitmap> {
    private final Response.Listener<Bitmap> listener;
    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config decodeConfig;

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        ImageView.ScaleType scaleType, Bitmap.Config decodeConfig,
                        Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.decodeConfig = decodeConfig;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
        int sample = 1;
        while ((maxWidth > 0 || maxHeight > 0)
                && (maxWidth <= 0 || options.outWidth / (sample * 2) >= maxWidth)
                && (maxHeight <= 0 || options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = decodeConfig;
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
        return bitmap == null ? Response.<Bitmap>error(new ParseError(response))
                : Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
