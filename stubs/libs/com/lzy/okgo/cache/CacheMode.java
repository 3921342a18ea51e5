/* Stand-in for OkGo 2.x (com.lzy.okgo), not served on Maven Central: only the members this app calls. */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Network only (the default). */
    NO_CACHE,
    /** The last good body under the cache key goes to onCacheSuccess first, then the network answer to onSuccess. */
    FIRST_CACHE_THEN_REQUEST
}
