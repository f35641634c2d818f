package mapping

import androidx.fragment.app.Fragment
import app.navigation2.FragmentEntry
import com.github.terrakok.cicerone.androidx.FragmentScreen

/**
 * The Cicerone screen of an entry: keyed (and so tagged) by the entry's id name, its fragment made
 * by the entry's provider.
 */
fun FragmentEntry.toScreen(): FragmentScreen = FragmentScreen(id.name) { fragmentFactory() as Fragment }
