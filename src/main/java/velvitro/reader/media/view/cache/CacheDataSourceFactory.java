/*
 * Builds ExoPlayer CacheDataSource instances that fill a disk cache from a given upstream source
 * and read from it through a second source. The constructor stores the sizes and sources, then
 * initCache creates the process-wide SimpleCache only if none exists yet. Each createDataSource
 * call wraps that one shared cache with a fresh CacheDataSink and a listener that logs cache reads
 * and ignored-cache events through Timber. Because the cache is static, the directory and eviction
 * size of the first factory built stay in force for all later ones.
 */
package velvitro.reader.media.view.cache;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;

import velvitro.reader.base.view.App;

public class CacheDataSourceFactory implements DataSource.Factory {

    /**
     * Shared by every instance and set only once, by the first initCache call; later factories
     * reuse it even if their maxCacheBytes differ.
     */
    private static SimpleCache simpleCache = null;
    private final int flags;
    private final long maxCacheBytes;
    private final long maxFragmentBytes;
    private final File cacheDir;
    private final DataSource upstreamDataSource;
    private final DataSource cacheReadDataSource;

    public CacheDataSourceFactory(
            Context context,
            DataSource upstreamDataSource,
            DataSource cacheReadDataSource, long maxCacheBytes,
            long maxFragmentBytes) {
        // FLAG_BLOCK_ON_CACHE makes a read wait when the cache key is locked by another reader,
        // instead of going to upstream.
        this.flags = com.google.android.exoplayer2.upstream.cache.CacheDataSource.FLAG_BLOCK_ON_CACHE;
        this.upstreamDataSource = upstreamDataSource;
        this.cacheReadDataSource = cacheReadDataSource;
        this.maxCacheBytes = maxCacheBytes;
        this.maxFragmentBytes = maxFragmentBytes;

        // This is the same "media" directory that ExoPlayerController.clearCache deletes.
        this.cacheDir = new File(context.getCacheDir(), "media");
        // Must run after cacheDir and maxCacheBytes are assigned, since initCache reads both.
        initCache();
    }

    @Override
    public DataSource createDataSource() {

        // maxFragmentBytes caps each cache file the sink writes: with the controller's 5 MiB
        // (5,242,880 bytes), a 12 MiB stream is stored as fragments of 5, 5 and 2 MiB.
        CacheDataSink cacheDataSink = new CacheDataSink(simpleCache, maxFragmentBytes);
        return new com.google.android.exoplayer2.upstream.cache.CacheDataSource(simpleCache, upstreamDataSource, cacheReadDataSource, cacheDataSink, flags, new com.google.android.exoplayer2.upstream.cache.CacheDataSource.EventListener() {
            @Override
            public void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead) {
                timber.log.Timber.i("onCachedBytesRead " + cacheSizeBytes + " : " + cachedBytesRead);
            }

            @Override
            public void onCacheIgnored(int reason) {
                timber.log.Timber.i("onCacheIgnored %s", reason);
            }
        });

    }

    /**
     * Inits the cache. Call in the constructor
     */
    private void initCache() {

        LeastRecentlyUsedCacheEvictor evictor;
        ExoDatabaseProvider databaseProvider;

        // The evictor and database provider are built on every call but used only when the shared
        // cache is still null.
        evictor = new LeastRecentlyUsedCacheEvictor(maxCacheBytes);
        databaseProvider = new ExoDatabaseProvider(App.getAppContext());
        if (simpleCache == null) {
            simpleCache = new SimpleCache(cacheDir, evictor, databaseProvider);
        }
    }

}
