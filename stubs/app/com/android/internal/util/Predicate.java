/*
 * Stand-in for the platform's hidden com.android.internal.util.Predicate, which Fresco 0.9's image
 * pipeline uses for its memory caches and which newer Android (and so Robolectric's android-all)
 * no longer has.
 */
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
