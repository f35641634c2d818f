// Stand-in for the bug-reporting SDK's session manager type, under the short name the copies use
// (not served here); the copies only hold it.
package com.instabug.library;

public class g_2 {
}
