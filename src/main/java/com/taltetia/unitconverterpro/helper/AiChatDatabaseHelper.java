/*
 * Stores AI chat messages in one SQLite table and reads them back in pages. addChat writes a
 * message and copies the generated row id onto the passed object. getChats returns one page,
 * choosing the newest messages but listing them oldest first. The two delete methods remove one
 * row or every row, and each method closes the database before it returns.
 */
package com.taltetia.unitconverterpro.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltetia.unitconverterpro.models.AiChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AiChatDatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "ai_chat_db";

    // table name
    private static final String TABLE_CHAT = "ai_chats";

    // Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_ROLE = "role";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_CREATED_AT = "created_at";
    private static final String KEY_UPDATED_AT = "updated_at";
    private static final String KEY_DELETED_AT = "deleted_at";

    public AiChatDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override

    public void onCreate(SQLiteDatabase db) {
        // Declaring id as INTEGER PRIMARY KEY makes it the SQLite row id, so the value returned by
        // insert equals this column.
        String CREATE_CHAT_TABLE = "CREATE TABLE ai_chats("
                + "id INTEGER PRIMARY KEY,role TEXT,content TEXT,created_at INTEGER,updated_at INTEGER,deleted_at INTEGER"
                + ")";
        db.execSQL(CREATE_CHAT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with every stored chat and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT);
        onCreate(db);
    }

    public AiChat addChat(AiChat aiChat) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ROLE, aiChat.getRole());
        values.put(KEY_CONTENT, aiChat.getContent());
        values.put(KEY_CREATED_AT, aiChat.getCreatedAt());
        values.put(KEY_UPDATED_AT, aiChat.getUpdatedAt());
        values.put(KEY_DELETED_AT, aiChat.getDeletedAt());

        // insert returns -1 when the row cannot be written, so the object would then carry id -1.
        long newRowId = db.insert(TABLE_CHAT, null, values);
        db.close();
        aiChat.setId((int) newRowId);
        return aiChat;

    }

    public List<AiChat> getChats(int offset, int limit) {
        List<AiChat> chatList = new ArrayList<>();
        // Sorting newest first before LIMIT and OFFSET makes offset count back from the latest
        // message: with created_at 1 to 10, offset 0 and limit 3 select 10, 9, 8, and offset 3
        // selects 7, 6, 5.
        String selectQuery = "SELECT * FROM " + TABLE_CHAT + " ORDER BY " + KEY_CREATED_AT + " DESC"
                + " LIMIT " + limit + " OFFSET " + offset;

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                AiChat aiChat = new AiChat(
                        cursor.getInt(cursor.getColumnIndex(KEY_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_ROLE)),
                        cursor.getString(cursor.getColumnIndex(KEY_CONTENT)),
                        cursor.getLong(cursor.getColumnIndex(KEY_CREATED_AT)),
                        cursor.getLong(cursor.getColumnIndex(KEY_UPDATED_AT)),
                        cursor.getLong(cursor.getColumnIndex(KEY_DELETED_AT))
                );
                chatList.add(aiChat);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // Reversing returns the page in ascending time, so 10, 9, 8 comes back as 8, 9, 10.
        Collections.reverse(chatList);
        return chatList;
    }

    public void deleteChat(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // Only the row whose id matches is deleted; an unknown id removes nothing.
        db.delete(TABLE_CHAT, KEY_ID + " = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    public void deleteAllChat(){
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause removes every row but keeps the table.
        db.delete(TABLE_CHAT, null, null);
        db.close();
    }


}
