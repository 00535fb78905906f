package velvitro.reader.media.view.cache;

import android.content.Context;

import com.google.android.exoplayer2.database.b_2;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.m;
import com.google.android.exoplayer2.upstream.cache.n;
import com.google.android.exoplayer2.upstream.g;

import java.io.File;

import velvitro.reader.base.view.App;

public class CacheDataSourceFactory implements g.a_2 {

    /**
     * Shared by every instance and created only once per process, so the directory and size limit
     * of the first factory win and later values are ignored.
     */
    private static n simpleCache = null;
    private final int flags;
    private final long maxCacheBytes;
    private final long maxFragmentBytes;
    private final File cacheDir;
    private final g upstreamFactory;
    private final g cacheReadDataSourceFactory;

    public CacheDataSourceFactory(
            Context context,
            g upstreamFactory,
            g cacheReadDataSourceFactory, long maxCacheBytes,
            long maxFragmentBytes) {
        // Every data source this factory creates uses the same flag value of 1.
        this.flags = 1;
        this.upstreamFactory = upstreamFactory;
        this.cacheReadDataSourceFactory = cacheReadDataSourceFactory;
        this.maxCacheBytes = maxCacheBytes;
        this.maxFragmentBytes = maxFragmentBytes;

        // Same "media" directory that ExoPlayerController.clearCache deletes; both paths must stay
        // in step.
        this.cacheDir = new File(context.getCacheDir(), "media");
        initCache();
    }

    @Override
    public g createDataSource() {

        // Each data source gets its own sink writing into the shared cache, in fragments of at
        // most maxFragmentBytes.
        CacheDataSink chacheDataSink = new CacheDataSink(simpleCache, maxFragmentBytes);
        n c = simpleCache;
        return new com.google.android.exoplayer2.upstream.cache.a_2(c, upstreamFactory, cacheReadDataSourceFactory, chacheDataSink, flags, new com.google.android.exoplayer2.upstream.cache.a_2.a_3() {
            @Override
            public void a(long cacheSizeBytes, long cachedBytesRead) {
                d.a.a_2.b("onCachedBytesRead " + cacheSizeBytes + " : " + cachedBytesRead);
            }

            @Override
            public void a(int reason) {
                d.a.a_2.b("onCacheIgnored %s", reason);
            }
        });

    }

    /**
     * Inits the cache. Call in the constructor
     */
    private void initCache() {

        m evictor;
        b_2 databaseProvider;

        evictor = new m(maxCacheBytes);
        databaseProvider = new b_2(App.getAppContext());
        // The evictor and database provider are only used when the shared cache does not exist
        // yet.
        if (simpleCache == null) {
            simpleCache = new n(cacheDir, evictor, databaseProvider);
        }
    }

}
