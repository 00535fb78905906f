package velvitro.reader.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * This follows the same pattern as GlideRequestOptions: each override calls super and casts. An
 * override must call super, or it would recurse forever. TranscodeType appears only in casts to
 * the raw GlideRequestBuilder type, so it is never checked at runtime.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable
{

    /**
     * Package-private, so only classes in this package, such as GlideRequestManager.as, can
     * create builders.
     */
    GlideRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class transcodeClass, Context context)
    {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float f)
    {
        return (GlideRequestBuilder)super.sizeMultiplier(f);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean flag)
    {
        return (GlideRequestBuilder)super.useAnimationPool(flag);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy cacheStrategy)
    {
        return (GlideRequestBuilder)super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority)
    {
        return (GlideRequestBuilder)super.priority(priority);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable)
    {
        return (GlideRequestBuilder)super.placeholder(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int resId)
    {
        return (GlideRequestBuilder)super.placeholder(resId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(int resId)
    {
        return (GlideRequestBuilder)super.error(resId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean flag)
    {
        return (GlideRequestBuilder)super.skipMemoryCache(flag);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height)
    {
        return (GlideRequestBuilder)super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(Key signature)
    {
        return (GlideRequestBuilder)super.signature(signature);
    }

    /**
     * Every clone signature (Object, BaseRequestOptions and RequestBuilder) ends here, in
     * super.clone(). This does not declare CloneNotSupportedException: super.clone never throws
     * it.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone()
    {
        return (GlideRequestBuilder)super.clone();
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y obj)
    {
        return (GlideRequestBuilder)super.set(option, obj);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass)
    {
        return (GlideRequestBuilder)super.decode(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy)
    {
        return (GlideRequestBuilder)super.downsample(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerCrop()
    {
        return (GlideRequestBuilder)super.centerCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> fitCenter()
    {
        return (GlideRequestBuilder)super.fitCenter();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerInside()
    {
        return (GlideRequestBuilder)super.centerInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> circleCrop()
    {
        return (GlideRequestBuilder)super.circleCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop()
    {
        return (GlideRequestBuilder)super.optionalCenterCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalFitCenter()
    {
        return (GlideRequestBuilder)super.optionalFitCenter();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation)
    {
        return (GlideRequestBuilder)super.transform(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> dontAnimate()
    {
        return (GlideRequestBuilder)super.dontAnimate();
    }

    /**
     * Calls through either apply signature (BaseRequestOptions or RequestBuilder result) end
     * here, and both go on to super.apply(options) of RequestBuilder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> options)
    {
        return (GlideRequestBuilder)super.apply(options);
    }

    /**
     * The listener's type parameter ties it to the builder's TranscodeType at compile time only; a
     * raw listener passed through the erased signature is accepted unchecked.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener)
    {
        return (GlideRequestBuilder)super.listener(requestListener);
    }

    /**
     * The load overrides for Object, String and Bitmap each keep their own overload, so overload
     * resolution stays the same for callers.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Object obj)
    {
        return (GlideRequestBuilder)super.load(obj);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Bitmap bitmap)
    {
        return (GlideRequestBuilder)super.load(bitmap);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String s)
    {
        return (GlideRequestBuilder)super.load(s);
    }
}
