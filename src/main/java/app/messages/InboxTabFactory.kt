package app.messages

import androidx.fragment.app.Fragment

/**
 * Used for [TabPagerAdapter] to show the [InboxFragment]
 */
internal val InboxTabFactory: () -> Fragment = { InboxFragment() }
