/*
 * Presenter behind an announcement screen. It reports a submitted announcement to a registered
 * finish callback and picks the accent or default colour from a computed dialog height. It also
 * handles dismissal: it saves the announcement to the cache, stamps the last announcement time,
 * and then runs a DismissTask in the background with the view, but only while the view still has a
 * context. The view is read through this.view.get(), so each method checks it for null before use.
 */
package app.announcement2;

import androidx.fragment.app.FragmentActivity;

import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.ui.BasePresenter;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.TimeUtils;
import com.instabug.survey.announcements.cache.AnnouncementCacheManager;
import com.instabug.survey.callbacks.OnFinishCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.survey.DialogHeights;
import model.Announcement;

public class AnnouncementPresenter extends BasePresenter<AnnouncementView> {
    public AnnouncementPresenter(AnnouncementView announcementView) {
        super(announcementView);
    }

    /**
     * Without a registered callback this does nothing. If building the JSON fails, the error is
     * logged and the callback is never called. The id is sent as announcement.id in decimal, e.g.
     * 42 becomes "42".
     */
    public final void notifySubmitted(Announcement announcement, String eventAnswer) {

        OnFinishCallback onFinishCallback = cd.a_2.a().e;
        if (onFinishCallback != null) {
            try {
                JSONObject announcementJson = oc.b_2.a(announcement, eventAnswer);
                onFinishCallback.onFinish(Long.toString(announcement.id), "SUBMITTED", announcementJson);
            } catch (JSONException e1) {
                InstabugSDKLogger.e(this, "Something went wrong during parsing Announcement object in onFinishCallback", e1);
            }
        }
    }

    /**
     * Returns silently once the view is gone or has no context. Both colour setters get the same
     * value from DialogHeights.calculateDialogHeight(fragment, 2).
     */
    public void updateAccent(boolean isEditTextAvailable) {
        AnnouncementView view = this.view.get();
        if (view == null || view.getViewContext() == null) {
            return;
        }
        FragmentActivity fragment = view.getViewContext();
        if (fragment == null) {
            return;
        }

        int minHeight = DialogHeights.calculateDialogHeight(fragment, 2);
        if (isEditTextAvailable) {
            view.setAccentColor(minHeight);
        } else {
            view.setDefaultColor(minHeight);
        }
    }

    public final void dismissAnnouncement(Announcement announcement) {

        // The cache update comes first and runs even when the view is already gone, so the
        // announcement's state is saved whatever happens next.
        AnnouncementCacheManager.updateAnnouncement(announcement);
        if (uc.a_2.a() != null) {
            uc.a_2 instabugCoreCachePropertiesManager = uc.a_2.a();
            long currentTimeMillis = TimeUtils.currentTimeMillis();
            // The time is stored and applied before the view check, so it is recorded even when no
            // DismissTask is started.
            instabugCoreCachePropertiesManager.b.putLong("last_announcement_time", currentTimeMillis);
            instabugCoreCachePropertiesManager.b.apply();
        }
        AnnouncementView view = this.view.get();
        if (view == null || view.getViewContext() == null) {
            return;
        }
        // Without a view no DismissTask runs, so assets are not deleted and the submitter service
        // is not started.
        InstabugCore.doOnBackground(new DismissTask(announcement, view));
    }


}
