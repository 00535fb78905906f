package velvitro.reader.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c.h;
import com.bumptech.glide.c.m;
import com.bumptech.glide.i;
import com.bumptech.glide.j;

/**
 * The casts in asBitmap, asDrawable and the load methods hold only if the superclass hands out
 * GlideRequestBuilder instances.
 */
public class GlideRequestManager extends j
{

    @Override
    public i a(Bitmap bitmap)
    {
        return loadBitmap(bitmap);
    }

    @Override
    public i a(Class resourceClass)
    {
        return asType(resourceClass);
    }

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
    public i h()
    {
        return asBitmap();
    }

    @Override
    public i i()
    {
        return asDrawable();
    }

    public GlideRequestManager(com.bumptech.glide.c_2 glide, h lifecycle, m treeNode, Context context)
    {
        super(glide, lifecycle, treeNode, context);
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass)
    {
        // Builds the builder straight from the inherited a and b fields and this manager.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    public GlideRequestBuilder<Bitmap> asBitmap()
    {
        return (GlideRequestBuilder)super.h();
    }

    public GlideRequestBuilder<Drawable> asDrawable()
    {
        return (GlideRequestBuilder)super.i();
    }

    public GlideRequestBuilder<Drawable> loadBitmap(Bitmap bitmap)
    {
        return (GlideRequestBuilder)super.a(bitmap);
    }

    public GlideRequestBuilder<Drawable> loadString(String s)
    {
        return (GlideRequestBuilder)super.a(s);
    }

    public GlideRequestBuilder<Drawable> loadObject(Object obj)
    {
        return (GlideRequestBuilder)super.a(obj);
    }

    @Override
    protected void a(com.bumptech.glide.f.h options)
    {
        // Options that are already GlideRequestOptions pass through unchanged. Any other options
        // are applied to a new GlideRequestOptions first, so super always receives this class.
        if (options instanceof GlideRequestOptions)
            super.a(options);
        else
            super.a((new GlideRequestOptions()).applyOptions(options));
    }
}
