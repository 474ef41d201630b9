package com.pririrex.mathgame.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pririrex.mathgame.models.AnswerData;

/**
 * Stores results as rows of question sign and score.
 */
public class DBAnswer extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "MathGame";
    private static final String TABLE_RESULT = "result";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_SIGN = "sign";
    private static final String COLUMN_SCORE = "score";

    public DBAnswer(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    /**
     Creates a table called result with the columns _id, sign, and score.
     @param db the database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_RESULT_TABLE = "CREATE TABLE " +
                TABLE_RESULT + "( " +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
                COLUMN_SIGN + " TEXT , " +
                COLUMN_SCORE + " INTEGER" + ")";
        db.execSQL(CREATE_RESULT_TABLE);
    }

    /**
     Deletes the existing table and creates a new one.
     @param db the database.
     @param oldVersion the old database version.
     @param newVersion the new database version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version bump discards all stored results.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESULT);
        onCreate(db);
    }

    /**
     Adds data into the table.
     @param data the data that will be added.
     */
    public void addData(AnswerData data) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SIGN, data.getSign());
        values.put(COLUMN_SCORE, data.getScore());

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_RESULT, null, values);
        // Closed after each insert; the helper reopens it on the next call.
        db.close();
    }

    /**
     Deletes the rows with the given sign in the table.
     @param sign the sign of the type of the question.
     */
    public void deleteData(String sign) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The sign is bound as a parameter rather than spliced into the SQL text.
        db.execSQL("DELETE FROM " +
                TABLE_RESULT + " WHERE " +
                COLUMN_SIGN + "=?;", new Object[]{sign});
    }

    /**
     Returns all the data that are stored in the table.
     @return an array of data.
     */
    public String[][] getAnswerData() {
        SQLiteDatabase db = this.getWritableDatabase();
        // WHERE 1 matches every row.
        Cursor cursor = db.rawQuery("SELECT * FROM " +
                TABLE_RESULT + " WHERE 1", null);
        // An empty table yields a zero-length array.
        String[][] data = new String[cursor.getCount()][2];
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            // Each row becomes {sign, score as text}; _id is not returned.
            data[i][0] = cursor.getString(
                    cursor.getColumnIndex(COLUMN_SIGN));
            data[i][1] = Integer.toString(
                    cursor.getInt(
                            cursor.getColumnIndex(COLUMN_SCORE)));
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return data;
    }
}
