/*
 * Holds no fields; its constructor takes an LruCache and builds a HashMap that it does not keep.
 */
package app.cache;

import java.util.HashMap;

import com.bumptech.glide.util.LruCache;

public class LoaderRegistry {

    public LoaderRegistry(LruCache cache) {
        new HashMap();
    }
}
