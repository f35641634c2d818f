/*
 * Abstract Bundleable with an empty body, giving bundleable classes here a shared supertype.
 */
package app.mapping;

import com.google.android.exoplayer2.Bundleable;

public abstract class BaseBundleable implements Bundleable {
}
