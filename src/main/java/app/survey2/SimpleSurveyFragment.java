/*
 * Survey fragment that reads the Survey from the "survey" argument into o during onCreate and
 * makes m and p visible in initViews. In u0 it records the chosen index on the first question and
 * then calls N0 with the survey.
 */
package app.survey2;

import android.os.Bundle;
import android.view.View;

import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;

import od.b_2;

public class SimpleSurveyFragment extends b_2 {

    public static final int DEFAULT_POSITION = 0;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        // The host must be a SurveyActivity, or this cast fails.
        if (getActivity() == null) return;
        ((SurveyActivity) getActivity()).w0(true);
        if (m != null) {
            m.setVisibility(View.VISIBLE);
        }

        if (p != null) {
            p.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            o = (Survey) getArguments().getSerializable("survey");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void u0(int answerIndex) {
        if (o != null && o.getQuestions() != null && o.getQuestions().size() > 0) {
            // The index is stored as a decimal string, so 3 becomes "3". With no survey, or no
            // questions, nothing is recorded and N0 is not called.
            o.getQuestions().get(0).b(String.valueOf(answerIndex));
            N0(o, false);
        }
    }
}
