// Stand-in for Android's hidden com.android.internal.util.Predicate, which Fresco 0.8.1 uses and the
// SDK 35 framework no longer has (without it Fresco.initialize fails with NoClassDefFoundError).
package com.android.internal.util;

public interface Predicate<T> {

	boolean apply(T t);
}
