/*
 * Click handler for one row of a likert answer list. It redraws the previously selected row if
 * there is one, makes this row the selection, redraws this row, and publishes the new index to the
 * adapter's selection subject.
 */
package app.quiz.likert;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener{
    public final LikertAnswerAdapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        LikertAnswerAdapter adapter = this.owner;
        int position = this.position;
        int value = adapter.getSelectedIndex();
        if (value > -1) {
            adapter.notifyItemChanged(value);
        }
        adapter.setSelectedIndex(position);
        adapter.notifyItemChanged(position);
        adapter.getSelectionSubject().onNext(adapter.getSelectedIndex());
    }

    public ItemClickListener(LikertAnswerAdapter likertAnswerAdapter, int i) {
        owner=likertAnswerAdapter;
        position=i;
    }
}
