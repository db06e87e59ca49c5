package orion.sdk.lib.core.data.local.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Events that could not be sent, kept in an SQLite table in arrival order. getCachedEvent takes
 * the oldest one out, so each cached event is handed out once.
 */
public class EventCacheStore {

    private static SQLiteOpenHelper helper;

    public static synchronized void init(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "orion_event_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void saveEvent(String event) {
        ContentValues values = new ContentValues();
        values.put("content", event);
        helper.getWritableDatabase().insert("events", null, values);
    }

    /**
     * Returns and removes the oldest cached event, or null when the cache is empty.
     */
    public static synchronized String getCachedEvent() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try (Cursor cursor = db.query("events", new String[]{"_id", "content"}, null, null, null, null, "_id", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            db.delete("events", "_id = ?", new String[]{String.valueOf(cursor.getLong(0))});
            return cursor.getString(1);
        }
    }
}
