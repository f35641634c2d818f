// Stand-in for the bug-reporting SDK's chat attachment options (not served here); the copies only hold it.
package com.instabug.chat.settings;

public class AttachmentTypesState {
}
