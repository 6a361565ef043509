/*
 * Shows one sub-category's progress and lets the user pick a question set and question count, then
 * starts the answer screen with questions loaded from the database. onCreate reads the shared
 * selection condition from the intent, draws the progress figures and builds two segmented radio
 * groups whose listeners write the choices back into that condition. The start button turns the
 * condition into a question list through selectQuestion and createQuestion. Whichever way the
 * screen is left, by back key or by the result from the answer screen, the condition goes back to
 * the caller so its choices survive.
 */
package com.MelsaZa.ept.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.MelsaZa.ept.R;
import com.MelsaZa.ept.data.EptDataQuestion;
import com.MelsaZa.ept.data.EptExtraConditionSelect;
import com.MelsaZa.ept.data.EptExtraQuestion;
import com.MelsaZa.ept.util.EptDatabaseHelper;
import com.MelsaZa.ept.util.EptEnum;
import com.MelsaZa.ept.util.EptImpDatabase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

// 問題選択画面
public class EptSelectQuestionActivity extends EptActivity {
	
	/**
	 * Selection condition shared by the radio listeners, the start button and both exit paths; it
	 * is changed in place and handed back to the caller.
	 */
	EptExtraConditionSelect condition;
	/**
	 * One dialog builder, created once and reused for every empty-result message.
	 */
	AlertDialog.Builder dlg;

	/**
	 * Intent extra key used both to receive the condition and to return it.
	 */
	private static final String extraCondition = "Condition";
	public static String getExtraCondition() {
		return extraCondition;	
	}

	/**
	 * Request code that onActivityResult uses to recognise results from the answer screen.
	 */
	private static final int REQUEST_CODE_ANSWER = 1;
	
	// 戻り値
	private static final int RESULT_CODE_SELECT_CATEGORY = 10;	
	/**
	 * The sub-category screen compares against this code to learn that the user wants to jump back
	 * to main-category selection.
	 */
	public static int getResultCodeSelectCategory() {
		return RESULT_CODE_SELECT_CATEGORY;		
	}

	/**
	 * Returned when the user leaves with the back key; the condition still travels with it.
	 */
	private static final int RESULT_CODE_BACK_KEY = 11;	
	public static int getResultCodeBackKey() {
		return RESULT_CODE_BACK_KEY;		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ept_select_question);

		// Resources are needed for the button labels and the text colour state lists.
		Resources res = getResources();
		
		// 出題条件データを取得
		condition = (EptExtraConditionSelect)getIntent().getExtras().getSerializable(getExtraCondition());
		
		// 広告読み込み
		adView = (AdView)findViewById(R.id.adView_select_banner);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// アラートダイアログを作成
		dlg = new AlertDialog.Builder(this);
		
		// 進捗更新
		updateProgress();

		// 問題セット選択を表示
		EptEnum.QuestionSet[] valuesSet = EptEnum.QuestionSet.values();
		// The buttons are built in code so there is one segment per enum value, with the enum
		// ordinal as the view id.
		RadioGroup group = (RadioGroup) findViewById(R.id.group_radio_quesition_set);
		int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WC, WC);
		int widthDisplay = getDisplayWidth();
		// Segments share 80% of the screen width equally; for example, a 1080-pixel display and
		// three values give 1080 * 0.8 / 3 = 288 pixels each.
		int width = (int)(widthDisplay * 0.8 / valuesSet.length);
		for(EptEnum.QuestionSet set : valuesSet) {
			// ラジオボタンを追加
			RadioButton button = new RadioButton(this);
			// The ordinal id is what lets the listener map checkedId back to an enum value.
			button.setId(set.ordinal());
			button.setText(set.GetName(res));
			// An empty StateListDrawable hides the radio circle, so only the segment background
			// shows the selection.
			button.setButtonDrawable(new StateListDrawable());
			button.setBackgroundResource(R.drawable.segmented_center);
			button.setTextColor(res.getColorStateList(R.drawable.segmented_text_color));
			button.setGravity(Gravity.CENTER);
			// Preselects the segment matching the incoming condition, so returning to this screen
			// keeps the previous choice.
			button.setChecked(set == condition.getSet());
			button.setWidth(width);
			button.setMinHeight(100);
			group.addView(button, params);
		}
		// The first and last children get rounded left and right backgrounds; with a single value
		// the same button gets the left one and then the right one.
		RadioButton buttonFirst = (RadioButton)group.getChildAt(0);
		buttonFirst.setBackgroundResource(R.drawable.segmented_left);
		RadioButton buttonLast = (RadioButton)group.getChildAt(group.getChildCount() - 1);
		buttonLast.setBackgroundResource(R.drawable.segmented_right);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Finds the value whose ordinal equals checkedId; a cleared group reports -1,
				// which matches nothing and leaves the condition unchanged.
				EptEnum.QuestionSet[] valuesSet = EptEnum.QuestionSet.values();
				for (EptEnum.QuestionSet set : valuesSet) {
					if (set.ordinal() == checkedId) {
						condition.setSet(set);
						break;
					}
				}
			}
		});
		
		// 問題数選択を表示
		EptEnum.QuestionNum[] valuesNum = EptEnum.QuestionNum.values();
		// Same layout as the set group above, for the question-count enum.
		group = (RadioGroup) findViewById(R.id.group_radio_question_num);
		WC = LinearLayout.LayoutParams.WRAP_CONTENT;
		params = new LinearLayout.LayoutParams(WC, WC);
		widthDisplay = getDisplayWidth();
		width = (int)(widthDisplay * 0.8 / valuesNum.length);
		for(EptEnum.QuestionNum num : valuesNum) {
			// ラジオボタンを追加
			RadioButton button = new RadioButton(this);
			button.setId(num.ordinal());
			button.setText(num.GetName(res));
			button.setButtonDrawable(new StateListDrawable());
			button.setBackgroundResource(R.drawable.segmented_center);
			button.setTextColor(res.getColorStateList(R.drawable.segmented_text_color));
			button.setGravity(Gravity.CENTER);
			button.setChecked(num == condition.getNum());
			button.setWidth(width);
			button.setMinHeight(100);
			group.addView(button, params);
		}
		RadioButton buttonFirst1 = (RadioButton)group.getChildAt(0);
		buttonFirst1.setBackgroundResource(R.drawable.segmented_left);
		RadioButton buttonLast1 = (RadioButton)group.getChildAt(group.getChildCount() - 1);
		buttonLast1.setBackgroundResource(R.drawable.segmented_right);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Same ordinal lookup as the set listener.
				EptEnum.QuestionNum[] valuesNum = EptEnum.QuestionNum.values();
				for (EptEnum.QuestionNum num : valuesNum) {
					if (num.ordinal() == checkedId) {
						condition.setNum(num);
						break;
					}
				}
			}
		});
		
		// 問題スタートボタンを押下
		Button buttonStart = (Button)findViewById(R.id.button_question_start);
		buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
    			// 問題作成
            	ArrayList<EptDataQuestion> listQuestion = createQuestion();
            	// An empty list means no stored question matches the chosen category, set and
            	// count, so the user gets a message instead of an empty answer screen.
            	if (listQuestion.isEmpty()) {
            		// ダイアログ表示
            		dlg.setMessage(R.string.dialog_select_message);
            		dlg.show();
				}
            	else {
		    		// 問題データを送って問題画面に遷移
		    		EptExtraQuestion question = new EptExtraQuestion();
		    		question.setListQuestion(listQuestion);
		    		question.setMainCategory(condition.getCategoryMain());
		    		question.setSubCategory(condition.getCategorySub());
		
		    		Intent intent = new Intent(EptSelectQuestionActivity.this, EptAnswerQuestionActivity.class);
	    		    intent.putExtra(EptAnswerQuestionActivity.getExtraQuestion(), question);
	    		    // The result comes back through onActivityResult with REQUEST_CODE_ANSWER.
	    		    startActivityForResult(intent, REQUEST_CODE_ANSWER);
	            }
    		}
        });
	}
	
	// 進捗更新
	private void updateProgress() {

		// データベースから進捗情報を取得
		int numTotal, numMaster, numCorrect;
		// The three counts use the same main and sub category and differ only in the degree
		// filter: null counts all questions, Master and Correct count those degrees.
		EptDatabaseHelper helper = EptDatabaseHelper.getInstance(this);
	    SQLiteDatabase db = helper.getReadableDatabase();
	    EptEnum.MainCategorys categoryMain = condition.getCategoryMain();
	    EptEnum.SubCategorys categorySub = condition.getCategorySub();
	    numTotal = EptImpDatabase.selectQuestionNum(db, categoryMain, categorySub, null, null, null, false);
	    numMaster = EptImpDatabase.selectQuestionNum(db, categoryMain, categorySub, null, EptEnum.Degree.Master, null, false);
	    numCorrect = EptImpDatabase.selectQuestionNum(db, categoryMain, categorySub, null, EptEnum.Degree.Correct, null, false);
	    
		// 中カテゴリの画像を設定
		ImageView viewTitle = (ImageView)findViewById(R.id.image_question_title);
		viewTitle.setImageResource(categorySub.GetImage());
		
		// 進捗を表示
		TextView viewProgress = (TextView)findViewById(R.id.text_question_progress);
		// For example, with 10 mastered out of 50 this shows "10/50".
		String textProgress = Integer.toString(numMaster) + "/" + Integer.toString(numTotal);
		viewProgress.setText(textProgress);
		
		// 進捗バーを表示
		ProgressBar bar = (ProgressBar)findViewById(R.id.progress_question_bar);
		bar.setMax(numTotal);
		bar.setProgress(numMaster);
		// With total 50, master 10 and correct 5, the bar max is 50, the primary fill 10 and the
		// secondary fill 15, so the correct band is drawn past the mastered band.
		bar.setSecondaryProgress(numMaster + numCorrect);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@SuppressWarnings("deprecation")
	private int getDisplayWidth() {

		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		int width = 0;
		// Older releases only offer the deprecated getWidth; from HONEYCOMB_MR2 on, getSize fills
		// a Point. The two branches together cover every SDK level.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
			width = disp.getWidth();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			disp.getSize(size);
			width = size.x;
		}
		return width;
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  // Only this result code from the answer screen passes the condition upward and closes this
	  // screen; other results just refresh.
	  if (requestCode == REQUEST_CODE_ANSWER && resultCode == EptResultQuestionActivity.getReturnCodeSelectQuestion()) {
		  // 大カテゴリ選択画面に遷移
		  Intent intent = new Intent();
		  intent.putExtra(getExtraCondition(), condition);
		  setResult(getResultCodeSelectCategory(), intent);
		  finish();
	  }
	  
	  // 進捗更新
	  updateProgress();
    }

    // 戻るボタンを押下
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 中カテゴリ選択画面に戻る
    		 Intent intent = new Intent();
    		 intent.putExtra(getExtraCondition(), condition);
   		  	 // Returning the condition lets the sub-category screen keep the set and count chosen
   		  	 // here.
   		  	 setResult(getResultCodeBackKey(), intent);
   		  	 finish();
            // Returning true consumes the back key, so the default back handling does not also
            // run.
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    
    // 問題を作成
    private ArrayList<EptDataQuestion> createQuestion() {

    	// 初期化
    	ArrayList<EptDataQuestion> listQuestion = new ArrayList<EptDataQuestion>();
    	
    	// 条件を付けて問題を取得
    	Cursor c = selectQuestion();
 	    // moveToFirst returns false on an empty cursor, so no questions give an empty list; the
 	    // loop copies each row's columns into a new question object.
 	    for (boolean b = c.moveToFirst(); b; b = c.moveToNext()) {
 	    	// 問題情報作成
    		EptDataQuestion data = new EptDataQuestion();
    		data.setId(EptImpDatabase.getId(c));
    		data.setQuestion(EptImpDatabase.getQuestion(c));
    		data.setMainCategory(EptImpDatabase.getMainCategory(c));
    		data.setSubCategory(EptImpDatabase.getSubCategory(c));
    		data.setJudgment(EptImpDatabase.getJudgment(c));
    		data.setDegree(EptImpDatabase.getDegree(c));
    		data.setMyList(EptImpDatabase.getMyList(c));
    		listQuestion.add(data);
 	    }
    	// The cursor is closed once every row has been copied, so the list does not depend on it.
    	c.close();
    	
    	return listQuestion;
    }
    
    // 問題を取得
    private Cursor selectQuestion() {

    	// 問題データベース取得
    	Cursor c = null;
    	EptDatabaseHelper helper = EptDatabaseHelper.getInstance(this);
		SQLiteDatabase db = helper.getReadableDatabase();
		// The chosen set and count are passed, with no degree filter, unlike the progress counts,
		// which leave set and count null.
		c = EptImpDatabase.selectQuestion(
				db, condition.getCategoryMain(), condition.getCategorySub(), condition.getSet(),
				null, condition.getNum(), true);
	    
	    return c;
    }
}
