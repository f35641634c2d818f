// Stand-in for the bug-reporting SDK's service that sends announcement answers (not served here):
// a() starts it; the sending itself is remote and not rebuilt.
package com.instabug.survey.announcements.network;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class InstabugAnnouncementSubmitterService extends Service {

    public static void a(Context context, Intent intent) {
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
