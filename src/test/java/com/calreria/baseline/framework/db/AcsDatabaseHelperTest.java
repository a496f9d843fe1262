/*
 * Checks that AcsDatabaseHelper opens acspda.db at schema version 4 and that an ORMLite DAO from
 * it writes rows that can be read back both through the DAO and through raw SQL on the helper's
 * own SQLiteDatabase. The test creates the entity's table itself before inserting, and closes the
 * helper at the end.
 */
package com.calreria.baseline.framework.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calreria.baseline.framework.meta.BaseDbEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 60: AcsDatabaseHelper opens acspda.db (version 4) and gives a DAO for a BaseDbEntity. */
@RunWith(RobolectricTestRunner.class)
public class AcsDatabaseHelperTest {

    /**
     * Minimal entity; the table name "note" is what the raw query below reads, and its key pkId
     * comes from BaseDbEntity.
     */
    @DatabaseTable(tableName = "note")
    public static class Note extends BaseDbEntity {
        @DatabaseField
        public String text;
    }

    @Test
    public void opensItsDatabaseAndGivesADaoForAnEntity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AcsDatabaseHelper helper = new AcsDatabaseHelper(app);
        // Opening the writable database creates the file, so the file check only holds after this
        // call.
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(4, db.getVersion());
        assertTrue(app.getDatabasePath("acspda.db").exists());

        Dao<Note, Integer> dao = helper.getDao(Note.class);
        TableUtils.createTable(helper.getConnectionSource(), Note.class); // the helper itself creates no tables
        Note first = new Note();
        first.text = "番茄";
        Note second = new Note();
        second.text = "鸡蛋";
        dao.create(first);
        dao.create(second);
        // On an empty table the generated keys count from 1 in insert order, so the second row
        // gets 2, which queryForId(2) then looks up.
        assertEquals(1, first.pkId);
        assertEquals(2, second.pkId);
        assertEquals("鸡蛋", dao.queryForId(2).text);
        // Reading through the same SQLiteDatabase shows the DAO wrote to that file and that pkId
        // is stored in the _id column.
        try (Cursor c = db.rawQuery("SELECT text FROM note WHERE _id = ?", new String[]{"1"})) {
            assertTrue(c.moveToFirst());
            assertEquals("番茄", c.getString(0));
        }
        helper.close();
    }
}
