/*
 * Builds the content for a bottom sheet header that shows an instructor's name and avatar and a
 * grade button styled from a UnitState. All view setup runs once during construction, inside the
 * inflate block that initializes root. The view property returns that inflated root, and attaching
 * or detaching the sheet does nothing. The avatar is loaded through an ImageLoader from Koin, with
 * an instructor placeholder drawable.
 */
package app.ilt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.ixnolor.android.application.databinding.GradeSheetHeaderBinding
import com.ixnolor.android.application.R
import mediaui.BottomSheet
import mediaui.ImageLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GradeSheetHeaderView(
   status: UnitState,
   instructorName: String,
   instructorAvatarUrl: String,
   context: Context
) : BottomSheet.SheetContent, KoinComponent {

   /**
    * This must stay declared above root, because root's initializer reads presenterLazy.value
    * during construction.
    */
   private val presenterLazy =
      inject<ImageLoader>()

   private val root =
      GradeSheetHeaderBinding.inflate(LayoutInflater.from(context)).run {
         val imageView = imageViewInstructor
         val buttonView = buttonAction
         val gradeTextView = textViewGrade
         val instructorTextView = textViewInstructor

         instructorTextView.text = instructorName

         presenterLazy.value.display(
            instructorAvatarUrl,
            imageView,
            ContextCompat.getDrawable(context, R.drawable.ic_ilt_instructor_avatar)
         )

         // Warning counts as passed and Failure as not passed. Any other state gets the neutral
         // tint, no icon, the "not passed" label and a grade of 0.
         val isPassed = status is UnitState.Warning
         val isFailed = status is UnitState.Failure

         buttonView.setBackgroundTintList(
            ContextCompat.getColorStateList(
               context,
               when {
                  isPassed -> R.color.ilt_passed_button_states
                  isFailed -> R.color.ilt_not_passed_button_states
                  else -> R.color.ilt_button_states
               }
            )
         )

         // The icon needs explicit bounds because setCompoundDrawables draws with the drawable's
         // own bounds. A null drawable clears the left icon.
         val iconSize = context.resources.getDimensionPixelSize(R.dimen.ilt_grade_status_icon_size)

         when {
            isPassed -> ContextCompat.getDrawable(context, R.drawable.ic_ilt_passed)
            isFailed -> ContextCompat.getDrawable(context, R.drawable.ic_ilt_not_passed)
            else -> null
         }
            ?.apply { setBounds(0, 0, iconSize, iconSize) }
            .let { buttonView.setCompoundDrawables(it, null, null, null) }

         buttonView.text =
            context.getString(
               if (isPassed) R.string.ilt_passed else R.string.ilt_not_passed
            )

         // For example, a Failure whose code is 3 formats the grade string with "3".
         gradeTextView.text =
            context.getString(
               R.string.ilt_grade,
               when (status) {
                  is UnitState.Warning -> status.code
                  is UnitState.Failure -> status.code
                  else -> 0
               }.toString()
            )

         root
      }

   override val view: View
      get() = root

   override val isDismissible =
      true

   override fun onAttach(sheet: BottomSheet) {
   }

   override fun onDetach(sheet: BottomSheet) {
   }
}
