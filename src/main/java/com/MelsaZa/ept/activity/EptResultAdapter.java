/*
 * Shows one row per question id. Each time a row is bound, it reads the question text, judgment,
 * degree and my-list state from the database. Ticking the row's checkbox writes the new my-list
 * state back through a writable database from the helper singleton. The degree symbols and the
 * checkbox state come from comparing stored strings with enum names.
 */
package com.MelsaZa.ept.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.MelsaZa.ept.R;
import com.MelsaZa.ept.util.EptDatabaseHelper;
import com.MelsaZa.ept.util.EptEnum;
import com.MelsaZa.ept.util.EptImpDatabase;

/**
 * 結果の問題を表示するカスタムアダプタ
 */
public class EptResultAdapter extends ArrayAdapter<Integer> {

	private LayoutInflater layoutInflater;
	/**
	 * Id of the row most recently bound, reassigned on every getView call.
	 */
	private int idQuestion = 0;
	
	public EptResultAdapter(Context context, int resource, Integer[] objects) {
		super(context, resource, objects);
		this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		idQuestion = getItem(position);

		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.layout_result, null);
		}

		// DBアクセス
		Cursor c = EptImpDatabase.getCursor(getContext(), idQuestion);
		
		// 問題文章
		String question = EptImpDatabase.getQuestion(c);
		TextView textQuestion = (TextView)convertView.findViewById(R.id.text_result_question);
		textQuestion.setText(question);
		
		// 判定結果
		String judgment = EptImpDatabase.getJudgment(c);
		TextView textJudgment = (TextView)convertView.findViewById(R.id.text_result_judgment);
		textJudgment.setText(judgment);

		// 習得度
		String degree = "";
		// A stored degree that matches none of the four enum names leaves the cell blank. Master
		// gives two circles and Weak gives two crosses.
		String degreeTmp = EptImpDatabase.getDegree(c);
		if (degreeTmp.equals(EptEnum.Degree.Master.toString())) {
			degree = "○○";
		}
		else if (degreeTmp.equals(EptEnum.Degree.Correct.toString())) {
			degree = "○";
		}
		else if (degreeTmp.equals(EptEnum.Degree.Miss.toString())) {
			degree = "×";
		}
		else if (degreeTmp.equals(EptEnum.Degree.Weak.toString())) {
			degree = "××";
		}
		TextView textDegree = (TextView)convertView.findViewById(R.id.text_result_degree);
		textDegree.setText(degree);

		// マイリスト
		boolean flag = false;
		String myList = EptImpDatabase.getMyList(c);
		c.close();
		if (myList.equals(EptEnum.MyList.Registered.toString())) {
			flag = true;
		}
		CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.check_result_my_list);
		// 再利用されたビューの古いリスナーが反応しないように外す
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(flag);
		
		// マイリストチェックボックス
		final int idQuestionRow = idQuestion;
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// マイリストの設定を行う
				EptEnum.MyList myList = EptEnum.MyList.NonRegisterd;
				if (isChecked) {
					myList = EptEnum.MyList.Registered;
				}

				// DBに保存
				EptDatabaseHelper helper = EptDatabaseHelper.getInstance(getContext());
				SQLiteDatabase db = helper.getWritableDatabase();
				EptImpDatabase.updateMyList(db, idQuestionRow, myList);
				db.close();
			}
		});
		
		return convertView;
	}

}
