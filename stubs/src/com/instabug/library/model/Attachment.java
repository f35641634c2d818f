// Stand-in for the bug-reporting SDK's attachment type (not served here); the copies only pass it on.
package com.instabug.library.model;

public class Attachment {
}
