// Stand-in for the bug-reporting SDK's dismiss callback type (not served here); the copies only hold it.
package com.instabug.library;

public interface OnSdkDismissCallback {
}
