/*
 * Handles a click on an answer row. It marks that position as selected in the adapter and redraws
 * the list so the selection styling moves, then passes the view and answer text to the adapter's
 * listener.
 */
package app.survey.ui;

import android.view.View;

/**
 * Click/select listener for an answer item.
 */
public class AnswerClickListener implements View.OnClickListener {

    public final AnswerAdapter adapter;
    public final int position;
    public final String answer;

    public AnswerClickListener(AnswerAdapter adapter, int position, String answer) {
        this.adapter = adapter;
        this.position = position;
        this.answer = answer;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        adapter.listener.onAnswerSelected(view, answer);
    }
}
