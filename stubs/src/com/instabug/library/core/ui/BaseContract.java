// Stand-in for the bug-reporting SDK's screen contracts (not served here).
package com.instabug.library.core.ui;

public interface BaseContract {

    interface View<T> {
        T getViewContext();
    }

    interface Presenter {
    }
}
