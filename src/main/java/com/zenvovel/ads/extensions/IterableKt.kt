package com.zenvovel.ads.extensions

/**
 * Like map, leaving out the elements whose transform throws.
 */
internal fun <T, R : Any> Iterable<T>.mapSafely(transform: (T) -> R): List<R> =
    mapNotNull { runCatching { transform(it) }.getOrNull() }
