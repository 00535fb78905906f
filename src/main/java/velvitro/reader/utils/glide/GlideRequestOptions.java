package velvitro.reader.utils.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each override calls the matching super method and casts the result back to this class. The
 * cast holds only while the superclass returns instances of this class. The overrides must call
 * super, not this: calling this.sizeMultiplier from sizeMultiplier would recurse without end.
 */
public final class GlideRequestOptions extends RequestOptions
    implements Cloneable
{

    /**
     * The overrides only cast what super returns, so chained calls keep the
     * GlideRequestOptions type.
     */
    @Override
    public GlideRequestOptions sizeMultiplier(float f)
    {
        return (GlideRequestOptions)super.sizeMultiplier(f);
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean flag)
    {
        return (GlideRequestOptions)super.useAnimationPool(flag);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy cacheStrategy)
    {
        return (GlideRequestOptions)super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    public GlideRequestOptions priority(Priority priority)
    {
        return (GlideRequestOptions)super.priority(priority);
    }

    @Override
    public GlideRequestOptions placeholder(Drawable drawable)
    {
        return (GlideRequestOptions)super.placeholder(drawable);
    }

    @Override
    public GlideRequestOptions placeholder(int resId)
    {
        return (GlideRequestOptions)super.placeholder(resId);
    }

    @Override
    public GlideRequestOptions error(int resId)
    {
        return (GlideRequestOptions)super.error(resId);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean flag)
    {
        return (GlideRequestOptions)super.skipMemoryCache(flag);
    }

    @Override
    public GlideRequestOptions override(int width, int height)
    {
        return (GlideRequestOptions)super.override(width, height);
    }

    @Override
    public GlideRequestOptions signature(Key signature)
    {
        return (GlideRequestOptions)super.signature(signature);
    }

    /**
     * This does not declare CloneNotSupportedException: super.clone never throws it. Every
     * clone signature (Object, BaseRequestOptions and RequestOptions) ends here.
     */
    @Override
    public GlideRequestOptions clone()
    {
        return (GlideRequestOptions)super.clone();
    }

    /**
     * A call through the raw superclass signature passes value through unchecked.
     */
    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value)
    {
        return (GlideRequestOptions)super.set(option, value);
    }

    @Override
    public GlideRequestOptions decode(Class<?> resourceClass)
    {
        return (GlideRequestOptions)super.decode(resourceClass);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy strategy)
    {
        return (GlideRequestOptions)super.downsample(strategy);
    }

    @Override
    public GlideRequestOptions centerCrop()
    {
        return (GlideRequestOptions)super.centerCrop();
    }

    @Override
    public GlideRequestOptions fitCenter()
    {
        return (GlideRequestOptions)super.fitCenter();
    }

    @Override
    public GlideRequestOptions centerInside()
    {
        return (GlideRequestOptions)super.centerInside();
    }

    @Override
    public GlideRequestOptions circleCrop()
    {
        return (GlideRequestOptions)super.circleCrop();
    }

    @Override
    public GlideRequestOptions optionalCenterCrop()
    {
        return (GlideRequestOptions)super.optionalCenterCrop();
    }

    @Override
    public GlideRequestOptions optionalFitCenter()
    {
        return (GlideRequestOptions)super.optionalFitCenter();
    }

    /**
     * A raw Transformation is passed on as Transformation<Bitmap> without a check.
     */
    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation)
    {
        return (GlideRequestOptions)super.transform(transformation);
    }

    @Override
    public GlideRequestOptions dontAnimate()
    {
        return (GlideRequestOptions)super.dontAnimate();
    }

    @Override
    public GlideRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> options)
    {
        return (GlideRequestOptions)super.apply(options);
    }

    @Override
    public GlideRequestOptions lock()
    {
        return (GlideRequestOptions)super.lock();
    }

    @Override
    public GlideRequestOptions autoClone()
    {
        return (GlideRequestOptions)super.autoClone();
    }
}
