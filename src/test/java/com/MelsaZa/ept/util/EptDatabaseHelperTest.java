/*
 * Checks that the first getInstance creates the database and fills it with 820 questions, all with
 * judgment Null, degree NotYet and myList NonRegisterd. After restart drops the helper, the test
 * checks that the same stored data is reopened, with its rows and a degree update kept rather than
 * refilled.
 */
package com.MelsaZa.ept.util;

import static com.MelsaZa.ept.activity.EptTestBase.restart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EptDatabaseHelperTest {

	static int count(SQLiteDatabase db, String where) {
		// The where text is appended right after the table name, so it must be empty or begin with
		// a space.
		Cursor c = db.rawQuery("select count(*) from questions" + where, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void createdAndFilledOnceThenKeptAcrossRestarts() throws Exception {
		// The class doesn't extend EptTestBase, so it gets no @Before reset and calls restart
		// itself.
		restart();
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(EptDatabaseHelper.isExistDb(context));
		SQLiteDatabase db = EptDatabaseHelper.getInstance(context).getWritableDatabase();
		assertTrue(EptDatabaseHelper.isExistDb(context));
		assertEquals(820, count(db, ""));
		assertEquals(820, count(db, " where judgment = 'Null' and degree = 'NotYet' and myList = 'NonRegisterd'"));
		assertEquals(340, EptImpDatabase.selectQuestionNum(db, EptEnum.MainCategorys.VowelSound, null, null, null, null, false));
		Cursor c = EptImpDatabase.getCursor(context, 1305);
		assertEquals("meet", EptImpDatabase.getQuestion(c));
		assertEquals("Vowel_iː", EptImpDatabase.getSubCategory(c));
		EptImpDatabase.updateDegree(db, 1305, EptEnum.Degree.Master);
		db.close();

		// Dropping the helper before reopening shows that the count and the Master degree are read
		// back from the stored database.
		restart();
		db = EptDatabaseHelper.getInstance(context).getReadableDatabase();
		assertEquals(820, count(db, ""));
		assertEquals("Master", EptImpDatabase.getDegree(EptImpDatabase.getCursor(context, 1305)));
	}
}
