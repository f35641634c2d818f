/*
 * Shows one announcement when run. If the announcement should no longer show, it is dropped with a
 * warning. Otherwise, and only when a target activity and a presentation controller both exist,
 * the task notifies both trackers, records the show on the announcement and starts
 * AnnouncementActivity with it.
 */
package app.survey;

import android.app.Activity;
import android.content.Intent;

import announcement.Announcement;

import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.TimeUtils;
import com.instabug.survey.announcements.ui.activity.AnnouncementActivity;

import events.AnnouncementEvent;
import events.AnnouncementRecord;

import presentation.PresentationController;

import session.SessionTracker;

public class AnnouncementShowTask implements Runnable {

    public final PresentationTaskManager owner;
    public final Announcement announcement;

    public AnnouncementShowTask(PresentationTaskManager owner, Announcement announcement) {
        this.owner = owner;
        this.announcement = announcement;
    }

    @Override
    public void run() {
        if (!announcement.shouldShow()) {
            InstabugSDKLogger.w(PresentationTaskManager.class.getSimpleName(), new StringBuilder().append("this announcement ").append(announcement.id).append(" is answered and outdated").toString());
            return;
        }

        Activity activity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
        // With no target activity or no controller, the task does nothing and the show is not
        // counted.
        if (activity != null && PresentationController.getInstance() != null) {
            PresentationController.getInstance().onShow();
            SessionTracker.onShow();

            // Record the show time, count and event on the announcement
            long now = TimeUtils.currentTimeSeconds();
            announcement.record.lastShownAt = now;
            AnnouncementRecord record = announcement.record;
            record.showCount = record.showCount + 1;
            // The event carries the count after it is incremented, so the first show logs count 1.
            // Its time comes from a second clock read, not from now.
            AnnouncementEvent showEvent = new AnnouncementEvent(AnnouncementEvent.EventType.SHOW, TimeUtils.currentTimeSeconds(), record.showCount);
            record.history.events.add(showEvent);

            Intent intent = new Intent(activity, AnnouncementActivity.class);
            // The whole announcement travels as the intent extra under the key announcement.
            intent.putExtra("announcement", announcement);
            activity.startActivity(intent);
        }
    }
}
