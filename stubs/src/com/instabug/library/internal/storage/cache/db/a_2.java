// Stand-in for the bug-reporting SDK's database helper, under the short name the copies use (not
// served here): the SDK's tables, in the app's SQLite, with the columns the copies and the other
// stand-ins use.
package com.instabug.library.internal.storage.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class a_2 extends SQLiteOpenHelper {

    public a_2(Context context) {
        super(context, "instabug.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS network_logs (_id INTEGER PRIMARY KEY,url TEXT,request TEXT,method TEXT,response TEXT,status INTEGER,headers TEXT,response_headers TEXT,date TEXT,response_time INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS instabug_logs (_id INTEGER PRIMARY KEY, log_message TEXT, log_date INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sdk_event (_id INTEGER PRIMARY KEY, event_identifier TEXT, event_count INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sdk_api (_id INTEGER PRIMARY KEY, api_name TEXT, api_count INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS attachments (_id INTEGER PRIMARY KEY, local_path TEXT, type TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS crashes_table (_id INTEGER PRIMARY KEY, crash_message TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS bugs_table (_id INTEGER PRIMARY KEY, message TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS experiments_table ( experiment_id INTEGER PRIMARY KEY AUTOINCREMENT, experiment TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_attributes_table (key TEXT PRIMARY KEY, value TEXT, uuid TEXT, is_anonymous INTEGER, type INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS announcements_table (announcement_id INTEGER PRIMARY KEY, type INTEGER, assets_status INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS apm_session_table (session_id INTEGER PRIMARY KEY AUTOINCREMENT, core_session_id TEXT, os TEXT, uuid TEXT, app_version TEXT, started_at INTEGER, duration INTEGER, termination_code INTEGER, sync_status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
