/*
 * Lists the sub-categories of the chosen main category with per-sub-category progress, plus totals
 * for the whole main category. updateWiget computes the counts and rebuilds the list; tapping an
 * item stores that sub-category in the shared condition and opens the question-selection screen.
 * When that screen returns, the returned condition replaces the local one, a jump-to-main-category
 * request is passed upward, and the widgets are refreshed. The back key also returns the condition
 * to the caller.
 */
package com.MelsaZa.ept.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.MelsaZa.ept.R;
import com.MelsaZa.ept.data.EptCategoryInfo;
import com.MelsaZa.ept.data.EptCategoryInfoSub;
import com.MelsaZa.ept.data.EptExtraConditionSelect;
import com.MelsaZa.ept.util.EptCommon;
import com.MelsaZa.ept.util.EptDatabaseHelper;
import com.MelsaZa.ept.util.EptEnum;
import com.MelsaZa.ept.util.EptImpDatabase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

// 中カテゴリ選択画面
public class EptSelectSubCategoryActivity extends EptActivity {
	
	/**
	 * Selection condition received from the caller, replaced by whatever the question screen
	 * returns, and sent back on exit.
	 */
	EptExtraConditionSelect condition;
	/**
	 * Holds the adapter's items, so a click position indexes straight into it.
	 */
	ArrayList<EptCategoryInfo> infoCategorys;

	/**
	 * Holds the same key string as EptSelectQuestionActivity, so the condition can pass between
	 * the two screens under one key.
	 */
	private static final String extraCondition = "Condition";
	public static String getExtraCondition() {
		return extraCondition;	
	}
	
	private static final int REQUEST_CODE_SELECT_QUESTION = 1;
	
	// 戻り値
	private static final int RESULT_CODE_SELECT_CATEGORY = 10;	
	/**
	 * Used both for this screen's own upward jump and for forwarding the same request from the
	 * question screen.
	 */
	public static int getResultCodeSelectCategory() {
		return RESULT_CODE_SELECT_CATEGORY;		
	}

	private static final int RESULT_CODE_BACK_KEY = 11;	
	public static int getResultCodeBackKey() {
		return RESULT_CODE_BACK_KEY;		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ept_select_category);

		// 出題条件データを取得
		condition = (EptExtraConditionSelect)getIntent().getExtras().getSerializable(getExtraCondition());

		// 広告読み込み
		adView = (AdView)findViewById(R.id.adView_select_banner);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// ウィジェットを更新
		updateWiget();
		
		// アイテムをタッチ
		ListView listView = (ListView) findViewById(R.id.list_select_sub);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            	// カテゴリ選択
            	EptCategoryInfoSub info = (EptCategoryInfoSub)infoCategorys.get(position);
            	EptEnum.SubCategorys category = info.getSubCategory();
            	condition.setCategorySub(category);
            	
    			// 問題選択画面に遷移
    			Intent intent = new Intent(EptSelectSubCategoryActivity.this, EptSelectQuestionActivity.class);
    			intent.putExtra(getExtraCondition(), condition);
    		    // The answer arrives in onActivityResult with REQUEST_CODE_SELECT_QUESTION.
    		    startActivityForResult(intent, REQUEST_CODE_SELECT_QUESTION);
    		}
        });
	}

	// ウィジェット更新
	private void updateWiget() {
		
		// データベースから進捗情報を取得
		int numTotal, numMaster, numCorrect;
		EptDatabaseHelper helper = EptDatabaseHelper.getInstance(this);
	    SQLiteDatabase db = helper.getReadableDatabase();
	    EptEnum.MainCategorys category = condition.getCategoryMain();
	    // A null sub category makes these counts cover every sub-category of the main category.
	    numTotal = EptImpDatabase.selectQuestionNum(db, category, null, null, null, null, false);
	    numMaster = EptImpDatabase.selectQuestionNum(db, category, null, null, EptEnum.Degree.Master, null, false);
	    numCorrect = EptImpDatabase.selectQuestionNum(db, category, null, null, EptEnum.Degree.Correct, null, false);
	    
		// 大カテゴリの画像を設定
		ImageView viewTitle = (ImageView)findViewById(R.id.image_select_title);
		viewTitle.setImageResource(category.GetImage());
		
		// 進捗を表示
		TextView viewProgress = (TextView)findViewById(R.id.text_select_total_progress);
		String textProgress = Integer.toString(numMaster) + "/" + Integer.toString(numTotal);
		viewProgress.setText(textProgress);
		
		// 進捗バーを表示
		ProgressBar bar = (ProgressBar)findViewById(R.id.progress_select_total_bar);
		bar.setMax(numTotal);
		bar.setProgress(numMaster);
		// Same bar layout as the question screen: the secondary fill adds the Correct count on top
		// of Master.
		bar.setSecondaryProgress(numMaster + numCorrect);
		
		// 中カテゴリリスト表示
		infoCategorys = createSubCategoryInfos(condition.getCategoryMain());
		EptCategoryAdapter adapter = new EptCategoryAdapter(this, 0, infoCategorys);
		ListView listView = (ListView) findViewById(R.id.list_select_sub);
		listView.setAdapter(adapter);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  // Only the two known result codes carry a condition; any other result keeps the current one
	  // and just refreshes.
	  if (requestCode == REQUEST_CODE_SELECT_QUESTION &&
		  ((resultCode == EptSelectQuestionActivity.getResultCodeSelectCategory()) || (resultCode == EptSelectQuestionActivity.getResultCodeBackKey()))) {
		  // 出題条件データを取得
		  condition = (EptExtraConditionSelect)data.getExtras().getSerializable(EptSelectQuestionActivity.getExtraCondition());
		  
		  if (resultCode == EptSelectQuestionActivity.getResultCodeSelectCategory()) {
	    	  // 大カテゴリ選択画面に遷移
			  Intent intent = new Intent();
			  intent.putExtra(getExtraCondition(), condition);
			  setResult(getResultCodeSelectCategory(), intent);
			  finish();
		  }
	  }
	  
	  // ウィジェットを更新
	  updateWiget();
    }

    // 戻るボタンを押下
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 大カテゴリ選択画面に遷移
   		  	 Intent intent = new Intent();
   		  	 intent.putExtra(getExtraCondition(), condition);
   		  	 // Returning the condition lets the main-category screen keep the current selection.
   		  	 setResult(getResultCodeBackKey(), intent);
   		  	 finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
   
    // 中カテゴリ選択画面の項目情報を作成
    private ArrayList<EptCategoryInfo> createSubCategoryInfos(EptEnum.MainCategorys mainCategory) {
    	
   	    // 中カテゴリ選択画面を作成
    	ArrayList<EptEnum.SubCategorys> subCategorys = EptCommon.getSubCategorys(mainCategory);
    	ArrayList<EptCategoryInfo> infoCategorys = new ArrayList<EptCategoryInfo>();
	    EptDatabaseHelper helper = EptDatabaseHelper.getInstance(this);
	    SQLiteDatabase db = helper.getReadableDatabase();
	    for (EptEnum.SubCategorys subCategory : subCategorys) {
	    	// Null entries are skipped, so list positions map to real sub-categories only.
	    	if (subCategory != EptEnum.SubCategorys.Null) {
	    		// データベースから問題数と進捗を取得
	    		int numTotal, numMaster, numCorrect;
	    	    // The per-sub-category counts use the same degree filters as the totals, narrowed
	    	    // to one sub-category.
	    	    numTotal = EptImpDatabase.selectQuestionNum(db, mainCategory, subCategory, null, null, null, false);
	    	    numMaster = EptImpDatabase.selectQuestionNum(db, mainCategory, subCategory, null, EptEnum.Degree.Master, null, false);
	    	    numCorrect = EptImpDatabase.selectQuestionNum(db, mainCategory, subCategory, null, EptEnum.Degree.Correct, null, false);

	    	    // 中カテゴリの項目情報作成
	    		EptCategoryInfoSub info = new EptCategoryInfoSub();
	    		info.setSubCategory(subCategory);
	    		info.setNumTotal(numTotal);
	    		info.setNumMaster(numMaster);
	    		info.setNumCorrect(numCorrect);
	    		infoCategorys.add(info);
	    	}
	    }
    	
	    return infoCategorys;
    }
}
