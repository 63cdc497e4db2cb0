/*
 * Wraps Glide for the app's image loads: from a resource id, from a path or URL with an optional
 * cache bypass and a failure callback, or as a center-cropped image with rounded corners and a
 * placeholder. Each method returns at once, doing nothing, when the context or the target view is
 * null. Otherwise Glide runs the load asynchronously and ends by setting the ImageView.
 */
package com.mobile.commonlibrary.common.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mobile.commonlibrary.common.utils.ScreenUtils;

/**
 * 图片加载（glide）
 */
public class GlideUtils {

    /**
     * 加载失败的回调
     */
    public interface OnLoadFailListener {
        void onLoadFailed();
    }

    /**
     * 加载资源图片
     */
    public static void loadImage(Context context, int resId, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * 加载本地或网络图片
     *
     * @param skipCache 不使用缓存（同一路径的文件内容会更新时，例如通道缩略图）
     * @param listener  加载失败时回调，可为null
     */
    public static void loadImage(Context context, String path, ImageView imageView, boolean skipCache,
                                 final OnLoadFailListener listener) {
        if (context == null || imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // Skipping both the memory and the disk cache makes Glide fetch the path anew each time,
        // so a file rewritten under the same name shows its new content.
        if (skipCache) {
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        Glide.with(context).load(path).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on with its normal failure handling on the target;
                // the listener is only told that the load failed.
                if (listener != null) {
                    listener.onLoadFailed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // false leaves setting the loaded drawable on the view to Glide.
                return false;
            }
        }).into(imageView);
    }

    /**
     * 加载圆角图片，加载中与加载失败时显示 placeholderResId
     *
     * @param radius 圆角半径（dp）
     */
    public static void loadRoundConnerImage(Context context, String path, int placeholderResId, ImageView imageView, int radius) {
        if (context == null || imageView == null) {
            return;
        }
        // The same resource shows while loading and after a failure. CenterCrop runs before
        // RoundedCorners, so the corners are cut from the already cropped image. radius is in dp
        // and is turned into pixels by ScreenUtils.dpToPx before RoundedCorners gets it.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dpToPx(context, radius)));
        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
