/*
 * Stores favourite videos in a single SQLite table keyed by the video's id. SQLiteOpenHelper opens
 * the database lazily and calls onCreate to make the table on first use. Inserts replace an
 * existing row with the same id, which gives at most one row per video. getFav checks a single id,
 * and getAllFavouriteList turns every row into a Video for the list screen.
 */
package com.app.marwadientertainment.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.marwadientertainment.model.Video;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The favourite videos, kept in a local SQLite database.
 */
public class FavouriteDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "favourite.db";
    private static final String TABLE = "favourite";

    public FavouriteDBHelper(Context context) {
        // Version 1 with an empty onUpgrade: a new schema version would get no migration.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, which is what lets insertIntoDB's CONFLICT_REPLACE overwrite an
        // earlier row for the same video.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, name TEXT, description TEXT, youtube_id TEXT, duration TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the database, making its table on the first run.
     */
    public void createDatabase() throws IOException {
        // Getting the database is enough: on the first run it triggers onCreate and the table is
        // made.
        getWritableDatabase();
    }

    public void insertIntoDB(int id, String name, String description, String youtubeId, String duration) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("description", description);
        values.put("youtube_id", youtubeId);
        values.put("duration", duration);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete_id(int id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The id when that video is a favourite, else -1.
     */
    public int getFav(int id) {
        // The id is bound as a parameter rather than concatenated into the SQL. Any matching row
        // gives back the same id, so the result is either id or -1.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM " + TABLE + " WHERE id = ?", new String[]{String.valueOf(id)})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    /**
     * The favourites as Videos; no view count is stored, so theirs is empty.
     */
    public ArrayList<Video> getAllFavouriteList() {
        ArrayList<Video> videoList = new ArrayList<>();
        // Columns are selected in the order the Video constructor takes them (id, name,
        // description, duration, YouTube id), so each index lines up with its argument.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, description, duration, youtube_id FROM " + TABLE, null)) {
            while (cursor.moveToNext()) {
                videoList.add(new Video(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), ""));
            }
        }
        return videoList;
    }
}
