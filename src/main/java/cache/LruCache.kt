package cache

class LruCache<K,V>(initialMaxSize: Int) {
    /**
     * The true access-order flag makes iteration run from least to most recently used, which
     * trimToSize relies on.
     */
    private val map: LinkedHashMap<K, V> = LinkedHashMap(
        100, 0.75f, true)

    private var currentSize = 0
    private var maxSize = 0
    private var initialMaxSize = 0

    /**
     * @param initialMaxSize the maximum number of entries in the cache before it is rescaled by [resize].
     */
    init {
        maxSize = initialMaxSize
        this.initialMaxSize = initialMaxSize
    }

    /**
     * Returns the size of an entry. Always 1, so size is the number of
     * entries and max size is the maximum number of entries.
     */
    fun sizeOf(item: V?): Int {
        return 1
    }

    /**
     * A convenience for [.trimToSize] with a max size of
     * 0 which evicts all items.
     */
    fun evictAll() {
        trimToSize(0)
    }

    @Synchronized
    fun contains(key: K): Boolean {
        return map.containsKey(key)
    }

    /**
     * Returns the value for `key` if it exists in the cache, or null otherwise.
     * Accessing an entry marks it as the most recently used.
     */
    @Synchronized
    operator fun get(key: K): V? {
        return map[key]
    }

    @Synchronized
    fun maxSize(): Int {
        return maxSize
    }

    @Synchronized
    fun keys(): Set<K> {
        // A copy, in the map's order, so the caller reads it outside the lock while others use the cache.
        return LinkedHashSet(map.keys)
    }

    /**
     * Caches `value` for `key`. A value whose size reaches the max size is not
     * cached; it is passed to [.entryRemoved] and null is returned.
     *
     * @return the previous value mapped by `key`. Although that entry is no longer cached, it has not been passed to
     * [.entryRemoved].
     */
    @Synchronized
    fun put(key: K, value: V): V? {
        // With the default size of 1, a max size of 0 or 1 rejects every value.
        if (sizeOf(value) >= maxSize) {
            entryRemoved(key, value)
            return null
        }
        val previous = map.put(key, value)
        // A null value adds nothing to the size, while a replaced entry subtracts the old size, so
        // the count stays equal to the number of non-null values.
        if (value != null) currentSize += sizeOf(value)
        if (previous != null) currentSize -= sizeOf(previous)
        trimToMaxSize()
        return previous
    }

    private fun trimToMaxSize() {
        trimToSize(maxSize)
    }

    @Synchronized
    fun remove(key: K): V? {
        val previous = map.remove(key)
        if (previous != null) currentSize -= sizeOf(previous)
        return previous
    }

    /**
     * Called for entries evicted by [.trimToSize] and for values rejected
     * by [.put] as too large. Does nothing.
     *
     * @param key The removed key
     * @param value The removed value
     */
    fun entryRemoved(key: K, value: V?) {}

    /**
     * Sets the max size to the initial max size scaled by `newScale`, then trims.
     * @param newScale
     */
    @Synchronized
    fun resize(newScale: Float) {
        if (newScale < 0) {
            throw IllegalArgumentException("Multiplier must be >= 0")
        }
        // Scales from the initial size, not the current one: initial 100 with scale 0.5 gives 50,
        // and a later scale of 2 gives 200.
        val newMax = Math.round(initialMaxSize.toFloat() * newScale)
        this.maxSize = newMax
        trimToMaxSize()
    }

    @Synchronized
    fun size(): Int {
        return currentSize
    }

    /**
     * Removes the eldest entries until the total of remaining entries is at or
     * below the requested size.
     */
    @Synchronized
    fun trimToSize(maxSize: Int) {
        while (currentSize > maxSize) {
            // The first entry in access order is the least recently used.
            val toEvict = map.entries.iterator().next()
            val value = toEvict.value
            currentSize -= sizeOf(value)
            val key = toEvict.key
            map.remove(key)
            entryRemoved(key, value)
        }
    }

}
