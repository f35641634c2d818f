// Stand-in for the bug-reporting SDK's core delegate, under the short name the copies use (not served
// here): the subscriptions the copied tasks dispose, and b(), where the SDK starts its remote syncs
// (not rebuilt, so it does nothing here).
package com.instabug.library;

import io.reactivex.disposables.Disposable;

public class b_2 {
    public Disposable p;
    public Disposable t;

    public void b() {
    }
}
