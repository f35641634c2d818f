/*
 * Concrete multiple-choice adapter that adds nothing to AnswerAdapter's binding and selection
 * behavior.
 */
package app.survey.ui;

import android.app.Activity;

import questions.SurveyQuestion;

/**
 * Multiple choice question answers adapter.
 */
public class McqAnswerAdapter extends AnswerAdapter {

    public McqAnswerAdapter(Activity activity, SurveyQuestion question, AnswerSelectionListener listener) {
        super(activity, question, listener);
    }

}
