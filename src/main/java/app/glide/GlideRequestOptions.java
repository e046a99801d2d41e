/*
 * Narrows Glide's RequestOptions so that each option call returns GlideRequestOptions and chains
 * keep this type. Every override delegates to the parent and casts its result back, so each call
 * mutates or copies exactly as the parent does. GlideRequestManager in this document wraps any
 * other RequestOptions passed to setRequestOptions in a new instance of this class through apply,
 * so the options it holds are of this type.
 */
package app.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Starts with the RequestOptions defaults; values are then set through the chained calls.
     */
    public GlideRequestOptions() {
    }

    @Override
    public GlideRequestOptions autoClone() {
        // After autoClone the options are locked, and a later mutating call works on a copy, so
        // options shared as defaults are not changed by one caller.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions lock() {
        // Locked options reject further mutating calls with an exception; clone gives an unlocked
        // copy that can still be changed.
        return (GlideRequestOptions) super.lock();
    }

    @Override
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @Override
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    /**
     * @see RequestOptions#decode(Class)
     */
    @Override
    public GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    /**
     * @see RequestOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    /**
     * @see RequestOptions#downsample(DownsampleStrategy)
     */
    @Override
    public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    /**
     * @see RequestOptions#placeholder(int)
     */
    @Override
    public GlideRequestOptions placeholder(int value) {
        return (GlideRequestOptions) super.placeholder(value);
    }

    /**
     * @see RequestOptions#override(int, int)
     */
    @Override
    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    /**
     * @see RequestOptions#priority(Priority)
     */
    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    /**
     * @see RequestOptions#set(Option, Object)
     */
    @Override
    public GlideRequestOptions set(Option option, Object value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    /**
     * @see RequestOptions#sizeMultiplier(float)
     */
    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Glide rejects values outside 0 to 1; for example, 0.25 with a 200 pixel target loads at
        // 50.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * @see RequestOptions#skipMemoryCache(boolean)
     */
    @Override
    public GlideRequestOptions skipMemoryCache(boolean isCacheable) {
        // True means the memory cache is skipped, despite the parameter name.
        return (GlideRequestOptions) super.skipMemoryCache(isCacheable);
    }

    /**
     * @see RequestOptions#transform(Transformation)
     */
    @Override
    public GlideRequestOptions transform(Transformation transformation) {
        // The parent's one-argument version is the two-argument path with true (package-private
        // in Glide).
        return (GlideRequestOptions) super.transform(transformation);
    }

    /**
     * @see RequestOptions#signature(Key)
     */
    @Override
    public GlideRequestOptions signature(Key signature) {
        // The key becomes part of the cache key, so changing it makes Glide treat the same model
        // as a new cache entry.
        return (GlideRequestOptions) super.signature(signature);
    }

    /**
     * @see RequestOptions#apply(BaseRequestOptions)
     */
    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> options) {
        // Values set explicitly in the argument override this instance's values; options the
        // argument leaves unset keep their current values.
        return (GlideRequestOptions) super.apply(options);
    }

    /**
     * @see RequestOptions#onlyRetrieveFromCache(boolean)
     */
    @Override
    public GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }
}
