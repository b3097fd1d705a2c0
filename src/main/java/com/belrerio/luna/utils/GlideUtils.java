/*
 * Wraps Glide image loading into an ImageView with shared request options: a default placeholder
 * and error drawable, or a user icon for avatars, plus Glide's automatic disk cache strategy. Each
 * public load method first drops the request when the context is an Activity that is destroyed or
 * finishing. Two variants attach a RequestListener that returns false, so Glide still sets the
 * image. One of them resizes the view's height to the image's aspect ratio, and the other sets a
 * GIF's loop count.
 */
package com.belrerio.luna.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.belrerio.luna.R;

public class GlideUtils {
    private static class GlideConfig {
        // 基础配置
        static final DiskCacheStrategy CACHE_STRATEGY = DiskCacheStrategy.AUTOMATIC;
        static final int PLACEHOLDER = R.drawable.icon_default_img;
        static final int ERROR_IMAGE = R.drawable.icon_error_img;
        static final int USER_PLACEHOLDER = R.drawable.icon_user;
        static final int USER_ERROR_IMAGE = R.drawable.icon_user;

        // 缩略图配置
        static final int THUMBNAIL_SIZE = 100;

        // 边框配置
        static final int DEFAULT_BORDER_WIDTH = 4;
        static final int DEFAULT_BORDER_COLOR = Color.WHITE;

        // 高斯模糊配置
        static final int BLUR_RADIUS = 25;
    }


    /**
     * Any non-Activity context, such as the application context, passes; only an Activity's
     * lifecycle is checked.
     */
    private static boolean isValidContext(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }


    private static RequestOptions getBaseUserOptions() {
        return new RequestOptions()
                .placeholder(GlideConfig.USER_PLACEHOLDER)
                .error(GlideConfig.USER_ERROR_IMAGE)
                .diskCacheStrategy(GlideConfig.CACHE_STRATEGY);
    }

    public static void loadImage(Context context, Object resource, AppCompatImageView iv) {
        if (!isValidContext(context)) {
            return;
        }
        Glide.with(context)
                .load(resource)
                .apply(getBaseOptions())
                .into(iv);
    }


    /**
     * Builds a new RequestOptions on each call, so a caller can change the returned options
     * without affecting other loads.
     */
    public static RequestOptions getBaseOptions() {
        return new RequestOptions()
                .placeholder(GlideConfig.PLACEHOLDER)
                .error(GlideConfig.ERROR_IMAGE)
                .diskCacheStrategy(GlideConfig.CACHE_STRATEGY);
    }

    /**
     * 加载图片并根据原始比例调整ImageView高度
     */
    public static void loadImageAdjustHeight(Context context, Object resource, AppCompatImageView iv) {
        if (!isValidContext(context)) {
            return;
        }

        // SIZE_ORIGINAL requests the source's own size instead of the view's size, so the ratio
        // computed below comes from the full image.
        Glide.with(context)
                .load(resource)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                // 不指定尺寸，保持原始比例
                .override(Target.SIZE_ORIGINAL)
                .apply(getBaseOptions())
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        int width = resource.getIntrinsicWidth();
                        int height = resource.getIntrinsicHeight();
                        // Drawables without a positive intrinsic size, such as a plain color, are
                        // shown without resizing the view.
                        if (width <= 0 || height <= 0) return false;

                        // Before layout the view's width is 0, so the root view's width is used
                        // instead; if that is also 0, the height is left unchanged.
                        int viewWidth = iv.getWidth() != 0 ? iv.getWidth() : iv.getRootView().getWidth();
                        if (viewWidth <= 0) return false;
                        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                        // Height scales by the width ratio, truncated to int. Example: a 540x300
                        // image in a 1080-pixel-wide view gives (1080 / 540) * 300 = 600 pixels.
                        layoutParams.height = (int) (((float) viewWidth / width) * height);
                        iv.setLayoutParams(layoutParams);
                        return false;
                    }
                })
                .into(iv);
    }


    public static void loadImage(Context context, Object resource, AppCompatImageView iv, int placeholder, int error) {
        if (!isValidContext(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(GlideConfig.CACHE_STRATEGY);

        Glide.with(context)
                .load(resource)
                .apply(options)
                .into(iv);
    }

    /**
     * 设置GIF循环次数
     */
    public static void loadGif(Context context, Object resource, AppCompatImageView iv, int loopCount) {
        if (!isValidContext(context)) {
            return;
        }

        Glide.with(context)
                .asGif()
                .load(resource)
                .apply(getBaseOptions())
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A loopCount of -1 skips setLoopCount and leaves the drawable's default
                        // looping; any other value goes to GifDrawable unchanged.
                        if (loopCount != -1) {
                            resource.setLoopCount(loopCount);
                        }
                        return false;
                    }
                })
                .into(iv);
    }

    /**
     * Accepts any ImageView, unlike the other loaders, and uses the user icon as both placeholder
     * and error image.
     */
    public static void loadUserImage(Context context, Object resource, ImageView iv) {
        if (!isValidContext(context)) {
            return;
        }
        Glide.with(context)
                .load(resource)
                .apply(getBaseUserOptions())
                .into(iv);
    }
}
