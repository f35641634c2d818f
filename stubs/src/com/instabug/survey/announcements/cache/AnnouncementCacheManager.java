// Stand-in for the bug-reporting SDK's announcement store (not served here): announcements kept in
// announcements_table, their downloaded assets under the SDK's directory.
package com.instabug.survey.announcements.cache;

import android.content.ContentValues;

import com.instabug.library.Instabug;
import com.instabug.library.internal.storage.DiskUtils;
import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;

import java.io.File;

import model.Announcement;

public class AnnouncementCacheManager {

    public static void updateAnnouncement(Announcement announcement) {
        ContentValues values = new ContentValues();
        values.put("announcement_id", announcement.id);
        values.put("type", announcement.type);
        values.put("assets_status", announcement.assetsStatus);
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            database.insertWithOnConflict("announcements_table", null, values);
        } finally {
            database.close();
        }
    }

    public static void deleteAnnouncementAssets() {
        File[] assets = DiskUtils.getInsatbugLogDirectory("announcements_assets", Instabug.getApplicationContext()).listFiles();
        if (assets != null) {
            for (File asset : assets) {
                asset.delete();
            }
        }
    }
}
