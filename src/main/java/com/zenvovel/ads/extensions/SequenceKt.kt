package com.zenvovel.ads.extensions

/**
 * Like mapNotNull, also skipping elements whose transform throws. Lazy: an element is transformed
 * only when it is asked for, so first() stops at the first result.
 */
internal fun <T, R : Any> Sequence<T>.mapNotNullSafe(transform: (T) -> R?): Sequence<R> =
    mapNotNull { runCatching { transform(it) }.getOrNull() }
