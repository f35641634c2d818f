/*
 * Dispatches a click by kind to a course, message or picker handler. The roles of owner and
 * payload differ per kind: the Course or MessageItem is the owner for kinds 0 and 1, and the
 * PickerDialog is the owner for any other kind.
 */
package app.courselist;

import android.view.View;

import com.ixnolor.android.core.application.util.impl.dialog_presenter.DefaultDialogPresenter;

import courses.Course;
import kotlin.jvm.internal.Intrinsics;
import messages.MessageAdapter;
import messages.MessageItem;
import mediaui.DialogPresenter;
import picker.PickerDialog;

public final class OnItemClick implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public OnItemClick(Object owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Course course = (Course) this.owner;
                CourseView courseView = (CourseView) this.payload;
                Intrinsics.checkNotNullParameter(course, "$course");
                Intrinsics.checkNotNullParameter(courseView, "this$0");
                // Only a cancelled course that has not expired goes to courseClicks. For example,
                // a course that is cancelled and expired, or one that is not cancelled, goes to
                // resumeClicks.
                if (course.isCancelled && !course.isExpired) {
                    courseView.courseClicks.accept(course);
                } else {
                    courseView.resumeClicks.accept(course);
                }
                break;
            case 1:
                MessageItem messageItem = (MessageItem) this.owner;
                MessageAdapter messageAdapter = (MessageAdapter) this.payload;
                int i = MessageAdapter.MessageViewHolder.ITEM_TYPE;
                Intrinsics.checkNotNullParameter(messageItem, "$item");
                Intrinsics.checkNotNullParameter(messageAdapter, "this$0");
                // A dimmed item swallows the click and emits nothing.
                if (!messageItem.dimmed) {
                    messageAdapter.clickEvents.accept(messageItem);
                }
                break;
            default:
                PickerDialog pickerDialog = (PickerDialog) this.owner;
                Object obj = this.payload;
                Intrinsics.checkNotNullParameter(pickerDialog, "this$0");
                Intrinsics.checkNotNullParameter(obj, "$option");
                PickerDialog.Companion companion = PickerDialog.Companion;
                DialogPresenter dialogPresenter = pickerDialog.getViewModel().presenter;
                // Any presenter that is not a DefaultDialogPresenter is treated as having no
                // listener.
                DefaultDialogPresenter defaultDialogPresenter = dialogPresenter instanceof DefaultDialogPresenter ? (DefaultDialogPresenter) dialogPresenter : null;
                // The listener receives the dialog and the chosen option; with no presenter or no
                // listener, the choice is dropped.
                if (!(defaultDialogPresenter == null || defaultDialogPresenter.selectionListener == null)) {
                    defaultDialogPresenter.selectionListener.invoke(pickerDialog, obj);
                }
                // The dialog is dismissed whether or not a listener ran.
                pickerDialog.dismiss();
                break;
        }
    }
}
