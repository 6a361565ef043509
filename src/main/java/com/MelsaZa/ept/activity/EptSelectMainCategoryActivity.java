/*
 * Main category selection screen. It counts all, mastered and correct questions in the database
 * for an overall bar, builds one row per main category and opens the sub-category screen for the
 * tapped one. Every category except the vowel one needs the consonant purchase, and tapping one
 * without it offers a purchase through the shared billing helper. A condition object goes to the
 * sub-category screen and is replaced by the one it returns. The display is rebuilt on creation,
 * after every activity result and after a successful purchase.
 */
package com.MelsaZa.ept.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.MelsaZa.ept.R;
import com.MelsaZa.ept.billing.IabHelper;
import com.MelsaZa.ept.billing.IabResult;
import com.MelsaZa.ept.billing.Purchase;
import com.MelsaZa.ept.data.EptCategoryInfo;
import com.MelsaZa.ept.data.EptCategoryInfoMain;
import com.MelsaZa.ept.data.EptExtraConditionSelect;
import com.MelsaZa.ept.util.EptBillingUtil;
import com.MelsaZa.ept.util.EptDatabaseHelper;
import com.MelsaZa.ept.util.EptEnum;
import com.MelsaZa.ept.util.EptImpDatabase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class EptSelectMainCategoryActivity extends EptActivity {

	// onActivityResult
	private static final int REQUEST_CODE_SELECT_SUB_CATEGORY = 1;
	private static final int REQUEST_CODE_PURCHASE_CONSONANT = 2;

	// 拡張条件
	ArrayList<EptCategoryInfo> infoCategorys;
	/**
	 * Selection condition carried between screens. It is created in updateWiget when absent and
	 * replaced by the copy the sub-category screen returns.
	 */
	EptExtraConditionSelect condition = null;

	// 課金
	IabHelper mHelper = EptBillingUtil.getInstance();
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// On success, only the consonant SKU unlocks anything: the flag is set in the billing
			// utility and the screen is redrawn.
			if (result.isFailure()) {
				Log.d("EPT", "Error purchasing: " + result);
			}
			else if (purchase.getSku().equals(getString(R.string.sku_consonant))) {
				EptBillingUtil.setConsonant(true);
				updateWiget();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ept_select_category);

		// 広告
		adView = (AdView)findViewById(R.id.adView_select_banner);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		updateWiget();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_CODE_SELECT_SUB_CATEGORY){
			// Both a normal selection and a back press return the updated condition, so choices
			// made there are kept for the next visit.
			if(resultCode == EptSelectSubCategoryActivity.getResultCodeSelectCategory() ||
			   resultCode == EptSelectSubCategoryActivity.getResultCodeBackKey()) {

				EptExtraConditionSelect conditionUpdate = (EptExtraConditionSelect)data.getExtras().getSerializable(
						EptSelectSubCategoryActivity.getExtraCondition());
				condition = conditionUpdate;
			}
		}
		else if (requestCode == REQUEST_CODE_PURCHASE_CONSONANT) {
			if (mHelper == null) return;

			// Passデータを渡す
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
			else {
				Log.d("EPT", "onActivityResult handled by IABUtil.");
			}
		}

		// The redraw runs for every result, so counts changed by a finished quiz show up on
		// return.
		updateWiget();
	}

	// 表示を更新
	private void updateWiget() {

		EptDatabaseHelper helper = EptDatabaseHelper.getInstance(this);
		SQLiteDatabase db = helper.getReadableDatabase();

		// 単語カテゴリ
		int numAll = EptImpDatabase.selectQuestionNum(db, null, null, null, null, null, false);
		int numMaster = EptImpDatabase.selectQuestionNum(db, null, null, null, EptEnum.Degree.Master, null, false);
		int numCorrect = EptImpDatabase.selectQuestionNum(db, null, null, null, EptEnum.Degree.Correct, null, false);

		TextView textView = (TextView)findViewById(R.id.text_select_total_progress);
		String textProgress = Integer.toString(numMaster) + "/" + Integer.toString(numAll);
		textView.setText(textProgress);
		
		ProgressBar bar = (ProgressBar)findViewById(R.id.progress_select_total_bar);
		bar.setMax(numAll);
		bar.setProgress(numMaster);
		bar.setSecondaryProgress(numMaster + numCorrect);

		// 学習カテゴリ
		infoCategorys = createMainCategoryInfos();
		EptCategoryAdapter adapter = new EptCategoryAdapter(this, 0, infoCategorys);
		ListView listView = (ListView)findViewById(R.id.list_select_sub);
		listView.setAdapter(adapter);

		// Conditionを作成
		if (condition == null) {
			condition = new EptExtraConditionSelect();
		}

		// 学習カテゴリリストクリックリスナー(選択カテゴリを渡す)
		final Activity activity = this;
		// The listener reads infoCategorys at click time, so it sees the list from the latest
		// redraw.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				EptCategoryInfoMain info = (EptCategoryInfoMain)infoCategorys.get(position);
				EptEnum.MainCategorys category = info.getMainCategory();

				// 子音のチェック
				if (category != EptEnum.MainCategorys.VowelSound &&
					!EptBillingUtil.isConsonant()) {
					// 購入確認ダイアログを表示

					AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
					dlg.setTitle(R.string.billing_dialog_title);
					dlg.setMessage(R.string.billing_dialog_message);
					dlg.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 購入確認ダイアログからイエスを選択
							mHelper.launchPurchaseFlow(activity, getString(R.string.sku_consonant), REQUEST_CODE_PURCHASE_CONSONANT, 
									mPurchaseFinishedListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
						}
					});
					dlg.setNegativeButton(R.string.dialog_no, null);
					dlg.show();
				}
				else {
					// カテゴリを伝える
					condition.setCategoryMain(category);

					// サブカテゴリ選択画面に遷移
					Intent intent = new Intent(EptSelectMainCategoryActivity.this, EptSelectSubCategoryActivity.class);
					intent.putExtra(EptSelectSubCategoryActivity.getExtraCondition(), condition);
					startActivityForResult(intent, REQUEST_CODE_SELECT_SUB_CATEGORY);
				}
			}
		});
	}

	// メインカテゴリインフォを作成して返す
	private ArrayList<EptCategoryInfo> createMainCategoryInfos() {

		ArrayList<EptCategoryInfo> infoCategorys = new ArrayList<EptCategoryInfo>();
		EptDatabaseHelper helper = EptDatabaseHelper.getInstance(this);
		SQLiteDatabase db = helper.getReadableDatabase();

		for (EptEnum.MainCategorys category : EptEnum.MainCategorys.values()) {

			// 特定のカテゴリを除外
			if (category == EptEnum.MainCategorys.Null)	{	continue; }
			else if(category == EptEnum.MainCategorys.Training)	{	continue; }

			// 問題数を取得する
			int numTotal = EptImpDatabase.selectQuestionNum(db, category, null, null, null, null, false);
			int numMaster = EptImpDatabase.selectQuestionNum(db, category, null, null, EptEnum.Degree.Master, null, false);
			int numCorrect = EptImpDatabase.selectQuestionNum(db, category, null, null, EptEnum.Degree.Correct, null, false);
			EptCategoryInfoMain info = new EptCategoryInfoMain();
			info.setMainCategory(category);
			info.setNumTotal(numTotal);
			info.setNumMaster(numMaster);
			info.setNumCorrect(numCorrect);
			
			infoCategorys.add(info);
		}
		
		return infoCategorys;
	}

}
