/*
 * Adds touch, swipe and close handling on top of BaseSurveyFragment. Touches on the dialog
 * container go to ResizeHelper and to a GestureDetector built on first use, where a swipe up
 * expands and a swipe down collapses. A click on the container or on the question text opens the
 * full question unless the presenter reports view state 2. The partial close button ends the
 * survey through the activity or its presenter. Each resume resets the static resize-tracking
 * fields of ResizeHelper.
 */
package fragments;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.instabug.library.core.ui.BaseContract;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;

import choice.MultipleChoiceFragment;
import host.SurveyPresenter;
import nps.NpsSurveyFragment;
import rating.RatingSurveyFragment;
import simple.SimpleSurveyFragment;
import store.StoreRatingFragment;
import touch.ResizeHelper;
import touch.SwipeGestureListener;
import util.AnswerMapper;

/**
 * This fragment serves as a base for survey fragments and is responsible for handling
 * gestures {@link ResizeHelper} and {@link GestureDetector} , as well as partial surveys check
 * {@link GestureSurveyFragment#isPartialSurvey()}
 */
public abstract class GestureSurveyFragment extends BaseSurveyFragment implements View.OnTouchListener {

    public GestureDetector gestureDetector;
    public ImageView partialCloseButton;

    @Override
    public boolean isPartialSurvey() {
        // Only these four fragment types count as partial. Any other subclass, NpsSurveyFragment
        // included, is treated as full, so it also gets the right-to-left rotation in initViews.
        return this instanceof StoreRatingFragment || this instanceof MultipleChoiceFragment || this instanceof RatingSurveyFragment || this instanceof SimpleSurveyFragment;
    }

    /**
     * The host must be a SurveyActivity, because the casts below are unchecked. An NPS survey
     * shown by an NpsSurveyFragment goes to the activity's B; every other case goes to the
     * presenter, and nothing happens if the presenter is null.
     */
    public void handleCloseSurvey(Survey survey) {
        if (getActivity() == null)
            return;

        if (survey.isNPSSurvey() && this instanceof NpsSurveyFragment) {
            ((SurveyActivity) getActivity()).B(survey);
        } else {
            BaseContract.Presenter presenter = ((SurveyActivity) getActivity()).presenter;
            if (presenter != null) {
                ((SurveyPresenter) presenter).closeSurvey(survey);
            }
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        partialCloseButton = (ImageView) findViewById(R.id.survey_partial_close_btn);
        // Some layouts have no partial close button; in that case no click listener is attached.
        if (partialCloseButton != null) {
            partialCloseButton.setOnClickListener(this);
        }

        if (dialogContainer != null) {
            dialogContainer.setOnTouchListener(this);
            dialogContainer.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (survey == null)
            return;

        int id = v.getId();
        if (id == R.id.survey_partial_close_btn) {
            handleCloseSurvey(survey);

        } else if (id == R.id.instabug_survey_dialog_container || id == R.id.instabug_text_view_question) {
            if (getActivity() == null)
                return;

            BaseContract.Presenter presenter = ((SurveyActivity) getActivity()).presenter;
            // A null presenter counts as state 3, so the question still opens; only view state 2
            // stops it.
            if ((presenter != null ? ((SurveyPresenter) presenter).viewState : 3) != 2) {
                showQuestion(survey, false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (survey == null)
            return;
        if (getActivity() == null || !(getActivity() instanceof SurveyActivity)) {
            return;
        }

        // Only StoreRatingFragment changes anything here: q0(3, true) for store rating surveys and
        // q0(1, false) otherwise.
        if (this instanceof StoreRatingFragment) {
            if (survey.isStoreRatingSurvey()) {
                ((SurveyActivity) getActivity()).q0(3, true);
            } else {
                ((SurveyActivity) getActivity()).q0(1, false);
            }
        }

        // reset the resize tracking state
        ResizeHelper.originalHeight = -1;
        // Both tracking fields are set to -1 on every resume, before any new touch reaches
        // onTouch.
        ResizeHelper.lastRawY = -1.0F;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (getActivity() == null)
            return false;

        // handleTouch runs on every touch event, before resize handling.
        AnswerMapper.handleTouch(getActivity());

        // The fragment passes itself as the resize callback, so ResizeHelper can call onExpand and
        // onCollapse.
        ResizeHelper.startResize(view, event, isPartialSurvey(), false, this);
        // The detector is built once, on the first touch that has a context, and later touches
        // reuse it.
        if (gestureDetector == null && getContext() != null)
            gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(new touch.SwipeGestureListener.SwipeListener() {
                @Override
                public void onSwipeUp() {
                    onExpand();
                }

                @Override
                public void onSwipeDown() {
                    onCollapse();
                }

                // Right and left swipes and single taps are deliberately left with no effect.
                @Override
                public void onSwipeRight() {

                }

                @Override
                public void onSwipeLeft() {

                }

                @Override
                public void onSingleTap() {

                }
            }));
        if (gestureDetector != null)
            gestureDetector.onTouchEvent(event);

        // Once an activity is attached, every event is reported as consumed; without an activity,
        // false is returned before any handling.
        return true;
    }
}
