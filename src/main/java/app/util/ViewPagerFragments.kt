package app.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2

/**
 * The page fragment a FragmentStateAdapter keeps at the position, found by the tag it gives it
 * ("f" and the item id); null when that page has not been made.
 */
fun ViewPager2.getFragmentAt(position: Int, fragmentManager: FragmentManager): Fragment? =
    fragmentManager.findFragmentByTag("f" + (adapter?.getItemId(position) ?: position.toLong()))

/**
 * The page fragment shown now.
 */
fun ViewPager2.getCurrentFragment(fragmentManager: FragmentManager): Fragment? = getFragmentAt(currentItem, fragmentManager)
