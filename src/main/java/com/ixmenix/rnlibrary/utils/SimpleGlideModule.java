/*
 * Points Glide's disk cache at a GlideCache folder on external storage, capped at 250 MB, and
 * registers no extra components. The folder is created lazily the first time Glide builds its disk
 * cache.
 */
package com.ixmenix.rnlibrary.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class SimpleGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The separator plus the leading slash of "/GlideCache" gives a doubled slash, which
        // java.io.File collapses when it parses the path.
        final String diskCachePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "/GlideCache";
        // build runs when Glide first needs its disk cache, not while options are applied, so the
        // folder check happens at that moment.
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                File diskCacheFolder = new File(diskCachePath);
                // mkdirs creates any missing parents as well; its result is not checked, so a
                // failed creation is still logged as created.
                if (!diskCacheFolder.exists()) {
                    diskCacheFolder.mkdirs();
                    Log.d("SimpleGlideModule", "GlideCache 创建缓存目录" + diskCacheFolder.getAbsolutePath());
                } else {
                    Log.d("SimpleGlideModule", "GlideCache 缓存目录存在" + diskCacheFolder.getAbsolutePath());
                }
                // 设置缓存目录.缓存大小为250M
                return DiskLruCacheWrapper.get(diskCacheFolder, 1024 * 1024 * 250);
            }
        });
    }

    /**
     * Left empty; Glide gets only its default components.
     */
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
