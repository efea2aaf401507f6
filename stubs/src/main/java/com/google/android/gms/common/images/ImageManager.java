// Stand-in for Google Play services' ImageManager: loads no remote image, shows the given default image.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class ImageManager {

    private final Context context;

    private ImageManager(Context context) {
        this.context = context;
    }

    public static ImageManager create(Context context) {
        return new ImageManager(context);
    }

    public void loadImage(ImageView imageView, Uri uri, int defaultResId) {
        imageView.setImageResource(defaultResId);
    }

    /**
     * The listener is never called here, unlike Play services, which calls it once the image has
     * loaded or failed.
     */
    public void loadImage(OnImageLoadedListener listener, Uri uri) {
    }

    public void loadImage(OnImageLoadedListener listener, Uri uri, int defaultResId) {
        Drawable drawable = context.getDrawable(defaultResId);
        new Handler(Looper.getMainLooper()).post(() -> listener.onImageLoaded(uri, drawable, false));
    }

    public interface OnImageLoadedListener {

        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }
}
