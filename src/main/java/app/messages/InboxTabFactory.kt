package app.messages

import app.course.download2.DownloadScreen

/**
 * Used for [TabPagerAdapter] to show the [InboxFragment]
 */
internal val InboxTabFactory: () -> DownloadScreen = { InboxFragment() }
