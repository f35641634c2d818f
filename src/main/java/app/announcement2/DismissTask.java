/*
 * Background step of dismissing an announcement. For type 100 it first deletes cached announcement
 * assets. It then starts the submitter service with an Intent built from the view's context, and
 * finally hides the view's progress. It relies on the presenter having checked, before queuing the
 * task, that the view had a context.
 */
package app.announcement2;

import android.content.Context;
import android.content.Intent;

import com.instabug.survey.announcements.cache.AnnouncementCacheManager;
import com.instabug.survey.announcements.network.InstabugAnnouncementSubmitterService;

import model.Announcement;

public class DismissTask implements Runnable {

    public final Announcement announcement;
    public final AnnouncementView announcementView;

    public DismissTask(Announcement announcement, AnnouncementView announcementView) {
        this.announcement = announcement;
        this.announcementView = announcementView;
    }

    @Override
    public void run() {

        if (announcement.type == 100)
            AnnouncementCacheManager.deleteAnnouncementAssets();

        InstabugAnnouncementSubmitterService.a((Context) announcementView.getViewContext(),
                new Intent((Context) announcementView.getViewContext(), InstabugAnnouncementSubmitterService.class));
        announcementView.setProgressVisible(false);
    }
}
