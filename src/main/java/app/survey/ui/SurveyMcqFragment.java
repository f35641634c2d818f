/*
 * Shows one multiple-choice survey question in a grid, taking the question from the fragment
 * arguments. onViewCreated fills in the title and attaches a McqAnswerAdapter. A tap stores the
 * answer on the question and on the matching question of the parent survey, and getSelectedAnswer
 * reads the current choice back.
 */
package app.survey.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.instabug.survey.R;
import com.instabug.survey.models.Survey;

import fragments.GestureSurveyFragment;
import fragments.SurveyFragment;
import questions.SurveyQuestion;

public class SurveyMcqFragment extends GestureSurveyFragment implements AnswerAdapter.AnswerSelectionListener {

    public GridView gridView;


    public AnswerAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.instabug_dialog_mcq_survey;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        questionTextView = rootView.findViewById(R.id.instabug_text_view_question);
        gridView = rootView.findViewById(R.id.instabug_survey_mcq_grid_view);
        onViewsInitialized();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance, and with it the question and adapter fields, survives
        // configuration changes.
        setRetainInstance(true);

        if (getArguments() != null) {
            // Expects the question stored as a Serializable under the key "question"; without
            // arguments the field is left untouched.
            question = (SurveyQuestion) getArguments().getSerializable("question");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setFocusableInTouchMode(true);

        // Setup stops before any adapter is made when the question, the activity or the title view
        // is missing.
        if (question == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (questionTextView == null) {
            return;
        }
        questionTextView.setText(question.title);

        adapter = new McqAnswerAdapter(getActivity(), question, this);

        if (gridView != null) {
            gridView.setAdapter(adapter);
        }

        AnswerAdapter adapter = this.adapter;
        String str = question.answer;

        // This second pass matches the stored answer ignoring case, unlike the adapter
        // constructor's exact match, so an answer that differs only in case still gets selected.
        if (str == null || str.isEmpty())
            return;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (str.equalsIgnoreCase(adapter.getItem(i))) {
                // selected item
                adapter.selectedPosition = i;
                return;
            }
        }
    }

    /**
     * Returns the option text at the selected position. With no adapter or no selection, it shows
     * a short toast asking for an answer and returns null.
     */
    @Override
    public String getSelectedAnswer() {
        if (adapter != null) {
            int selectedAnswerPosition = adapter.selectedPosition;
            String answerTxt = selectedAnswerPosition == -1 ?
                    null :
                    adapter.getItem(selectedAnswerPosition);
            final String answer;
            if (answerTxt == null) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.instabug_str_error_survey_without_answer), Toast.LENGTH_SHORT)
                            .show();
                }
                answer = null;
            } else {
                int selectedAnswerPosition1 = adapter.selectedPosition;
                answer = selectedAnswerPosition1 == -1 ?
                        null :
                        adapter.getItem(selectedAnswerPosition1);
            }

            return answer;
        }
        if (getContext() != null) {
            Toast.makeText(getContext(), getString(R.string.instabug_str_error_survey_without_answer), Toast.LENGTH_SHORT)
                    .show();
        }
        return null;
    }

    @Override
    public void onAnswerSelected(View view, String answer) {
        SurveyQuestion surveyQuestion = question;
        if (surveyQuestion == null) {
            return;
        }

        surveyQuestion.setAnswer(answer);

        if (surveyController != null) {
            SurveyQuestion currentQuestion = question;
            // surveyController must be a SurveyFragment here, or the cast throws
            // ClassCastException.
            SurveyFragment surveyFragment = (SurveyFragment) surveyController;
            Survey survey = surveyFragment.survey;
            // When the survey has a question list, the answer is also written to the entry at the
            // index getQuestionIndex returns for this question's id, and then setHasAnswer(true)
            // is called.
            if (survey != null && survey.getQuestions() != null) {
                // copy the answer into the matching question of the survey
                ((SurveyQuestion) surveyFragment.survey.getQuestions()
                        .get(surveyFragment.getQuestionIndex(currentQuestion.id)))
                        .setAnswer(currentQuestion.answer);
                surveyFragment.setHasAnswer(true);
            }
        }
    }

}
