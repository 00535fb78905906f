package velvitro.reader.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.g_2;
import com.bumptech.glide.i;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.f;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.l;
import com.bumptech.glide.load.resource.bitmap.k;

/**
 * This follows the same pattern as GlideRequestOptions: the override calls the named method, and
 * the named method calls super and casts. The named method must call super, or the two would
 * recurse forever. TranscodeType appears only in casts over the raw superclass, so it is never
 * checked at runtime.
 */
public class GlideRequestBuilder<TranscodeType> extends i
    implements Cloneable
{

    /**
     * a(), d() and clone() all end in copy, which calls super.a().
     */
    @Override
    public i a()
    {
        return copy();
    }

    @Override
    public i a(Bitmap bitmap)
    {
        return loadBitmap(bitmap);
    }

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

    @Override
    public com.bumptech.glide.f.a_2 a(g option, Object obj)
    {
        return setOption(option, obj);
    }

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

    /**
     * a(options) and b(options) both go through applyOptions, which calls super.a(options). So
     * b(options) never reaches super.b.
     */
    @Override
    public i a(com.bumptech.glide.f.a_2 options)
    {
        return applyOptions(options);
    }

    /**
     * The raw listener is accepted here and passed to listener, which is typed with TranscodeType.
     */
    @Override
    public i a(com.bumptech.glide.f.g requestListener)
    {
        return listener(requestListener);
    }

    /**
     * The load overrides for Object, String and Bitmap each keep their own named method, so
     * overload resolution stays the same for callers.
     */
    @Override
    public i a(Object obj)
    {
        return loadObject(obj);
    }

    @Override
    public i a(String s)
    {
        return loadString(s);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(int resId)
    {
        return fallbackResId(resId);
    }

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
     * This declares CloneNotSupportedException, but copy never throws it.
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

    /**
     * Package-private, so only classes in this package, such as GlideRequestManager.asType, can
     * create builders.
     */
    GlideRequestBuilder(com.bumptech.glide.c_2 glide, com.bumptech.glide.j requestManager, Class transcodeClass, Context context)
    {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float f)
    {
        return (GlideRequestBuilder)super.a(f);
    }

    public GlideRequestBuilder<TranscodeType> withoutAnimation(boolean flag)
    {
        return (GlideRequestBuilder)super.a(flag);
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(j cacheStrategy)
    {
        return (GlideRequestBuilder)super.a(cacheStrategy);
    }

    public GlideRequestBuilder<TranscodeType> priority(g_2 priority)
    {
        return (GlideRequestBuilder)super.a(priority);
    }

    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable)
    {
        return (GlideRequestBuilder)super.a(drawable);
    }

    public GlideRequestBuilder<TranscodeType> placeholderResId(int resId)
    {
        return (GlideRequestBuilder)super.a(resId);
    }

    public GlideRequestBuilder<TranscodeType> fallbackResId(int resId)
    {
        return (GlideRequestBuilder)super.b(resId);
    }

    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean flag)
    {
        return (GlideRequestBuilder)super.b(flag);
    }

    public GlideRequestBuilder<TranscodeType> overrideSize(int width, int height)
    {
        return (GlideRequestBuilder)super.c(width, height);
    }

    public GlideRequestBuilder<TranscodeType> signature(f signature)
    {
        return (GlideRequestBuilder)super.a(signature);
    }

    public GlideRequestBuilder<TranscodeType> copy()
    {
        return (GlideRequestBuilder)super.a();
    }

    public <Y> GlideRequestBuilder<TranscodeType> setOption(g<Y> option, Y obj)
    {
        return (GlideRequestBuilder)super.a(option, obj);
    }

    public GlideRequestBuilder<TranscodeType> resourceClass(Class<?> resourceClass)
    {
        return (GlideRequestBuilder)super.a(resourceClass);
    }

    public GlideRequestBuilder<TranscodeType> transform(k strategy)
    {
        return (GlideRequestBuilder)super.a(strategy);
    }

    public GlideRequestBuilder<TranscodeType> centerCrop()
    {
        return (GlideRequestBuilder)super.g();
    }

    public GlideRequestBuilder<TranscodeType> fitCenter()
    {
        return (GlideRequestBuilder)super.h();
    }

    public GlideRequestBuilder<TranscodeType> centerInside()
    {
        return (GlideRequestBuilder)super.i();
    }

    public GlideRequestBuilder<TranscodeType> circleCrop()
    {
        return (GlideRequestBuilder)super.j();
    }

    public GlideRequestBuilder<TranscodeType> optionalCenterCrop()
    {
        return (GlideRequestBuilder)super.k();
    }

    public GlideRequestBuilder<TranscodeType> optionalFitCenter()
    {
        return (GlideRequestBuilder)super.l();
    }

    public GlideRequestBuilder<TranscodeType> transformBitmap(l<Bitmap> transformation)
    {
        return (GlideRequestBuilder)super.a(transformation);
    }

    public GlideRequestBuilder<TranscodeType> dontAnimate()
    {
        return (GlideRequestBuilder)super.m();
    }

    public GlideRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.f.a_2<?> options)
    {
        return (GlideRequestBuilder)super.a(options);
    }

    /**
     * The listener's type parameter ties it to the builder's TranscodeType at compile time only.
     */
    public GlideRequestBuilder<TranscodeType> listener(com.bumptech.glide.f.g<TranscodeType> requestListener)
    {
        return (GlideRequestBuilder)super.a(requestListener);
    }

    public GlideRequestBuilder<TranscodeType> loadObject(Object obj)
    {
        return (GlideRequestBuilder)super.a(obj);
    }

    public GlideRequestBuilder<TranscodeType> loadBitmap(Bitmap bitmap)
    {
        return (GlideRequestBuilder)super.a(bitmap);
    }

    public GlideRequestBuilder<TranscodeType> loadString(String s)
    {
        return (GlideRequestBuilder)super.a(s);
    }
}
