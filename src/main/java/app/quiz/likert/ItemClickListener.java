package app.quiz.likert;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener{
    public final LikertAnswerAdapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        LikertAnswerAdapter adapter = this.owner;
        int position = this.position;
        int value = adapter.selectedIndex;
        if (value > -1) {
            adapter.h(value);
        }
        adapter.selectedIndex = position;
        adapter.j.d(position, 1, null);
        adapter.selectionSubject.b(adapter.selectedIndex);
    }

    public ItemClickListener(LikertAnswerAdapter likertAnswerAdapter, int i) {
        owner=likertAnswerAdapter;
        position=i;
    }
}
