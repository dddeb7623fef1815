package com.ss.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

public class WrapImageLoader {

    /**
     * Receives the decoded bitmap (for a GIF, its first frame) or a failure notice; the sized
     * loadImage calls it without a null check.
     */
    public interface OnImageLoadCallback {
        void onImageLoaded(Bitmap bitmap);

        void onFailed();
    }

    /**
     * Returns a new instance on each call; the class has no fields, so any instance behaves the
     * same.
     */
    public static WrapImageLoader getInstance() {
        return new WrapImageLoader();
    }

    private void intoBitmap(GenericRequestBuilder request, int placeholderId, final ImageView imageView, final OnImageLoadCallback callback) {
        // A SimpleTarget receives the raw Bitmap instead of Glide filling the view, so the view is
        // set by hand here and the callback gets the same bitmap.
        request.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderId).into(new SimpleTarget<Bitmap>() {


            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (imageView != null) {
                    imageView.setImageBitmap(resource);
                }
                if (callback != null) {
                    callback.onImageLoaded(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callback != null) callback.onFailed();
            }
        });
    }

    private void intoGif(GenericRequestBuilder request, int placeholderId, final ImageView imageView, final OnImageLoadCallback callback) {
        request.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderId).into(new SimpleTarget<GifDrawable>() {

            @Override
            public void onResourceReady(final GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
                if (imageView != null) {
                    imageView.setImageDrawable(resource);
                    // Playback is started here because the drawable reaches the view through a
                    // plain target; Integer.MAX_VALUE loops keeps it repeating.
                    resource.setLoopCount(Integer.MAX_VALUE);
                    resource.start();
                }
                if (callback != null) {
                    // The callback gets a still Bitmap even when imageView is null, as in
                    // loadImage(url, callback).
                    callback.onImageLoaded(resource.getFirstFrame());
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callback != null) callback.onFailed();
            }
        });
    }

    private DrawableTypeRequest<?> load(RequestManager manager, String url) {
        if (url == null) {
            return manager.load("error");
        } else if (url.startsWith("drawable://")) {
            return manager.load(Integer.parseInt(url.replace("drawable://", "")));
        } else if (url.startsWith("file://")) {
            File file = new File(url.replaceFirst("file://", ""));
            if (file.exists()) {
                return manager.load(Uri.fromFile(file));
            }
        }
        return manager.load(url);
    }

    public void displayImage(String url, int placeholderId, ImageView imageView) {
        // imageView must be non-null because its Context is read to start the request.
        load(Glide.with(imageView.getContext()), url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholderId)
                .into(imageView);
    }

    public void displayImage(String url, int placeholderId, ImageView imageView, OnImageLoadCallback callback) {
        // A null url skips loading entirely, so neither the view nor the callback hears anything.
        if (url != null) {
            // The .gif check is on the raw string, so a GIF URL ending in a query string decodes
            // as a bitmap.
            if (url.endsWith(".gif")) {
                intoGif(load(Glide.with(CommonApplication.getInstance()), url).asGif(), placeholderId, imageView, callback);
            } else {
                intoBitmap(load(Glide.with(CommonApplication.getInstance()), url).asBitmap(), placeholderId, imageView, callback);
            }
        }
    }

    public void displayImage(String url, ImageView imageView) {
        // URLs ending in .mp4 cache only the transformed result (RESULT) while everything else
        // caches source and result (ALL); a null url gets ALL and goes through load's null branch.
        load(Glide.with(imageView.getContext()), url)
                .crossFade()
                .diskCacheStrategy(url != null && url.endsWith(".mp4") ? DiskCacheStrategy.RESULT : DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Same as the four-argument overload with placeholder id 0.
     */
    public void displayImage(String url, ImageView imageView, OnImageLoadCallback callback) {
        if (url != null) {
            if (url.endsWith(".gif")) {
                intoGif(load(Glide.with(CommonApplication.getInstance()), url).asGif(), 0, imageView, callback);
            } else {
                intoBitmap(load(Glide.with(CommonApplication.getInstance()), url).asBitmap(), 0, imageView, callback);
            }
        }
    }

    public void displayImageFixHeight(String url, final ImageView imageView) {
        if (url != null && url.startsWith("drawable://")) {
            imageView.setImageResource(Integer.parseInt(url.replace("drawable://", "")));
        } else {
            load(Glide.with(CommonApplication.getInstance()), url).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, final GlideAnimation<? super Bitmap> glideAnimation) {
                    // The retry reposts every 200 ms with no limit until the view has a height.
                    if (imageView.getHeight() == 0) {
                        // The view has not been laid out yet, try again shortly
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onResourceReady(resource, glideAnimation);
                            }
                        }, 200);
                    } else if (resource.getWidth() >= resource.getHeight()) {
                        // Landscape: keep the view's height and scale the width proportionally
                        int targetHeight = imageView.getMeasuredHeight();
                        // The bitmap's width is scaled by the view's height over its own height:
                        // an 800x600 bitmap in a 300-tall view gives 800*300/600 = 400; the
                        // product is taken in int before the float cast.
                        int targetWidth = (int) ((float) (resource.getWidth() * targetHeight) / resource.getHeight());
                        // Either size being 0 falls back to showing the bitmap unscaled.
                        if ((targetWidth == 0) || (targetHeight == 0)) {
                            Logger.d("WrapImageLoader", "landscape: " + targetWidth + ", " + targetHeight);
                            imageView.setImageBitmap(resource);
                        } else {
                            // extractThumbnail scales and center-crops to exactly targetWidth x
                            // targetHeight.
                            final Bitmap target = ThumbnailUtils.extractThumbnail(
                                    resource, targetWidth, targetHeight);
                            Logger.d("WrapImageLoader", "image(" + resource.getWidth() + ", " + resource.getHeight() + ") -> (" + targetWidth + ", " + targetHeight + ")");
                            imageView.setImageBitmap(target);
                        }
                    } else {
                        // Portrait: fit into the parent's measured size
                        View parentView = (View) imageView.getParent();
                        // The parent's full measured size is used as is, not the bitmap's aspect
                        // ratio; the parent must be a View for the cast above.
                        int targetHeight = parentView.getMeasuredHeight();
                        int targetWidth = parentView.getMeasuredWidth();
                        if ((targetWidth == 0) || (targetHeight == 0)) {
                            Logger.d("WrapImageLoader", "portrait: " + targetWidth + ", " + targetHeight);
                            imageView.setImageBitmap(resource);
                        } else {
                            final Bitmap target = BitmapUtils.resize(resource, targetWidth, targetHeight);
                            Logger.d("WrapImageLoader", "image(" + resource.getWidth() + ", " + resource.getHeight() + ") -> (" + targetWidth + ", " + targetHeight + ")");
                            imageView.setImageBitmap(target);
                        }
                    }
                }

                // Failures are ignored, so the view keeps whatever it already showed.
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {

                }
            });
        }
    }

    /**
     * Loads with no view and always center-crops to width x height before calling back: a 1000x500
     * source for 100x100 is scaled to 200x100 and its middle 100x100 kept.
     */
    public void loadImage(final String url, final int width, final int height, final OnImageLoadCallback callback) {
        load(Glide.with(CommonApplication.getInstance()), url).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                final Bitmap target = ThumbnailUtils.extractThumbnail(resource, width, height);
                callback.onImageLoaded(target);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callback.onFailed();
            }
        });
    }

    public void loadImage(String url, OnImageLoadCallback callback) {
        // Passes a null view and placeholder 0 to the callback overload, so nothing is displayed,
        // a GIF URL reports its first frame, and a null url never calls back.
        displayImage(url, 0, null, callback);
    }


}
