/*
 * Runs a spoken quiz. Each question's text is read aloud with text-to-speech, and when that
 * utterance finishes the platform speech recognizer is launched. The returned candidates are
 * deduplicated, compared with the expected text, scored with a sound effect and listed. The
 * question list and categories arrive as a serialized extra, and currentIndex and currentAnswer
 * form the shared cursor that speaking, judging and navigation all read. Pressing Next on the last
 * question writes every judgment to the database, gathers mastery counts before and after, and
 * opens the result screen, whose return code either restarts the quiz or closes this screen.
 */
package com.MelsaZa.ept.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.MelsaZa.ept.R;
import com.MelsaZa.ept.data.EptDataQuestion;
import com.MelsaZa.ept.data.EptExtraQuestion;
import com.MelsaZa.ept.data.EptExtraResult;
import com.MelsaZa.ept.data.EptInfoRecognizeResult;
import com.MelsaZa.ept.util.EptDatabaseHelper;
import com.MelsaZa.ept.util.EptEnum;
import com.MelsaZa.ept.util.EptEnum.Degree;
import com.MelsaZa.ept.util.EptImpDatabase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class EptAnswerQuestionActivity extends EptActivity implements OnInitListener
{
	// Data.
	private static final String extraQuestion = "Question";
	/**
	 * Position in listQuestion of the question on screen. The Next and Back handlers keep it
	 * within 0..numQuestion-1 and change it by one at a time.
	 */
	int currentIndex = 0;
	/**
	 * Holds one judgment per question, indexed like listQuestion. Each starts as Null, so
	 * updateResult stores Null for a question never answered; a later recognition for the same
	 * index overwrites the earlier one.
	 */
	EptEnum.JudgmentResult [] resultJudgment;
	EptDatabaseHelper helper;
	TextToSpeech tts = null;
	/**
	 * Static, so the explanation dialog appears only until its OK is pressed once in this process,
	 * not on every opening of the screen.
	 */
	static boolean showDialogExplain = true;
	/**
	 * Static flag that lets onInit speak the first question by itself. It is cleared once that
	 * happens or after the dialog's OK, and set again when leaving with Back on the first question
	 * or when reaching the results.
	 */
	static boolean autoStartSpeak = true;
	/**
	 * Lets onActivityResult tell a recognizer reply apart from the result screen returning.
	 */
	private static final int REQUEST_CODE_REQOGNIZER = 0;
	private static final int REQUEST_CODE_RESULT = 1;
	/**
	 * Only the question id makes onDone start recognition, so replaying a candidate with the
	 * recognize id never reopens the recognizer.
	 */
	private static final String UTTERANCE_ID_QUESTION = "utterance_id_question";
	private static final String UTTERANCE_ID_RECOGNIZE = "utterance_id_recognize";
	private InterstitialAd interstitial = null;
	/**
	 * Upper bound for the random draw in showInterstitial. A draw of 0 out of 0..14 shows the ad,
	 * so about one finished quiz in 15 does.
	 */
	private final int rangeShowInterstitial = 15;

	public static String getExtraQuestion() {
		return extraQuestion;
	}

	// Main Data.
	ArrayList<EptDataQuestion> listQuestion;
	EptEnum.MainCategorys mainCategory;
	EptEnum.SubCategorys subCategory;
	/**
	 * Text of the current question. It is both what gets spoken and what recognition candidates
	 * are compared against.
	 */
	String currentAnswer;
	int numQuestion = 0;
    /**
     * Sound ids come from soundPool.load in onStart and are unloaded in onStop, so they are valid
     * only while the activity is started.
     */
    private int idSoundExcellent = 0;
    private int idSoundVeryGood = 0;
	private int idSoundWrong = 0;
    private SoundPool soundPool;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Super.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ept_answer_question);

        //
        // AdMob.
        // バナー.
        adView = (AdView) this.findViewById(R.id.adView_answer_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // インタースティシャル広告のロード.
        String adUnitId = getString(R.string.admob_unit_id_interstitial);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(adUnitId);
        adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

		//
		// テキスト読み上げ初期化.
		tts = new TextToSpeech(this, this);
		// The progress listener is only registered from this API level. On older devices the
		// question is spoken, but answer() is never reached because it is only called from onDone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
				public void onStart(String utteranceId) {}
				public void onError(String utteranceId) {}
				public void onDone(String utteranceId) {
					if (utteranceId.equals(UTTERANCE_ID_QUESTION)) {
						// onDone comes on a TTS thread: start recognition on the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								answer();
							}
						});
					}
				}
			});
		}
		
		// Get Bundle.
		EptExtraQuestion question = (EptExtraQuestion)this.getIntent().getExtras().getSerializable(this.getExtraQuestion());
		// Precondition: the launching intent carries an EptExtraQuestion under the Question key.
		listQuestion = question.getListQuestion();
		numQuestion = listQuestion.size();
		mainCategory = question.getMainCategory();
		subCategory = question.getSubCategory();
		
		// Init resultJudgment.
		resultJudgment = new EptEnum.JudgmentResult[numQuestion];
		for(int i = 0; i < numQuestion; i ++) {
			resultJudgment[i] = EptEnum.JudgmentResult.Null;
		}
        
		//
        // Init.
        // DB.
        helper = EptDatabaseHelper.getInstance(this);
		helper.getReadableDatabase();
		
		// Title.
		ImageView imageTitle = (ImageView)this.findViewById(R.id.image_answer_title);
		imageTitle.setImageResource(subCategory.GetImage());

        // Init current.
        EptDataQuestion data = listQuestion.get(currentIndex);
        // currentIndex is 0 here, so the question list must hold at least one entry.
        currentAnswer = data.getQuestion();
		
		// Question number.
		TextView textNum = (TextView)this.findViewById(R.id.textView_answer_num);
		String strNo = getNoString();
		textNum.setText(strNo);
		
		// Click Speak button.
		Button buttonSpeak = (Button)this.findViewById(R.id.button_answer_speak);
		buttonSpeak.setOnClickListener(
			new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					speak();
				}
			});
		
		// Click question mark button.
		ImageView imageShowAnswer = (ImageView)this.findViewById(R.id.image_answer_show_answer);
		// Reveals the expected text on demand without recording any judgment.
		imageShowAnswer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Get string.
				Resources res = getResources();
				// Show answer.
				TextView text = (TextView)findViewById(R.id.textView_answer_answer);
				text.setText(res.getString(R.string.text_answer_answer) + currentAnswer);
			}
		});
		
		// Click Next button.
		Button buttonNext = (Button)this.findViewById(R.id.button_answer_next);
		buttonNext.setOnClickListener(
			new OnClickListener()
			{
				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {
					// If last question.
					if ((currentIndex + 1) == numQuestion) {
						// Result objects.
						autoStartSpeak = true;
						// Reached when (currentIndex + 1) equals numQuestion, e.g. index 9 of 10,
						// so Next finishes the quiz instead of advancing.
						EptExtraResult result = new EptExtraResult();
						result.setListQuestion(listQuestion);
						result.setSubCategory(subCategory);

						// 暗記数・マスター数の計算（過去）.
						SQLiteDatabase db = helper.getReadableDatabase();
						// Counts taken before updating: all questions of the category, then those
						// at Master and at Correct degree. They become the "before" figures on the
						// result screen.
						int numTotal = EptImpDatabase.selectQuestionNum(db, mainCategory, subCategory, null, null, null, false);
						int numMaster = EptImpDatabase.selectQuestionNum(db, mainCategory, subCategory, null, Degree.Master, null, false);
						int numCorrect = EptImpDatabase.selectQuestionNum(db, mainCategory, subCategory, null, Degree.Correct, null, false);
						db.close();
						result.setNumTotalQuestion(numTotal);
						result.setNumMasterBefore(numMaster);
						result.setNumCorrectBefore(numCorrect);

						// マスター達成ID取得とDB更新.
						ArrayList<Integer> idMasters = new ArrayList<Integer>();
						// Writes each judgment and new degree and collects into idMasters the ids
						// that reached Master. It must run between the before and after counts for
						// the difference to show this session.
						updateResult(idMasters);
						// 暗記数・マスター数の計算（現在）.
						db = helper.getReadableDatabase();
						numMaster = EptImpDatabase.selectQuestionNum(db, mainCategory, subCategory, null, Degree.Master, null, false);
						numCorrect = EptImpDatabase.selectQuestionNum(db, mainCategory, subCategory, null, Degree.Correct, null, false);
						db.close();
						result.setNumMasterAfter(numMaster);
						result.setNumCorrectAfter(numCorrect);
						result.setIdMasters(idMasters);

						// 結果画面へ.
						Intent intent = new Intent(EptAnswerQuestionActivity.this, EptResultQuestionActivity.class);
						intent.putExtra(EptResultQuestionActivity.getExtraResult(), result);
						startActivityForResult(intent, REQUEST_CODE_RESULT);

						showInterstitial();
					} else {
						// moveNextQuestion clears the candidate list and answer text before the
						// next question is spoken.
						moveNextQuestion();
						speak();
					}
				}
			});
		
		// If first question.
		if (showDialogExplain) {
			// While this dialog is open, onInit does not auto-speak because showDialogExplain is
			// still true; OK then speaks the first question itself.
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setTitle(R.string.dialog_answer_title);
			dlg.setMessage(R.string.dialog_answer_message);
			dlg.setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showDialogExplain = false;
							speak();
		                    autoStartSpeak = false;
						}
					});
			dlg.show();
		}
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed recognition skips this branch, so Next stays disabled as speak
		// left it, and the user must press Speak again.
		if (requestCode == REQUEST_CODE_REQOGNIZER && resultCode == RESULT_OK) {
			// Enable next button.
			Button buttonNext = (Button)this.findViewById(R.id.button_answer_next);
			buttonNext.setEnabled(true);
			
			// 認識結果を取得.
			ArrayList<String> resultsTmp = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			ArrayList<String> results = new ArrayList<String>();
			// Case-insensitive deduplication that keeps the first occurrence in order, e.g.
			// [Hello, hello, Yellow] becomes [Hello, Yellow]. This keeps the row numbering, and
			// the rule that only the first candidate earns Excellent, following the recognizer's
			// ranking.
			for (String resultTmp : resultsTmp) {
				boolean bFind = false;
				for (String result : results) {
					if (result.equalsIgnoreCase(resultTmp)) {
						bFind = true;
						break;
					}
				}
				if (bFind == false) {
					results.add(resultTmp);
				}
			}

			// 判定結果を取得.
			EptEnum.JudgmentResult judgment = judgeRecognize(results);
			// Stored for the current question only. Speaking the same question again and answering
			// overwrites it.
			resultJudgment[currentIndex] = judgment;
			Toast.makeText(this, judgment.toString(), Toast.LENGTH_LONG).show();

            // Play each sound.
            switch (judgment) {
                case Excellent:
                    soundPool.play(idSoundExcellent, 1.0f, 1.0f, 0, 0, 1.0f);
                    break;
                case VeryGood:
                    soundPool.play(idSoundVeryGood, 1.0f, 1.0f, 0, 0, 1.0f);
                    break;
                case Wrong:
                    soundPool.play(idSoundWrong, 1.0f, 1.0f, 0, 0, 1.0f);
                    break;
                default:
                    break;
            }
			
			Resources res = getResources();
			
			// Make recognize result infos.
			ArrayList<EptInfoRecognizeResult> infoResults = new ArrayList<EptInfoRecognizeResult>();
			// Each candidate is checked on its own, so the adapter can highlight every matching
			// row; rows are numbered from 1.
			for (int i = 0; i < results.size(); i ++) {
				EptInfoRecognizeResult info = new EptInfoRecognizeResult();
				String recognize = results.get(i);
				boolean correct = judgeRecognize(recognize);
				info.setIndex(i + 1);
				info.setRecognizeResult(recognize);
				info.setCorrect(correct);
				infoResults.add(info);
			}

			// List view.
			ListView listResults = (ListView)this.findViewById(R.id.listView_answer_recognize);
			EptAdapterRecognizeResult adapter = new EptAdapterRecognizeResult(this, 0, infoResults);
			listResults.setAdapter(adapter);
			listResults.setOnItemClickListener(new OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ListView listView = (ListView)parent;
					EptInfoRecognizeResult item = (EptInfoRecognizeResult)listView.getItemAtPosition(position);

					// 変換に使うパラメータ(ID)を設定する.
					HashMap<String, String> params = new HashMap<String, String>();
					// Tapping a row replays that candidate under the recognize utterance id, which
					// onDone ignores.
					params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTTERANCE_ID_RECOGNIZE);
					// テキストを読み上げる.
					tts.speak(item.getRecognizeResult(), TextToSpeech.QUEUE_FLUSH, params);
				}
			});

			// 正解の場合は、解答を表示.
			if (judgment == EptEnum.JudgmentResult.Excellent || 
					judgment == EptEnum.JudgmentResult.VeryGood) {
				// Answer.
				TextView textAnswer = (TextView)this.findViewById(R.id.textView_answer_answer);
				// Only Excellent or VeryGood reveals the expected text here. After Wrong it stays
				// hidden until the question mark is tapped.
				textAnswer.setText(res.getString(R.string.text_answer_answer) + currentAnswer);
			}
		} else if (requestCode == REQUEST_CODE_RESULT) {
			// Check finishing question.
			if (resultCode == EptResultQuestionActivity.getReturnCodeTryAgain()) {
				// TryAgain restarts at the first question. resultJudgment is not reset here, so
				// earlier judgments remain until new recognitions replace them.
				currentIndex = 0;
				EptDataQuestion question = listQuestion.get(currentIndex);
				currentAnswer = question.getQuestion();
				this.updateShow();
				this.speak();
			} else {
				// Any other return code from the result screen ends the quiz and passes the
				// SelectQuestion code back to this screen's caller.
				setResult(EptResultQuestionActivity.getReturnCodeSelectQuestion());
				finish();
			}
		}
	}
    
    /**
     * 結果判定
     * 認識結果のリストをもとに正解・不正解を判定する.
     * 
     * @param results: 音声認識の結果リスト
     * @return result: 判定結果(不正解、第一候補で正解、それ以外の候補で正解)
     */
    protected EptEnum.JudgmentResult judgeRecognize(ArrayList<String> results)
    {
        // 初期値は不正解.
        EptEnum.JudgmentResult judgment = EptEnum.JudgmentResult.Wrong;

        // 正解判定.
        for (int i = 0; i < results.size(); i ++) {
        	String result = results.get(i);
        	// Stops at the first matching candidate, e.g. matches at positions 1 and 3 give
        	// VeryGood from position 1, and no match leaves Wrong.
        	if (judgeRecognize(result) == false) {
        		continue;
        	}

			// 正解の場合.
        	if (i == 0) {
        		judgment = EptEnum.JudgmentResult.Excellent;
			} else {
        		judgment = EptEnum.JudgmentResult.VeryGood;
			}
        	break;
		}
        
        return judgment;
    }

	protected boolean judgeRecognize(String result)
	{
		// 解答の句読点は無視.
		String currentAnserTmp = currentAnswer;
		currentAnserTmp = currentAnserTmp.replace(",", "");
		currentAnserTmp = currentAnserTmp.replace(".", "");
		currentAnserTmp = currentAnserTmp.replace("?", "");
		currentAnserTmp = currentAnserTmp.replace(";", "");
		currentAnserTmp = currentAnserTmp.replace(":", "");
		if (result.equalsIgnoreCase(currentAnserTmp)) {
			return true;
		} else {
			return false;
		}
	}
	
	
	//
	// テキスト読み上げ初期化完了
	//
	@Override
	public void onInit(int status)
	{
		//　発声する言語を設定.
		tts.setLanguage(Locale.US);
		
		// If the engine finishes initialising while the dialog is still open, nothing is spoken
		// here; the dialog's OK handler speaks instead.
		if (!showDialogExplain && autoStartSpeak) {
			speak();
            autoStartSpeak = false;
		}
	}
	

	//
	// テキスト読み上げ終了
	//
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if( tts != null ){
			// Frees the speech engine bound in onCreate.
			tts.shutdown();
		}
	}

    @Override
    protected void onStart() {
        super.onStart();

        // 効果音リソースのロード.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        idSoundExcellent = soundPool.load(this, R.raw.se_excellent, 1);
        idSoundVeryGood = soundPool.load(this, R.raw.se_very_good, 1);
		idSoundWrong = soundPool.load(this, R.raw.se_wrong, 1);
    }

    @Override
    protected void onStop() {
        super.onStop();

        soundPool.unload(idSoundExcellent);
        soundPool.unload(idSoundVeryGood);
		soundPool.unload(idSoundWrong);
        // A released pool cannot be reused, which is why onStart builds a new one each time.
        soundPool.release();
    }

	//
	// バックキーが押された時の処理.
	//
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back steps to the previous question instead of leaving, and that question is shown
			// but not spoken. Only on the first question does Back close the screen, re-arming
			// auto-speak for the next visit.
			if (currentIndex == 0) {
				autoStartSpeak = true;
				finish();
			} else {
				movePrevQuestion();
			}
		} else {
			// Every key other than Back keeps its default handling.
			isConsumed = super.onKeyDown(keyCode, event);
		}
		
		return isConsumed;
	}


	//
	// 発声
	//
	protected void speak()
	{
		// Disalbe next button.
		Button buttonNext = (Button)this.findViewById(R.id.button_answer_next);
		// Next is enabled again only by a RESULT_OK reply from the recognizer, so moving on
		// requires an answer attempt.
		buttonNext.setEnabled(false);

		// 変換に使うパラメータ(ID)を設定する.
		HashMap<String, String> params = new HashMap<String, String>();
		// This id is what makes onDone launch answer() once the question has been spoken.
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTTERANCE_ID_QUESTION);
		// テキストを読み上げる。
		tts.speak(currentAnswer, TextToSpeech.QUEUE_FLUSH, params);
	}
	
	
	//
	// 認識画面開始
	//
	protected void answer() 
	{
		try {
			// インテント作成.
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			// Asks for free-form US-English recognition. The candidate list comes back to
			// onActivityResult under REQUEST_CODE_REQOGNIZER.
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.US.toString());
			intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

			startActivityForResult(intent, REQUEST_CODE_REQOGNIZER);
		} catch (ActivityNotFoundException e) {
			// With no recognizer installed, only this toast appears and Next stays disabled.
			Toast.makeText(this, "ActivityNotFoundException", Toast.LENGTH_LONG).show();
		}
	}
    
    //
    // ＤＢの更新.
    //
    protected void updateResult(ArrayList<Integer> idMaster)
    {
    	// Update every question.
    	EptDatabaseHelper helper = EptDatabaseHelper.getInstance(this);
        SQLiteDatabase db = helper.getReadableDatabase();
    	// Walks listQuestion in step with resultJudgment, which onCreate sized to the same length.
    	// One database handle serves every write and is closed after the loop.
    	for (int index = 0; index < listQuestion.size(); index ++) {
    		// Get data.
    		EptDataQuestion data = listQuestion.get(index);
    		int id = data.getId();
        	EptEnum.JudgmentResult judgment = resultJudgment[index];
    		
    		// 判定結果を更新.
        	EptImpDatabase.updateJudgment(db, id, judgment);
        	// The in-memory question is updated alongside the database, so listQuestion agrees
        	// with the stored values afterwards.
        	data.setJudgment(judgment.toString());

        	// マスター達成チェック（直前の習熟度がマスターでない、かつ、現在の習熟度がマスターの場合）.
        	String pastDegree = data.getDegree();  // 解答前、更新前の習熟度を取得.
        	// 習熟度を更新.
        	String currentDegree = getDegree(judgment, pastDegree);  // 現在の習熟度を取得.
        	// pastDegree was read before this overwrite; both the Master check and the my-list
        	// check compare against that old value.
        	EptImpDatabase.updateDegree(db, id, currentDegree);
        	data.setDegree(currentDegree);
        	// Counts only a transition into Master, e.g. Correct to Master adds the id, while
        	// Master to Master does not.
        	if ((!pastDegree.equals(EptEnum.Degree.Master.toString())) && 
        			currentDegree.equals(EptEnum.Degree.Master.toString())) {
        		idMaster.add(id);
        	}
        	
        	// マイリスト登録チェック（直前の習熟度がMissで、かつ、不正解の場合）.
        	boolean register = false;
        	// A question already at Miss that is wrong or unanswered again goes into the my list;
        	// its degree has just become Weak.
        	if (pastDegree.equals(EptEnum.Degree.Miss.toString())) {
        		if (judgment == EptEnum.JudgmentResult.Wrong || judgment == EptEnum.JudgmentResult.Null) {
        			register = true;
        		}
        	}
        	if (register == true) {
        		EptImpDatabase.updateMyList(db, id, EptEnum.MyList.Registered);
        		data.setMyList(EptEnum.MyList.Registered.toString());
        	}
    	}
    	db.close();
    }

    /**
     * Degree ladder. A correct answer moves Correct or Master to Master and any other degree to
     * Correct. A wrong or missing answer moves Miss or Weak to Weak and any other degree to Miss.
     * So NotYet, Correct, Master takes two correct sessions, and NotYet is returned only for a
     * judgment outside these four cases.
     */
    private String getDegree(EptEnum.JudgmentResult result, String pastDegree)
    {
    	String currentDegree = Degree.NotYet.toString();
    	switch(result) {
        case Excellent:
        case VeryGood:
        	if (pastDegree.equals(Degree.Correct.toString()) || pastDegree.equals(Degree.Master.toString())) {
        		currentDegree = Degree.Master.toString();
        	} else {
        		currentDegree  = Degree.Correct.toString();
        	}
        	break;
        case Null:
        case Wrong:
        	if (pastDegree.equals(Degree.Miss.toString()) || pastDegree.equals(Degree.Weak.toString())) {
        		currentDegree = Degree.Weak.toString();
        	} else {
        		currentDegree = Degree.Miss.toString();
        	}
        	break;
        default:
        	Log.d("EPT", "習熟度判定失敗");
        	break;
    	}
    	
    	return currentDegree;
    }
    
    /**
     * 現在の問題番号の文字列取得する
     */
    private String getNoString()
    {
    	// For the third of ten questions, this gives the label text followed by "3 (10)".
    	String strNo = getString(R.string.text_answer_no) 
    			+ Integer.toString(currentIndex + 1) + " (" + Integer.toString(numQuestion) + ")";
    	
    	return strNo;
    }
    
    
    //
    // 次の問題に移る
    //
    private void moveNextQuestion()
    {
    	// Increment index.
		currentIndex ++;
		
		// Get answer.
		EptDataQuestion data = listQuestion.get(currentIndex);
		// Callers check the bounds: Next calls this only below the last index.
		currentAnswer = data.getQuestion();

		// Update show.
		this.updateShow();
    }
    
    private void movePrevQuestion()
    {
    	// Decrement index.
		currentIndex --;
		
		// Get answer.
		EptDataQuestion data = listQuestion.get(currentIndex);
		// Back calls this only when currentIndex is above 0, so the decrement never goes below the
		// first question.
		currentAnswer = data.getQuestion();

		// Update show.
		this.updateShow();
    }
    

    //
    // 書き換え処理
    //
    private void updateShow()
    {
		// Get string.
		Resources res = getResources();

		// Question number.
		TextView textNum = (TextView)this.findViewById(R.id.textView_answer_num);
		String strNo = getNoString();
		textNum.setText(strNo);

		// List view.
		ArrayList<EptInfoRecognizeResult> infoResults = new ArrayList<EptInfoRecognizeResult>();
		// Setting an empty adapter clears the previous question's candidates, and the answer line
		// is reset to just its label.
		ListView listResults = (ListView)this.findViewById(R.id.listView_answer_recognize);
		EptAdapterRecognizeResult adapter = new EptAdapterRecognizeResult(this, 0, infoResults);
		listResults.setAdapter(adapter);

		// Answer.
		TextView textAnswer = (TextView)this.findViewById(R.id.textView_answer_answer);
		textAnswer.setText(res.getString(R.string.text_answer_answer));
    }
    
	//
	// インタースティシャル広告表示
	//
	private void showInterstitial() {
		Random rnd = new Random();
		// nextInt returns 0..14. The ad is shown only on 0, and only if it has already loaded, so
		// nothing waits for a slow load.
		int value = rnd.nextInt(rangeShowInterstitial);
		if (value == 0 && interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
