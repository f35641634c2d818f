package app.messages

import app.course.download2.DownloadScreen

/**
 * Used for [TabPagerAdapter] to show the [SentMessagesFragment]
 */
internal val SentTabFactory: () -> DownloadScreen = { SentMessagesFragment() }
