// Universal Image Loader's DiskCacheUtils under the obfuscated name `com.c.a.b.a.a_2`: hands on to
// the served DiskCacheUtils.
package com.c.a.b.a;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

public class a_2 {

    /** findInCache: the cached file for the uri, or null. */
    public static File a(String uri, DiskCache diskCache) {
        return DiskCacheUtils.findInCache(uri, diskCache);
    }
}
