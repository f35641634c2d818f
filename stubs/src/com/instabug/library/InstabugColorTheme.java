// Stand-in for the bug-reporting SDK's colour theme names (not served here).
package com.instabug.library;

public enum InstabugColorTheme {
    InstabugColorThemeLight,
    InstabugColorThemeDark
}
