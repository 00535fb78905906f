package velvitro.reader.utils.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.h;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.f;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.l;
import com.bumptech.glide.load.resource.bitmap.k;

/**
 * Each one-letter override forwards to a named method, which calls the matching super method and
 * casts the result back to this class. The cast holds only while the superclass returns instances
 * of this class. Named methods must call super, not this: calling this.a from sizeMultiplier would
 * recurse without end.
 */
public final class GlideRequestOptions extends h
    implements Cloneable
{

    @Override
    public com.bumptech.glide.f.a_2 a(float f)
    {
        return sizeMultiplier(f);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(int resId)
    {
        return placeholderResId(resId);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(Drawable drawable)
    {
        return placeholder(drawable);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(g_2 priority)
    {
        return priority(priority);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(j cacheStrategy)
    {
        return diskCacheStrategy(cacheStrategy);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(f signature)
    {
        return signature(signature);
    }

    /**
     * The raw override passes value through unchecked to the generic setOption.
     */
    @Override
    public com.bumptech.glide.f.a_2 a(g option, Object value)
    {
        return setOption(option, value);
    }

    /**
     * The raw l is passed on as l<Bitmap> without a check.
     */
    @Override
    public com.bumptech.glide.f.a_2 a(l transformation)
    {
        return transformBitmap(transformation);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(k strategy)
    {
        return transform(strategy);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(Class resourceClass)
    {
        return resourceClass(resourceClass);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(boolean flag)
    {
        return withoutAnimation(flag);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(int resId)
    {
        return fallbackResId(resId);
    }

    /**
     * b(options) reaches super.b through applyOptions.
     */
    @Override
    public com.bumptech.glide.f.a_2 b(com.bumptech.glide.f.a_2 options)
    {
        return applyOptions(options);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(boolean flag)
    {
        return skipMemoryCache(flag);
    }

    @Override
    public com.bumptech.glide.f.a_2 c(int width, int height)
    {
        return overrideSize(width, height);
    }

    /**
     * This declares CloneNotSupportedException, but copy never throws it; clone and d give the
     * same result.
     */
    @Override
    public Object clone()
        throws CloneNotSupportedException
    {
        return copy();
    }

    @Override
    public com.bumptech.glide.f.a_2 d()
    {
        return copy();
    }

    @Override
    public com.bumptech.glide.f.a_2 g()
    {
        return centerCrop();
    }

    @Override
    public com.bumptech.glide.f.a_2 h()
    {
        return fitCenter();
    }

    @Override
    public com.bumptech.glide.f.a_2 i()
    {
        return centerInside();
    }

    @Override
    public com.bumptech.glide.f.a_2 j()
    {
        return circleCrop();
    }

    @Override
    public com.bumptech.glide.f.a_2 k()
    {
        return optionalCenterCrop();
    }

    @Override
    public com.bumptech.glide.f.a_2 l()
    {
        return optionalFitCenter();
    }

    @Override
    public com.bumptech.glide.f.a_2 m()
    {
        return dontAnimate();
    }

    @Override
    public com.bumptech.glide.f.a_2 n()
    {
        return lock();
    }

    @Override
    public com.bumptech.glide.f.a_2 o()
    {
        return autoClone();
    }

    /**
     * The named methods only cast what super returns, so chained calls keep the
     * GlideRequestOptions type.
     */
    public GlideRequestOptions sizeMultiplier(float f)
    {
        return (GlideRequestOptions)super.a(f);
    }

    public GlideRequestOptions withoutAnimation(boolean flag)
    {
        return (GlideRequestOptions)super.a(flag);
    }

    public GlideRequestOptions diskCacheStrategy(j cacheStrategy)
    {
        return (GlideRequestOptions)super.a(cacheStrategy);
    }

    public GlideRequestOptions priority(g_2 priority)
    {
        return (GlideRequestOptions)super.a(priority);
    }

    public GlideRequestOptions placeholder(Drawable drawable)
    {
        return (GlideRequestOptions)super.a(drawable);
    }

    public GlideRequestOptions placeholderResId(int resId)
    {
        return (GlideRequestOptions)super.a(resId);
    }

    public GlideRequestOptions fallbackResId(int resId)
    {
        return (GlideRequestOptions)super.b(resId);
    }

    public GlideRequestOptions skipMemoryCache(boolean flag)
    {
        return (GlideRequestOptions)super.b(flag);
    }

    public GlideRequestOptions overrideSize(int width, int height)
    {
        return (GlideRequestOptions)super.c(width, height);
    }

    public GlideRequestOptions signature(f signature)
    {
        return (GlideRequestOptions)super.a(signature);
    }

    public GlideRequestOptions copy()
    {
        return (GlideRequestOptions)super.d();
    }

    public <Y> GlideRequestOptions setOption(g<Y> option, Y value)
    {
        return (GlideRequestOptions)super.a(option, value);
    }

    public GlideRequestOptions resourceClass(Class<?> resourceClass)
    {
        return (GlideRequestOptions)super.a(resourceClass);
    }

    public GlideRequestOptions transform(k strategy)
    {
        return (GlideRequestOptions)super.a(strategy);
    }

    public GlideRequestOptions centerCrop()
    {
        return (GlideRequestOptions)super.g();
    }

    public GlideRequestOptions fitCenter()
    {
        return (GlideRequestOptions)super.h();
    }

    public GlideRequestOptions centerInside()
    {
        return (GlideRequestOptions)super.i();
    }

    public GlideRequestOptions circleCrop()
    {
        return (GlideRequestOptions)super.j();
    }

    public GlideRequestOptions optionalCenterCrop()
    {
        return (GlideRequestOptions)super.k();
    }

    public GlideRequestOptions optionalFitCenter()
    {
        return (GlideRequestOptions)super.l();
    }

    public GlideRequestOptions transformBitmap(l<Bitmap> transformation)
    {
        return (GlideRequestOptions)super.a(transformation);
    }

    public GlideRequestOptions dontAnimate()
    {
        return (GlideRequestOptions)super.m();
    }

    public GlideRequestOptions applyOptions(com.bumptech.glide.f.a_2<?> options)
    {
        return (GlideRequestOptions)super.b(options);
    }

    public GlideRequestOptions lock()
    {
        return (GlideRequestOptions)super.n();
    }

    public GlideRequestOptions autoClone()
    {
        return (GlideRequestOptions)super.o();
    }
}
