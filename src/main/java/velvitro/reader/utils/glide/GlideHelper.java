/*
 * Wraps Glide image loading for the app's views and for background bitmap work. Most methods build
 * each request from the application context, so loads follow the app's lifecycle rather than a
 * screen's. The view methods first check the url: a null or empty one shows a fallback resource,
 * clears the view or leaves it alone. Otherwise they chain disk-cache, priority and scaling
 * options into the view itself or into a CustomViewTarget that decides what the view shows on
 * success, failure and clear. Authenticated loads pass through buildAuthenticatedUrl, which
 * attaches cookie and bearer token headers. The lazily created CookieHelper and the cached
 * RequestManager are the only state kept between calls.
 */
package velvitro.reader.utils.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.AppDirectories;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.network.CookieHelper;

public class GlideHelper extends com.bumptech.glide.module.AppGlideModule {

    /**
     * Created on the first authenticated request and then reused, so every later request reads its
     * cookies from the same helper.
     */
    private CookieHelper cookieHelper;
    /**
     * Set on the first getRequestManager call and kept for the process; the load methods below
     * call Glide.with directly instead of using it.
     */
    private static RequestManager requestManager;
    private static GlideHelper instance;


    private GlideHelper() {
    }

    public static GlideHelper getInstance() {
        if (instance == null) {
            instance = new GlideHelper();
        }
        return instance;
    }

    /**
     * Bound to the application context, so requests made through it follow the app's lifecycle and
     * not an activity's.
     */
    public RequestManager getRequestManager() {
        if (requestManager == null) {
            requestManager = com.bumptech.glide.Glide.with(App.getAppContext());
        }
        return requestManager;
    }


    /**
     * Construye la URL con la cookie de sesión y el token de autorización
     */
    private GlideUrl buildAuthenticatedUrl(String url) {
        if (cookieHelper == null) {
            cookieHelper = new CookieHelper();
        }
        
        // Header values are read here, once per call, so each request carries the cookies and
        // token current at that moment. The token must not be null, because String.concat throws
        // on a null argument.
        return new GlideUrl(url, new com.bumptech.glide.load.model.LazyHeaders.Builder().addHeader("cookie", cookieHelper.getCookies())
                .addHeader("Authorization", "Bearer ".concat(AppPreferences.getInstance().getOtkToken()))
                .build());
    }
    
    /**
     * Carga una imagen simple (sin headers de autenticación)
     */
    public void loadImage(String url, ImageView imageView) {
        // A null or empty url does nothing, so whatever the view showed before stays.
        if (url != null && !url.isEmpty()) {
            // fitCenter scales the image to fit inside the view's bounds while keeping its aspect
            // ratio.
            RequestBuilder builder = com.bumptech.glide.Glide.with(App.getAppContext())
                    .load(url)
                    .fitCenter();
            builder.into(imageView);
        }
    }

    /**
     * Carga una imagen con placeholder
     */
    public void loadImageWithPlaceholder(String url, ImageView imageView, int placeholderResId) {
        // Without a url the placeholder is shown directly and no request is made.
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(placeholderResId);
            return;
        }

        // Width and height are read at call time, so a view not yet laid out passes 0 for both.
        // RESOURCE keeps only the decoded, transformed result in the disk cache.
        com.bumptech.glide.Glide.with(App.getAppContext())
                .load(url)
                .error(placeholderResId)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .priority(Priority.NORMAL)
                .circleCrop()
                .optionalFitCenter()
                .dontAnimate()
                .placeholder(placeholderResId)
                .override(imageView.getWidth(), imageView.getHeight())
                .into(new CustomViewTarget<ImageView, Drawable>(imageView) {
                    // On failure the placeholder resource is set again, not the drawable passed
                    // in.
                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        imageView.setImageResource(placeholderResId);
                    }

                    @Override
                    public void onResourceReady(Drawable resource,
                                  com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }

                    // When the request is cleared, for example because a new load targets the same
                    // view, the placeholder is put back so the old image does not linger.
                    @Override
                    protected void onResourceCleared(Drawable errorDrawable) {
                        imageView.setImageResource(placeholderResId);
                    }
                });
    }


    /**
     * Carga una imagen, opcionalmente con cabeceras de autenticación
     */
    public void loadImageWithAuth(String url, ImageView imageView, int fallbackResId, boolean useAuth) {
        // Uses the same missing-url fallback as the other loaders. With useAuth false, the plain
        // url string is loaded without headers.
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(fallbackResId);
            return;
        }

        RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(App.getAppContext())
                .load(useAuth ? buildAuthenticatedUrl(url) : url)
                .error(fallbackResId)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .priority(Priority.NORMAL)
                .circleCrop()
                .optionalFitCenter()
                .dontAnimate()
                .override(imageView.getWidth(), imageView.getHeight());

        // Here the onLoadFailed override shows the drawable it is given rather than a resource id,
        // and onResourceCleared leaves the view as it is.
        requestBuilder.into(new CustomViewTarget<ImageView, Drawable>(imageView) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                imageView.setImageDrawable(errorDrawable);
            }

            @Override
            public void onResourceReady(Drawable resource,
                          com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Método para obtener el bitmap en background (autenticado)
     */
    public void loadAuthBitmap(String url, com.bumptech.glide.request.RequestListener<android.graphics.Bitmap> target) {
        // Loads at the original image size, away from any view. The returned future is dropped, so
        // the result arrives only through the listener's callbacks. url must be non-empty, because
        // it is wrapped in a GlideUrl first.
        com.bumptech.glide.Glide.with(App.getAppContext())
                .asBitmap()
                .load(buildAuthenticatedUrl(url))
                .listener(target)
                .submit();
    }

    /**
     * Método para obtener el bitmap en background (sin autenticación)
     */
    public void loadBitmap(String url, com.bumptech.glide.request.RequestListener<android.graphics.Bitmap> target) {
        // Works like loadAuthBitmap, but the url string is loaded as it is, with no cookie or
        // token headers.
        com.bumptech.glide.Glide.with(App.getAppContext())
                .asBitmap()
                .load(url)
                .listener(target)
                .submit();
    }

    public void loadThumbnail(String url, ImageView imageView, int fallbackResId) {
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(fallbackResId);
            return;
        }

        // ALL keeps both the source data and the decoded result on disk, and HIGH runs thumbnails
        // ahead of NORMAL loads. fallbackResId is used only for a missing url; a failed load shows
        // the fixed thumbnail drawable.
        com.bumptech.glide.Glide.with(App.getAppContext())
                .load(url)
                .error(es.velvitro.nswales.R.drawable.acsm_thumbnail)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    public void loadRoundedImage(String url, ImageView imageView, int cornerRadiusPx) {
        // Returns without touching the view, so an empty url keeps the previous image.
        if (url == null || url.isEmpty()) {
            return;
        }

        // The corner radius is given in pixels and applied as a bitmap transformation before the
        // image reaches the view.
        com.bumptech.glide.Glide.with(App.getAppContext())
                .load(url)
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(cornerRadiusPx)))
                .override(imageView.getWidth(), imageView.getHeight())
                .into(new CustomViewTarget<ImageView, Drawable>(imageView) {
                    // A failed load empties the view instead of showing a fallback.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        imageView.setImageDrawable(null);
                    }

                    @Override
                    public void onResourceReady(Drawable resource,
                                  com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                    }
                });
    }


    public void loadImageImmediate(String url, ImageView imageView, int fallbackResId) {
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(fallbackResId);
            return;
        }

        // NONE skips the disk cache, so unless the result is still in memory it is fetched from
        // the source each time. IMMEDIATE puts this load ahead of every other priority.
        com.bumptech.glide.Glide.with(App.getAppContext())
                .load(url)
                .error(es.velvitro.nswales.R.drawable.acsm_thumbnail)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .priority(Priority.IMMEDIATE)
                .circleCrop()
                .optionalFitCenter()
                .dontAnimate()
                .placeholder((Drawable) null)
                .override(imageView.getWidth(), imageView.getHeight())
                .into(new CustomViewTarget<ImageView, Drawable>(imageView) {
                    // The error drawable here is the fixed thumbnail set by error(), not
                    // fallbackResId.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        imageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(Drawable resource,
                                  com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                    }
                });
    }

    public void preloadImage(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }

        // Fetches with auth headers at the original size only to fill the caches; nothing is
        // displayed.
        com.bumptech.glide.Glide.with(App.getAppContext())
                .load(buildAuthenticatedUrl(url))
                .preload();
    }

    /**
     * Carga una imagen con transformación personalizada
     */
    public void loadImageWithTransformation(String url, Transformation transformation, ImageView imageView) {
        if (url != null && !url.isEmpty()) {
            // Web urls are loaded as given. Any other non-empty url loads the self-picture file
            // instead, and that file is decoded on the calling thread.
            if (AppUtils.isWebUrl(url)) {
                // The current drawable becomes the placeholder, so the old image stays on screen
                // until the new one is ready.
                com.bumptech.glide.Glide.with(imageView.getContext()).load(url).placeholder(imageView.getDrawable()).transform(transformation).into(imageView);
            } else {
                com.bumptech.glide.Glide.with(imageView.getContext()).load(BitmapFactory.decodeFile(AppDirectories.getMySelfPictureFile().getAbsolutePath()))
                        .placeholder(imageView.getDrawable())
                        .transform(transformation)
                        .into(imageView);
            }
        } else {
            // Without a url the view is cleared.
            imageView.setImageDrawable(null);
        }
    }

    public void releaseImage(String url) {
    }


}
