// Stand-in for an internal interface of Google Play Core's in-app review client (older releases;
// the served com.google.android.play:review 2.0.1 has it no more): turns a bound service's binder
// into its interface.
package review;

import android.os.IBinder;

public interface BinderConverter {
    Object asInterface(IBinder binder);
}
