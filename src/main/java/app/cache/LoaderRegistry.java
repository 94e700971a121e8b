package app.cache;

import java.util.HashMap;

import cache.Cache;

public class LoaderRegistry {

    public LoaderRegistry(Cache cache) {
        new HashMap();
    }
}
