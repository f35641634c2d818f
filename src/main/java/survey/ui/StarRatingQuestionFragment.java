/*
 * Shows a survey question answered with a star rating and keeps the question's answer in sync with
 * the bar. The question comes from the fragment arguments in onCreate, a saved answer is restored
 * onto the bar in onViewCreated, and each rating change writes the whole-star count back to the
 * question and to the matching question in the helper's survey, enabling or disabling the next
 * button.
 */
package survey.ui;

import android.os.Bundle;
import android.view.View;

import com.instabug.survey.R;
import survey.models.SurveyQuestion;
import survey.widgets.RatingBar;
import fragments.GestureSurveyFragment;
import survey.fragments.SurveyViewHelperImpl;

public abstract class StarRatingQuestionFragment extends GestureSurveyFragment implements RatingBar.OnRatingChangeListener {
    public RatingBar ratingBar;

    @Override
    public String getScreenName() {
        if (ratingBar != null) {
            // Fractions are truncated, so 3.5 stars gives "3"; before initViews runs, the result
            // is null.
            return (int) ratingBar.getRating() + "";
        }
        return null;
    }


    @Override
    public int getLayout() {
        return R.layout.instabug_star_rating_question;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        questionTextView = view.findViewById(R.id.instabug_text_view_question);
        ratingBar = view.findViewById(R.id.ib_ratingbar);
        if (ratingBar != null) {
            ratingBar.setOnRatingBarChangeListener(this);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the question object and its answer survive configuration changes.
        setRetainInstance(true);

        if (getArguments() != null) {
            question = (SurveyQuestion) getArguments().getSerializable("question");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (question != null && questionTextView != null) {
            questionTextView.setText(question.getText());
            if (question.getAnswer() != null && !question.getAnswer().isEmpty()) {
                if (ratingBar != null) {
                    // A stored "4" becomes 4.0 stars; the answer is expected to be numeric text.
                    ratingBar.setRating(Float.valueOf(question.getAnswer()), false);
                }
            }
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (question == null) return;
        // Ratings below one star clear the answer, so 0.5 gives null, while 2.5 is stored as "2".
        if (rating >= 1) {
            question.setAnswer((int) rating + "");
        } else {
            question.setAnswer(null);
        }

        if (surveyViewHelper != null) {
            // The helper is expected to be the SurveyViewHelperImpl, whose survey holds the shared
            // question list.
            SurveyViewHelperImpl helper = (SurveyViewHelperImpl) surveyViewHelper;
            if (helper.survey != null) {
                String answer = question.getAnswer();
                // the next button is only enabled once at least one star is chosen
                if (answer != null && Integer.parseInt(answer) >= 1) {
                    helper.setNextButtonEnabled(true);
                    if (helper.survey.getQuestions() != null) {
                        ((SurveyQuestion) helper.survey.getQuestions().get(helper.getQuestionIndex(question.getId()))).setAnswer(question.getAnswer());
                    }
                } else {
                    helper.setNextButtonEnabled(false);
                }
            }
        }
    }

}
