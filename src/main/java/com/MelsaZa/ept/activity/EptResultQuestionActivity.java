/*
 * Result screen after a quiz round. It reads a serialized result from the launching intent and
 * shows the sub-category progress bar and the question, correct and mastered counts. It lists each
 * question through the result adapter. Both buttons and the back key close the screen with a
 * result code that tells the caller whether to try again or return to question selection.
 */
package com.MelsaZa.ept.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.MelsaZa.ept.R;
import com.MelsaZa.ept.data.EptDataQuestion;
import com.MelsaZa.ept.data.EptExtraResult;
import com.MelsaZa.ept.util.EptEnum;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class EptResultQuestionActivity extends EptActivity {

	// Extraキー,戻り値
	private static final String extraResult = "Result";
	/**
	 * Codes passed back through setResult, and the caller compares them with the getters below.
	 */
	private static final int return_code_select_question = 1;
	private static final int return_code_try_again = 2;

	public static String getExtraResult() {return extraResult;}
	public static final int getReturnCodeSelectQuestion() {return return_code_select_question;};
	public static final int getReturnCodeTryAgain() {return return_code_try_again;};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ept_result_question);
		
		// The launching intent must carry an extras bundle holding the result under this key, or
		// the lookup or cast fails.
		EptExtraResult result = (EptExtraResult)getIntent().getExtras().getSerializable(getExtraResult());
		ArrayList<EptDataQuestion> listQuestion = result.getListQuestion();
		ArrayList<Integer> idMasters = result.getIdMasters();

		// 広告
		adView = (AdView)findViewById(R.id.adView_result_banner);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// 単語カテゴリ
		updateProgress(result, false);

		// 問題数
		TextView textQuestionNum = (TextView)findViewById(R.id.text_result_question_num_int);
		textQuestionNum.setText(Integer.toString(listQuestion.size()));
		
		// 正解数を計算
		int numCorrect = 0;
		// Only Excellent and VeryGood count as correct. For example, three questions judged
		// Excellent, VeryGood and anything else give 2.
		for (EptDataQuestion data : listQuestion) {
			String judgment = data.getJudgment();
			if (judgment.equals(EptEnum.JudgmentResult.Excellent.toString()) ||
				judgment.equals(EptEnum.JudgmentResult.VeryGood.toString())) {
				numCorrect += 1;
			}
		}

		// 正解数
		TextView textCorrectNum = (TextView)findViewById(R.id.text_result_correct_num_int);
		textCorrectNum.setText(Integer.toString(numCorrect));

		// 習得数
		TextView textMasterNum = (TextView)findViewById(R.id.text_result_master_num_int);
		// The mastered count is the number of ids the result lists as mastered, not something
		// derived from the judgments above.
		textMasterNum.setText(Integer.toString(idMasters.size()));

		// 問題のリストを作成
		Integer[] idList = new Integer[listQuestion.size()];
		for (int i=0; i<listQuestion.size(); i++) {
			EptDataQuestion data = listQuestion.get(i);
			idList[i] = data.getId();	
		}

		// 結果リスト
		EptResultAdapter adapter = new EptResultAdapter(this, 0, idList);
		ListView listView = (ListView)findViewById(R.id.list_result_question);
		listView.setAdapter(adapter);

		// もう一度
		Button buttonAgain = (Button)findViewById(R.id.button_result_again);
		buttonAgain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(getReturnCodeTryAgain());
				finish();
			}
		});

		// 終了
		Button buttonReturn = (Button)findViewById(R.id.button_result_return);
		buttonReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(getReturnCodeSelectQuestion());
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like the return button: the select-question code is set and the screen
		// finishes, then the key still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(getReturnCodeSelectQuestion());
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	// 単語カテゴリを設定
	private void updateProgress(EptExtraResult result, boolean animation) {
		
		EptEnum.SubCategorys categorySub = result.getSubCategory();
		int numTotal = result.getNumTotalQuestion();
		int numMasterBefore = result.getNumMasterBefore();
		int numCorrectBefore = result.getNumCorrectBefore();
		int numMasterAfter = result.getNumMasterAfter();
		int numCorrectAfter = result.getNumCorrectAfter();

		// 単語カテゴリ
		ImageView viewTitle = (ImageView)findViewById(R.id.image_result_question_title);
		viewTitle.setImageResource(categorySub.GetImage());
		
		// バー(テキスト)
		TextView viewProgress = (TextView)findViewById(R.id.text_result_question_progress);
		String textProgress = Integer.toString(numMasterAfter) + "/" + Integer.toString(numTotal);
		viewProgress.setText(textProgress);
		
		// バー
		ProgressBar bar = (ProgressBar)findViewById(R.id.progress_result_question_bar);
		bar.setMax(numTotal);
		bar.setProgress(numMasterAfter);
		bar.setSecondaryProgress(numMasterAfter + numCorrectAfter);
	}

}
