package app.messages

import androidx.fragment.app.Fragment

/**
 * Used for [TabPagerAdapter] to show the [SentMessagesFragment]
 */
internal val SentTabFactory: () -> Fragment = { SentMessagesFragment() }
