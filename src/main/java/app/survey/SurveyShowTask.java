/*
 * Shows a survey from the IO pool. It rereads the survey by id from the cache and logs and stops
 * if the cached copy is missing or should not show. Otherwise, and only with a target activity and
 * a presentation controller, it notifies both trackers, may clear old answers, records a show
 * event and starts SurveyActivity.
 */
package app.survey;

import android.app.Activity;
import android.content.Intent;

import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.threading.PoolProvider;
import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;

import presentation.PresentationController;

import session.SessionTracker;

public class SurveyShowTask implements Runnable {

    public final PresentationTaskManager owner;
    public final Survey survey;

    public SurveyShowTask(PresentationTaskManager owner, Survey survey) {
        this.owner = owner;
        this.survey = survey;
    }

    @Override
    public synchronized void run() {
        PoolProvider.postIOTaskWithCheck(new Runnable() {
            @Override
            public void run() {
                boolean shouldShow;
                Survey surveyFromCache = SurveysCacheManager.getSurveyById(survey.getId());

                // The show decision uses the cached copy, but the answers, events and intent use
                // this task's own survey object.
                if (surveyFromCache != null && surveyFromCache.shouldShow())
                    shouldShow = true;
                else shouldShow = false;

                if (!shouldShow) {
                    InstabugSDKLogger.w(PresentationTaskManager.class.getSimpleName(), new StringBuilder().append("this survey ").append(survey.getId()).append(" is answered and outdated").toString());
                    return;
                }

                Activity activity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();

                if (activity != null && PresentationController.getInstance() != null) {
                    PresentationController.getInstance().onShow();
                    SessionTracker.onShow();

                    // Answers are cleared only for opt-in surveys that have at least one event and
                    // whose last event is not a dismiss.
                    if (survey.isOptInSurvey() && (survey.getSurveyEvents() != null && survey.getSurveyEvents().size() > 0)) {
                        if (!survey.isLastEventDismiss()) {
                            survey.clearAnswers();
                        }
                    }

                    survey.addShowEvent();

                    final Intent intent = new Intent(activity, SurveyActivity.class);
                    intent.putExtra("survey", survey);

                    activity.startActivity(intent);
                    // Passing 0 for both animations starts the activity with no transition.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
    }
}
