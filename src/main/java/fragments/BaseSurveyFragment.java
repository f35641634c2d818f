/*
 * Abstract base for survey screens hosted by SurveyActivity. On create it takes the survey from
 * the hosting activity, and on view setup it binds the shadow, question text and dialog container
 * views. An expand gesture or tap replaces the current fragment with a QuestionFragment carrying
 * the survey, while a collapse gesture goes to the host's SurveyHostCallback. On destroy the
 * static ResizeHelper callback is cleared. Subclasses decide whether a screen counts as a partial
 * survey and supply its screen name.
 */
package fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.util.LocaleHelper;
import com.instabug.library.util.OrientationUtils;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;

import host.SurveyHostCallback;
import nps.NpsSurveyFragment;
import question.SurveyQuestion;
import touch.ResizeHelper;

public abstract class BaseSurveyFragment extends InstabugBaseFragment implements View.OnClickListener, ResizeHelper.ResizeCallback {

    public SurveyViewHelper surveyViewHelper;
    public SurveyQuestion question;
    public TextView questionTextView;
    public View shadowView;
    public Survey survey;
    public RelativeLayout dialogContainer;

    public BaseSurveyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getActivity() == null) {
            return;
        }

        if (getActivity() instanceof SurveyActivity) {
            // The survey stays null when the host is not a SurveyActivity; onExpand and onCollapse
            // check for that null and do nothing.
            survey = ((SurveyActivity) getActivity()).m;
        }

        super.onCreate(savedInstanceState);
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        if (getActivity() == null) {
            return;
        }

        if (getActivity() instanceof SurveyActivity) {
            ((SurveyActivity) getActivity()).w0(false);
        }

        // Views are looked up only when both the activity and the context exist; otherwise the
        // fields stay null, which is why later code null-checks them.
        if (getContext() == null) {
            return;
        }

        shadowView = findViewById(R.id.survey_shadow);
        questionTextView = view.findViewById(R.id.instabug_text_view_question);
        dialogContainer = (RelativeLayout) findViewById(R.id.instabug_survey_dialog_container);


        // rotate the view for RTL locales when this is not a partial survey
        if (getContext() != null && !isPartialSurvey() && LocaleHelper.isRTL(getContext())) {
            // The whole fragment view is turned upside down only for full surveys in right-to-left
            // locales; partial surveys keep their normal rotation.
            view.setRotation(180);
        }
    }


    public void showQuestion(Survey survey, boolean rating_item_checked) {

        if (getActivity() == null || !(getActivity() instanceof SurveyActivity)) {
            return;
        }

        // A null or empty question list makes no q0 call. Survey type 2, or a first question of
        // type 3, gives q0(3, true). A first question of type 2 gives q0(3, true), followed by
        // q0(2, true) if any question is not of type 2: types [2, 2, 1] make both calls, while [2,
        // 2] makes only the first. Any other first question gives q0(2, true).
        if (survey != null && survey.getQuestions() != null && survey.getQuestions().size() > 0) {
            if (survey.getType() == 2 || survey.getQuestions().get(0).type == 3) {
                ((SurveyActivity) getActivity()).q0(3, true);
            } else {
                if (survey.getQuestions().get(0).type == 2) {
                    ((SurveyActivity) getActivity()).q0(3, true);
                    for (SurveyQuestion question : survey.getQuestions()) {
                        if (question.type != 2) {
                            ((SurveyActivity) getActivity()).q0(2, true);
                            break;
                        }
                    }
                } else {
                    ((SurveyActivity) getActivity()).q0(2, true);
                }
            }
        }


        if (getActivity() != null) {
            // Only add the fragment while the activity is resumed
            if (((LifecycleRegistry) getActivity().getLifecycle()).getCurrentState() != Lifecycle.State.RESUMED) {
                return;
            }

            final FragmentManager manager = getActivity().getSupportFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();
            // Zero animation ids mean the replacement happens without any transition animation.
            transaction.setCustomAnimations(0, 0);

            Bundle bundle = new Bundle();
            bundle.putSerializable("survey", survey);
            // The caller's flag travels to the QuestionFragment under the should_show_keyboard
            // key.
            bundle.putBoolean("should_show_keyboard", rating_item_checked);
            Fragment fragment = new QuestionFragment();
            fragment.setArguments(bundle);
            // Replace removes whatever fragment is in the container, which can include this one.
            transaction.replace(R.id.instabug_fragment_container, fragment, null);
            transaction.commit();
        }

    }

    public void limitQuestionLinesInLandscape() {
        if (getActivity() == null)
            return;
        if (questionTextView != null && OrientationUtils.isInLandscape(getActivity())) {
            // The three-line cap applies only in landscape; in portrait the layout's own line
            // limit stays in force.
            questionTextView.setMaxLines(3);
        }
    }


    public abstract boolean isPartialSurvey();

    public abstract String getScreenName();

    @Override
    public void onDestroy() {
        // Clears the static callback so that ResizeHelper no longer holds this destroyed fragment.
        ResizeHelper.resizeCallback = null;
        super.onDestroy();
    }

    @Override
    public void onExpand() {
        if (survey == null)
            return;
        // Expanding always reopens the question with the keyboard flag set to false.
        showQuestion(survey, false);
    }

    @Override
    public void onCollapse() {
        if (survey == null)
            return;
        // The NPS dismiss path needs both an NPS survey and an NpsSurveyFragment; an NPS survey
        // shown in any other fragment is collapsed instead. If the host does not implement
        // SurveyHostCallback, neither call is made.
        if (survey.isNPSSurvey() && this instanceof NpsSurveyFragment) {
            if (getActivity() instanceof SurveyHostCallback) {
                ((SurveyHostCallback) getActivity()).dismissNpsSurvey(survey);
            }
        } else {
            if (getActivity() instanceof SurveyHostCallback) {
                ((SurveyHostCallback) getActivity()).collapseSurvey(survey);
            }
        }
    }
}
