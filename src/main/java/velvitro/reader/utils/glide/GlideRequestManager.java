/*
 * A RequestManager whose builders are GlideRequestBuilder instances, so chained calls keep the
 * subclass type, and whose default options are always stored as GlideRequestOptions. Only as()
 * creates builders; asBitmap, asDrawable and the load overloads reach it through the superclass
 * before casting the result.
 */
package velvitro.reader.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class GlideRequestManager extends RequestManager
{

    public GlideRequestManager(com.bumptech.glide.Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context)
    {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass)
    {
        // Builds the builder straight from the inherited glide and context fields and this manager.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap()
    {
        return (GlideRequestBuilder)super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable()
    {
        return (GlideRequestBuilder)super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Bitmap bitmap)
    {
        return (GlideRequestBuilder)super.load(bitmap);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String s)
    {
        return (GlideRequestBuilder)super.load(s);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object obj)
    {
        return (GlideRequestBuilder)super.load(obj);
    }

    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions options)
    {
        // Options of another class are copied into a fresh GlideRequestOptions by apply, so the
        // stored options keep the same settings under the subclass type.
        if (options instanceof GlideRequestOptions)
            super.setRequestOptions(options);
        else
            super.setRequestOptions((new GlideRequestOptions()).apply(options));
    }
}
