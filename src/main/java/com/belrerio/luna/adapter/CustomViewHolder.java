/*
 * Extends the quick adapter's view holder with image-loading helpers used by the app's adapters.
 * Each overload looks the view up as an AppCompatImageView and returns the holder, so calls can
 * chain.
 */
package com.belrerio.luna.adapter;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belrerio.luna.App;
import com.belrerio.luna.utils.GlideUtils;

public class CustomViewHolder extends BaseViewHolder {

    public CustomViewHolder(View view) {
        super(view);
    }

    /**
     * 加载图片
     *
     * @param viewId resource：资源 ID、资源 Drawable、Uri、String、File、url
     * @return 当前 ViewHolder
     */
    public CustomViewHolder loadImage(@IdRes int viewId, Object resource) {
        AppCompatImageView view = getView(viewId);
        // Uses the application instance as the Glide context rather than the view's, with the load
        // options set inside GlideUtils.
        GlideUtils.loadImage(App.getInstance(), resource, view);
        return this;
    }

    /**
     * 加载图片，失败时显示 placeholder
     *
     * @param viewId resource：资源 ID、资源 Drawable、Uri、String、File、url
     * @return 当前 ViewHolder
     */
    public CustomViewHolder loadImage(@IdRes int viewId, Object resource, int placeholder) {
        AppCompatImageView view = getView(viewId);
        // Loads with the view's context and GlideUtils' base options; the placeholder is shown
        // only when the load fails.
        Glide.with(view.getContext())
                .load(resource)
                .apply(GlideUtils.getBaseOptions())
                .error(placeholder)
                .into(view);
        return this;
    }

    /**
     * 加载图片
     *
     * @param viewId resource：Drawable 资源 ID
     * @return 当前 ViewHolder
     */
    public CustomViewHolder loadImage(@IdRes int viewId, @DrawableRes int resource) {
        // A plain int argument resolves to this overload rather than boxing into the Object one,
        // so drawable IDs are set directly without Glide.
        AppCompatImageView view = getView(viewId);
        view.setImageResource(resource);
        return this;
    }
}
