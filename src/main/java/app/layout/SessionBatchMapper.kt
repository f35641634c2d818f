/*
 * Styles a MorphStyle for a loading state by giving it a shape, empty text and a loader drawable,
 * and bundles small helpers used alongside it. Instances come from the companion, either created
 * lazily on first request or eagerly as a default, and the class holds no state of its own.
 */
package app.layout

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.Size
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import animation.ButtonShape
import animation.emptyDrawable
import animation.MorphStyle
import com.ixnolor.android.application.R

class SessionBatchMapper private constructor(): MorphStyle.StyleTransform {

    companion object {

        private var instance : SessionBatchMapper? = null

        /**
         * Creates the instance on the first call and returns that same object on later calls; it
         * is a separate object from defaultInstance.
         */
        fun getInstance() : SessionBatchMapper {
            if (instance == null) {
                instance = SessionBatchMapper()
            }

            return instance!!
        }


        /**
         * Returns i unchanged when it is at least 1; zero or a negative value throws, e.g.
         * checkPositive(0, "size") reports "size > 0 required but it was 0".
         */
        fun checkPositive(i: Int, label: String): Int {
            return if (i > 0) {
                i
            } else {
                throw IllegalArgumentException(label + " > 0 required but it was " + i)
            }
        }

        var flags = BooleanArray(3)

        /**
         * True only when every bit of flag is set in mode, e.g. mode 6 with flag 2 gives true but
         * with flag 3 gives false; a flag of 0 always gives true.
         */
        fun hasFlag(mode: Int, flag: Int): Boolean {
            return (mode and flag) == flag
        }


        val defaultInstance =
            SessionBatchMapper()


    }


    /**
     * Adds the group and then its descendants in depth-first order to the given collection,
     * returning that same collection.
     */
    fun collectViews(
        viewGroup: ViewGroup, collection: MutableCollection<View>
    ): MutableCollection<View> {

        collection.add(viewGroup)

        for (i in 0 until viewGroup.childCount) {

            val childAt = viewGroup.getChildAt(i)

            collection.add(childAt)

            if (childAt is ViewGroup) {

                collectViews(childAt, collection)

            }

        }

        return collection

    }


    override fun apply(
        builder: MorphStyle,
        context: Context
    ) {
        builder.shape = ButtonShape.IntValueFirst()

        // The when tests the fixed class CharSequence, so only the CharSequence branch can match
        // and text is always set to an empty string.
        builder.text = when (CharSequence::class) {

            Int::class -> 0 as? CharSequence

            Long::class -> 0L as? CharSequence

            Float::class -> 0.0f as? CharSequence

            Drawable::class -> emptyDrawable as CharSequence?

            ColorStateList::class -> ColorStateList.valueOf(0) as? CharSequence

            CharSequence::class -> ""

            Size::class -> Size(0,0) as? CharSequence

            ButtonShape::class -> ButtonShape.IntValueSecond(0) as? CharSequence

            else -> null

        }

        // The icon is loaded through AppCompatResources, which returns a nullable Drawable, so the
        // icon may end up null.
        builder.icon = AppCompatResources.getDrawable(
            context, R.drawable.loader_on_primary
        )

    }

}
