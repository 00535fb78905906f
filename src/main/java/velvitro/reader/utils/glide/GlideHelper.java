package velvitro.reader.utils.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.f.a.d_2;
import com.bumptech.glide.f.h;
import com.bumptech.glide.g_2;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.b.g;
import com.bumptech.glide.load.l;
import com.bumptech.glide.load.resource.bitmap.x;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.AppDirectories;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.network.CookieHelper;

/**
 * The constructor is private, so getInstance is the only way to get an instance.
 */
public class GlideHelper extends com.bumptech.glide.d.a_2 {

    private CookieHelper sessionManager;
    /**
     * Static, so one manager is shared by every caller; it is created on the first
     * getRequestManager call and reused after that.
     */
    private static j requestManager;
    private static GlideHelper instance;


    private GlideHelper() {
    }

    public static GlideHelper getInstance() {
        if (instance == null) {
            instance = new GlideHelper();
        }
        return instance;
    }

    public j getRequestManager() {
        if (requestManager == null) {
            requestManager = com.bumptech.glide.c_2.b(App.getAppContext());
        }
        return requestManager;
    }


    /**
     * Construye la URL con la cookie de sesión y el token de autorización
     */
    private g buildAuthenticatedUrl(String url) {
        // The cookie helper is created on the first authenticated load and reused by every later
        // one.
        if (sessionManager == null) {
            sessionManager = new CookieHelper();
        }
        
        // Cookies and the token are read on every call, so a token that changed since the last
        // load is picked up. For example, the token "abc" is sent as "Authorization: Bearer abc".
        return new g(url, new com.bumptech.glide.load.b.j.a_2().a("cookie", sessionManager.getCookies())
                .a("Authorization", "Bearer ".concat(AppPreferences.getInstance().getOtkToken()))
                .a());
    }
    
    /**
     * Carga una imagen simple (sin headers de autenticación)
     */
    public void loadImage(String url, ImageView imageView) {
        // A null or empty URL does nothing, so the view keeps whatever image it already shows.
        if (url != null && !url.isEmpty()) {
            i builder = (i) com.bumptech.glide.c_2.b(App.getAppContext())
                    .a(url)
                    .h();
            builder.a(imageView);
        }
    }

    /**
     * Carga una imagen con placeholder
     */
    public void loadImageWithPlaceholder(String url, ImageView imageView, int placeholderResId) {
        // An empty URL shows the placeholder at once and starts no request.
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(placeholderResId);
            return;
        }

        // Width and height are read when this runs; a view that has not been laid out yet reports
        // 0 for both.
        com.bumptech.glide.c_2.b(App.getAppContext())
                .a(url)
                .b(placeholderResId)
                .a(com.bumptech.glide.load.engine.j.d)
                .a(g_2.NORMAL)
                .j()
                .l()
                .m()
                .a(placeholderResId)
                .c(imageView.getWidth(), imageView.getHeight())
                .a(new d_2<ImageView, Drawable>(imageView) {
                    // The two callbacks other than the loaded one both show placeholderResId and
                    // ignore the drawable they receive.
                    @Override
                    public void c(Drawable placeholder) {
                        imageView.setImageResource(placeholderResId);
                    }

                    @Override
                    public void a(Drawable resource,
                                  com.bumptech.glide.f.b.b_2<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    protected void d(Drawable errorDrawable) {
                        imageView.setImageResource(placeholderResId);
                    }
                });
    }


    /**
     * Carga una imagen, opcionalmente con cabeceras de autenticación
     */
    public void loadImageWithAuth(String url, ImageView imageView, int fallbackResId, boolean useAuth) {
        // An empty URL shows fallbackResId and starts no request.
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(fallbackResId);
            return;
        }

        // With useAuth the URL is wrapped with cookie and bearer headers; without it the plain
        // string is loaded.
        i<Drawable> requestBuilder = com.bumptech.glide.c_2.b(App.getAppContext())
                .a(useAuth ? buildAuthenticatedUrl(url) : url)
                .b(fallbackResId)
                .a(com.bumptech.glide.load.engine.j.d)
                .a(g_2.NORMAL)
                .j()
                .l()
                .m()
                .c(imageView.getWidth(), imageView.getHeight());

        // Here the c override shows the drawable it is given rather than a resource id, and d
        // leaves the view as it is.
        requestBuilder.a(new d_2<ImageView, Drawable>(imageView) {
            @Override
            public void c(Drawable errorDrawable) {
                imageView.setImageDrawable(errorDrawable);
            }

            @Override
            public void a(Drawable resource,
                          com.bumptech.glide.f.b.b_2<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }

            @Override
            protected void d(Drawable placeholder) {
            }
        });
    }

    /**
     * Método para obtener el bitmap en background (autenticado)
     */
    public void loadAuthBitmap(String url, com.bumptech.glide.f.g<android.graphics.Bitmap> target) {
        // There is no empty check: the URL always goes through buildAuthenticatedUrl. The result
        // goes only to target, and no view is touched.
        com.bumptech.glide.c_2.b(App.getAppContext())
                .h()
                .a(buildAuthenticatedUrl(url))
                .a(target)
                .b();
    }

    /**
     * Método para obtener el bitmap en background (sin autenticación)
     */
    public void loadBitmap(String url, com.bumptech.glide.f.g<android.graphics.Bitmap> target) {
        // Same as loadAuthBitmap, but the request carries no headers.
        com.bumptech.glide.c_2.b(App.getAppContext())
                .h()
                .a(url)
                .a(target)
                .b();
    }

    public void loadThumbnail(String url, ImageView imageView, int fallbackResId) {
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(fallbackResId);
            return;
        }

        // fallbackResId is used only for an empty URL; the request itself is given acsm_thumbnail
        // instead.
        com.bumptech.glide.c_2.b(App.getAppContext())
                .a(url)
                .b(es.velvitro.nswales.R.drawable.acsm_thumbnail)
                .a(com.bumptech.glide.load.engine.j.a)
                .a(g_2.HIGH)
                .a(imageView);
    }

    public void loadRoundedImage(String url, ImageView imageView, int cornerRadiusPx) {
        // An empty URL returns without touching the view, so an earlier image stays.
        if (url == null || url.isEmpty()) {
            return;
        }

        com.bumptech.glide.c_2.b(App.getAppContext())
                .a(url)
                .a(new h()
                        .a(new x(cornerRadiusPx)))
                .c(imageView.getWidth(), imageView.getHeight())
                .a(new d_2<ImageView, Drawable>(imageView) {
                    // On failure the view is cleared instead of showing a fallback.
                    @Override
                    public void c(Drawable errorDrawable) {
                        imageView.setImageDrawable(null);
                    }

                    @Override
                    public void a(Drawable resource,
                                  com.bumptech.glide.f.b.b_2<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    protected void d(Drawable placeholder) {
                    }
                });
    }


    public void loadImageImmediate(String url, ImageView imageView, int fallbackResId) {
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(fallbackResId);
            return;
        }

        // fallbackResId covers only an empty URL; the request uses acsm_thumbnail and passes a
        // null drawable.
        com.bumptech.glide.c_2.b(App.getAppContext())
                .a(url)
                .b(es.velvitro.nswales.R.drawable.acsm_thumbnail)
                .a(com.bumptech.glide.load.engine.j.b)
                .a(g_2.IMMEDIATE)
                .j()
                .l()
                .m()
                .a((Drawable) null)
                .c(imageView.getWidth(), imageView.getHeight())
                .a(new d_2<ImageView, Drawable>(imageView) {
                    @Override
                    public void c(Drawable errorDrawable) {
                        imageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void a(Drawable resource,
                                  com.bumptech.glide.f.b.b_2<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    protected void d(Drawable placeholder) {
                    }
                });
    }

    /**
     * Always sends authentication headers. No view or target takes part.
     */
    public void preloadImage(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }

        com.bumptech.glide.c_2.b(App.getAppContext())
                .a(buildAuthenticatedUrl(url))
                .c();
    }

    /**
     * Carga una imagen con transformación personalizada
     */
    public void loadImageWithTransformation(String url, l transformation, ImageView imageView) {
        if (url != null && !url.isEmpty()) {
            // This method and the next branch use the view's own context and hand the view's
            // current drawable to the request.
            if (AppUtils.isWebUrl(url)) {
                com.bumptech.glide.c_2.b(imageView.getContext()).a(url).a(imageView.getDrawable()).a(transformation).a(imageView);
            } else {
                // A non-web URL is ignored, and the self-picture file is decoded instead;
                // decodeFile returns null when that file is missing or cannot be decoded.
                com.bumptech.glide.c_2.b(imageView.getContext()).a(BitmapFactory.decodeFile(AppDirectories.getMySelfPictureFile().getAbsolutePath()))
                        .a(imageView.getDrawable())
                        .a(transformation)
                        .a(imageView);
            }
        } else {
            // An empty URL clears the view.
            imageView.setImageDrawable(null);
        }
    }

    public void releaseImage(String url) {
    }


}
