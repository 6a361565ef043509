/*
 * Reads and updates rows of the question table and builds the filtered question query. Table and
 * column names come from EptDatabaseHelper, and the enum values from EptEnum are stored and
 * matched as their constant names. getCursor and selectQuestion return cursors already moved to
 * the first row. The get* helpers read one column from such a cursor, and the caller closes it.
 * selectQuestion joins the optional conditions with AND, then adds random ordering and a row
 * limit. selectQuestionNum runs the same query only to count its rows.
 */
package com.MelsaZa.ept.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class EptImpDatabase {
	// 問題取得
	public static Cursor getCursor(Context context, int id) {
		// The id is passed as a bound "?" argument rather than inlined. If no row has that id, the
		// cursor is empty and the column getters below throw when they read it.
		EptDatabaseHelper helper = EptDatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		String tableQuestion = EptDatabaseHelper.GetQuestionsTable();
		String colId = EptDatabaseHelper.GetIdCol();

		String sq = "select * from "+ tableQuestion+" where "+colId+" == ?;";
		String[] arg = {Integer.toString(id)};
		Cursor cSelect = db.rawQuery(sq, arg);
		cSelect.moveToFirst();
		return cSelect;
	}
	// ID取得
	public static int getId(Cursor c) {
		// Every getter expects a cursor from a "select *" on the question table, positioned on a
		// row. getColumnIndex gives -1 for a column that isn't in the result, and reading index -1
		// fails.
		String colId = EptDatabaseHelper.GetIdCol();
		int index = c.getColumnIndex(colId);
		int id = c.getInt(index);

		return id;
	}
	// 問題文取得
	public static String getQuestion(Cursor c) {
		String colQuestion = EptDatabaseHelper.GetQuestionCol();
		int index = c.getColumnIndex(colQuestion);
		String question = c.getString(index);

		return question;
	}
	// 大カテゴリ取得
	public static String getMainCategory(Cursor c) {
		String colCategory = EptDatabaseHelper.GetMainCategoryCol();
		int index = c.getColumnIndex(colCategory);
		String category = c.getString(index);

		return category;
	}
	// 小カテゴリ取得
	public static String getSubCategory(Cursor c) {
		String colCategory = EptDatabaseHelper.GetSubCategoryCol();
		int index = c.getColumnIndex(colCategory);
		String category = c.getString(index);

		return category;
	}
	// 判定結果取得
	public static String getJudgment(Cursor c) {
		String col = EptDatabaseHelper.GetJudgmentCol();
		int index = c.getColumnIndex(col);
		String judgment = c.getString(index);

		return judgment;
	}
	// 判定結果更新
	public static int updateJudgment(SQLiteDatabase db, int id, EptEnum.JudgmentResult jugment) {
		// The enum overloads store the constant's name, which is the same text the query
		// conditions compare against.
		return updateJudgment(db, id, jugment.toString());
	}
	public static int updateJudgment(SQLiteDatabase db, int id, String jugment) {
		String tableQuestion = EptDatabaseHelper.GetQuestionsTable();
		String colId = EptDatabaseHelper.GetIdCol();
		String colJugment = EptDatabaseHelper.GetJudgmentCol();

		ContentValues values = new ContentValues();
		values.put(colJugment, jugment);
		String whereClause = colId + " = ?";
		String[] whereArgs = {Integer.toString(id)};
		// update returns how many rows changed: 1 for an existing id, 0 when no row has it.
		int ret = db.update(tableQuestion, values, whereClause, whereArgs);
		if (ret == -1){
			Log.d("EPT", "updateJugment失敗");
		}

		return ret;
	}
	// 理解度取得
	public static String getDegree(Cursor c) {
		String col = EptDatabaseHelper.GetDegreeCol();
		int index = c.getColumnIndex(col);
		String degree = c.getString(index);

		return degree;
	}
	// 理解度更新
	public static int updateDegree(SQLiteDatabase db, int id, EptEnum.Degree degree) {
		return updateDegree(db, id, degree.toString());
	}
	public static int updateDegree(SQLiteDatabase db, int id, String degree) {
		String tableQuestion = EptDatabaseHelper.GetQuestionsTable();
		String colId = EptDatabaseHelper.GetIdCol();
		String colDegree = EptDatabaseHelper.GetDegreeCol();

		ContentValues values = new ContentValues();
		values.put(colDegree, degree);
		String whereClause = colId + " = ?";
		String[] whereArgs = {Integer.toString(id)};
		int ret = db.update(tableQuestion, values, whereClause, whereArgs);
		if (ret == -1){
			Log.d("EPT", "updateDegree失敗");
		}

		return ret;
	}
	// マイリスト取得
	public static String getMyList(Cursor c) {
		String col = EptDatabaseHelper.GetMyListCol();
		int index = c.getColumnIndex(col);
		String myList = c.getString(index);

		return myList;
	}
	// マイリスト更新
	public static int updateMyList(SQLiteDatabase db, int id, EptEnum.MyList myList) {
		return updateMyList(db, id, myList.toString());
	}
	public static int updateMyList(SQLiteDatabase db, int id, String myList) {
		String tableQuestion = EptDatabaseHelper.GetQuestionsTable();
		String colId = EptDatabaseHelper.GetIdCol();
		String colMyList = EptDatabaseHelper.GetMyListCol();

		ContentValues values = new ContentValues();
		values.put(colMyList, myList);
		String whereClause = colId + " = ?";
		String[] whereArgs = {Integer.toString(id)};
		int ret = db.update(tableQuestion, values, whereClause, whereArgs);
		if (ret == -1){
			Log.d("EPT", "updateMyList失敗");
		}

		return ret;
	}
	// 問題数選択
	public static int selectQuestionNum(SQLiteDatabase db,
			EptEnum.MainCategorys categoryMain,
			EptEnum.SubCategorys categorySub,
			EptEnum.QuestionSet set,
			EptEnum.Degree degree,
			EptEnum.QuestionNum num,
			boolean random){
		// The count is capped by the limit taken from num. With 35 matching rows and num10 it
		// returns 10, and with num null it returns all 35. Random ordering doesn't change the
		// count.
		Cursor c = selectQuestion(db, categoryMain, categorySub, set, degree, num, random);
		int count = c.getCount();
		c.close();
		return count;
	}
	// 問題選択
	public static Cursor selectQuestion(SQLiteDatabase db,
			EptEnum.MainCategorys categoryMain,
			EptEnum.SubCategorys categorySub,
			EptEnum.QuestionSet set,
			EptEnum.Degree degree,
			EptEnum.QuestionNum num,
			boolean random){

		String conditionCategoryMain = getMainCategoryCondition(categoryMain);
		String conditionCategorySub = getSubCategoryCondition(categorySub);
		String conditionSet = getQuestionSetCondition(set);
		String conditionDegree = getDegreeCondition(degree);
		String conditionRandom = getQuestionRandomCondition(random);
		String conditionNum = getQuestionNumCondition(num);

		// Each non-empty condition is appended, and " AND " goes only between two conditions. For
		// example, VowelSound, Vowel_æ, SelectAll and a null degree give " where <main> =
		// 'VowelSound' AND <sub> = 'Vowel_æ'", and if every condition is empty there is no where
		// clause at all.
		String conditionWhere = "";
		if (!conditionCategoryMain.isEmpty()){
			conditionWhere += conditionCategoryMain;
		}
		if (!conditionCategorySub.isEmpty()){
			if (!conditionWhere.isEmpty()){
				conditionWhere += " AND ";
			}
			conditionWhere += conditionCategorySub;
		}
		if (!conditionSet.isEmpty()){
			if (!conditionWhere.isEmpty()){
				conditionWhere += " AND ";
			}
			conditionWhere += conditionSet;
		}
		if (!conditionDegree.isEmpty()){
			if (!conditionWhere.isEmpty()){
				conditionWhere += " AND ";
			}
			conditionWhere += conditionDegree;
		}
		if (!conditionWhere.isEmpty()){
			conditionWhere = " where " + conditionWhere;
		}

		String tableQuestion = EptDatabaseHelper.GetQuestionsTable();
		// The pieces carry their own leading spaces, and the order where, order by, limit is the
		// order SQL requires.
		String sql = "select * from "+ tableQuestion
				+ conditionWhere
				+ conditionRandom
				+ conditionNum;

		// No bind arguments are needed, because each value was inlined as a quoted enum name.
		Cursor c = db.rawQuery(sql,null);
		// Moving to the first row lets callers read at once; the caller owns the cursor and must
		// close it.
		c.moveToFirst();
		return c;
	}

    // main category condition
    private static String getMainCategoryCondition(EptEnum.MainCategorys categoryMain){
    	String s = "";
    	if (categoryMain == null){
    		return s;
    	}
    	// The Null constant means "any main category", so it yields no condition.
    	if (categoryMain == EptEnum.MainCategorys.Null){
    		return s;
    	}
		String colCategory = EptDatabaseHelper.GetMainCategoryCol();
        s = colCategory + " = '" + categoryMain.toString() + "'";
    	return s;
    }
    // sub category condition
    private static String getSubCategoryCondition(EptEnum.SubCategorys categorySub){
    	String s = "";
    	if (categorySub == null){
    		return s;
    	}
    	if (categorySub == EptEnum.SubCategorys.Null){
    		return s;
    	}
		String colCategory = EptDatabaseHelper.GetSubCategoryCol();
        s = colCategory + " = '" + categorySub.toString() + "'";
    	return s;
    }
    // 問題セット条件
    private static String getQuestionSetCondition(EptEnum.QuestionSet set){
    	String s = "";
    	if (set == null){
    		return s;
    	}
    	// SelectAll leaves the set unfiltered.
    	if (set == EptEnum.QuestionSet.SelectAll){
    		return s;
    	}

    	if (set == EptEnum.QuestionSet.MyList){
    		// SQLite accepts "==" as equality, the same as "=".
    		s = EptDatabaseHelper.GetMyListCol() + " == '" + EptEnum.MyList.Registered.toString() + "'";
    	}else if (set == EptEnum.QuestionSet.NotMaster){
    		// In SQL a NULL degree makes "!=" not true, so such rows are left out as well as
    		// Master rows.
    		s = EptDatabaseHelper.GetDegreeCol() + " != '" + EptEnum.Degree.Master.toString() + "'";
    	}else{
    		assert(false);
    	}

    	return s;
    }
    // 理解度条件
    private static String getDegreeCondition(EptEnum.Degree degree){
    	String s = "";
    	if (degree == null){
    		return s;
    	}
		String colDegree = EptDatabaseHelper.GetDegreeCol();
		// This is combined with the set condition by AND, so NotMaster together with Weak selects
		// only Weak rows.
		s = colDegree + " = '" + degree.toString() + "'";
    	return s;
    }
    // 問題文シャフル
    private static String getQuestionRandomCondition(boolean random){
		// Uses SQLite's random() function to shuffle the whole result before the limit is applied.
		return (random == false) ? "" : " order by random()";
    }
    // 問題数条件
    private static String getQuestionNumCondition(EptEnum.QuestionNum num){
    	// A null num leaves the query without a limit, so every matching row is returned.
    	return (num == null) ? "" : " limit " + num.GetNum();
    }
}
