/*
 * Callback whose behaviour depends on what target holds and on kind. apply treats target as a
 * CourseRepository, saves the received Course at index and wraps it in an OptionalResult; it does
 * this for every kind. For kind 0, b sends an (index, chosen value) pair to a
 * LikertQuestionAdapter's selection subject. For any other kind, b follows a weak reference to a
 * UnitFragment and enables or disables its button from the received Boolean.
 */
package app.quiz.likert;

import android.widget.ImageButton;

import app.course.unit.UnitFragment;
import app.model3.Course;
import app.repository.CourseRepository;
import util.nullable.OptionalResult;

import java.lang.ref.WeakReference;

public final class ResultHandler implements wl.e_2, wl.g_2 {
    public final int kind;
    public final Object target;

    public final int index;

    public ResultHandler(Object target,  int index,int kind) {
        this.kind=kind;
        this.target=target;
        this.index=index;
    }

    @Override
    public Object apply(Object obj) {
        CourseRepository target=(CourseRepository)this.target;
        Course unitFromServer = (Course) obj;
        target.unitRepository.saveUnit(unitFromServer, index);
        return new OptionalResult<>(unitFromServer);
    }

    @Override
    public void b(Object obj) {
        switch (kind)
        {
            case 0:
                LikertQuestionAdapter likertQuestionAdapter=(LikertQuestionAdapter)target;
                Integer chosenBarNumber = (Integer) obj;
                likertQuestionAdapter.selectionSubject.b(new bn.g_2<>(index,chosenBarNumber));
                break;
            default:
                WeakReference weakReference=(WeakReference) this.target;
                int adapterPosition = index;
                Boolean bool = (Boolean) obj;
                UnitFragment unitFragment = (UnitFragment) weakReference.get();
                // The fragment may have been collected, in which case the result is dropped.
                if (unitFragment == null) {
                    return;
                }
                try {
                    // Only the page currently showing may toggle the button. For example, with
                    // index 2 and the pager on page 3, nothing changes. Any exception from the
                    // binding is swallowed.
                    if (adapterPosition != unitFragment.getBinding15().pager.getCurrentItem()) {
                        return;
                    }
                    ImageButton appCompatImageButton = unitFragment.getBinding15().button;
                    appCompatImageButton.setEnabled(bool.booleanValue());
                    return;
                } catch (Throwable unused) {
                    return;
                }
        }
    }


}
