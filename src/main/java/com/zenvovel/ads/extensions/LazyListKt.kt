/*
 * Copies the given elements into a list only on first access.
 */
package com.zenvovel.ads.extensions

internal fun <T> lazyList(vararg elements: T): Lazy<List<T>> {
    return lazy { elements.toList() }
}
