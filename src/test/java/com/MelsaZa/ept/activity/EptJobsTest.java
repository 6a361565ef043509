/*
 * Walks each user job through the real screen chain under Robolectric: launching, rating, choosing
 * categories, buying consonants, drawing questions, answering by speech and reading the result.
 * Each test reaches a screen through the intent the previous screen started, so a break early in
 * the chain fails every test that passes through it; answerAllRight is reused by the result tests.
 */
package com.MelsaZa.ept.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.MelsaZa.ept.R;
import com.MelsaZa.ept.billing.IabResult;
import com.MelsaZa.ept.billing.Purchase;
import com.MelsaZa.ept.data.EptDataQuestion;
import com.MelsaZa.ept.data.EptExtraConditionSelect;
import com.MelsaZa.ept.data.EptExtraQuestion;
import com.MelsaZa.ept.data.EptExtraResult;
import com.MelsaZa.ept.data.EptInfoRecognizeResult;
import com.MelsaZa.ept.util.EptBillingUtil;
import com.MelsaZa.ept.util.EptEnum;
import com.MelsaZa.ept.util.EptImpDatabase;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * One test a job of the app, each through the screens as the app joins them.
 */
public class EptJobsTest extends EptTestBase {

	/**
	 * Searches the whole decor view, so views outside the content layout are found too.
	 */
	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Takes any view, so the same lookup works on a list row built by an adapter.
	 */
	static String text(android.view.View view, int id) {
		return ((TextView)view.findViewById(id)).getText().toString();
	}

	/**
	 * Gives the shadow of the answer screen's speech engine, from which the tests read the last
	 * spoken text and the utterance listener.
	 */
	static ShadowTextToSpeech tts(EptAnswerQuestionActivity answer) {
		return shadowOf(answer.tts);
	}

	@Test
	public void startFromLauncherOpensMainCategories() throws Exception {
		EptMainActivity main = launch();
		// The billing helper must exist once the main screen is up, since purchase screens read it
		// through getInstance.
		assertNotNull(EptBillingUtil.getInstance());
		click(main, R.id.button_main_start);
		next(main, EptSelectMainCategoryActivity.class);
	}

	@Test
	public void rateDialogAfterFiveStartsAndOkOpensStore() throws Exception {
		// Four starts, each left by back, stay below the threshold; the fifth start's back shows
		// the rating dialog.
		for (int i = 0; i < 4; i++) {
			back(launch());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		EptMainActivity main = launch();
		back(main);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.rta_dialog_title), shadowOf(dialog).getTitle());
		// Agreeing opens a view intent for this package's store page.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.MelsaZa.ept", store.getDataString());

		// Opted out: no dialog any more
		ShadowAlertDialog.reset();
		// After agreeing, later starts never show the dialog, so the choice is kept across
		// launches.
		for (int i = 0; i < 5; i++) {
			back(launch());
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void mainCategoriesShowProgressAndVowelsOpenSubCategories() throws Exception {
		EptSelectMainCategoryActivity screen = openMainCategories();
		// 820 is the sum of the two rows below, 340 vowels and 480 consonants, and is also the
		// bar's maximum.
		assertEquals("0/820", text(screen, R.id.text_select_total_progress));
		assertEquals(820, ((ProgressBar)screen.findViewById(R.id.progress_select_total_bar)).getMax());
		ListView list = (ListView)screen.findViewById(R.id.list_select_sub);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("0/340", text(list.getAdapter().getView(0, null, list), R.id.text_layout_category_progress));
		assertEquals("0/480", text(list.getAdapter().getView(1, null, list), R.id.text_layout_category_progress));

		// Row 0 is the vowels; the condition handed on records VowelSound as the main category.
		clickItem(screen, R.id.list_select_sub, 0);
		EptSelectSubCategoryActivity sub = next(screen, EptSelectSubCategoryActivity.class);
		assertEquals(EptEnum.MainCategorys.VowelSound, sub.condition.getCategoryMain());
	}

	@Test
	public void consonantsStayLockedUntilAPurchaseSucceeds() throws Exception {
		EptSelectMainCategoryActivity screen = openMainCategories();

		// Row 1, consonants, asks to buy first while the flag is false.
		clickItem(screen, R.id.list_select_sub, 1);
		assertEquals(screen.getString(R.string.billing_dialog_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// After the positive button the purchase does not complete in this test, so the flag stays
		// false and no screen opens.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		// The stand-in answers unpaid
		assertFalse(EptBillingUtil.isConsonant());
		assertNull(shadowOf(screen).getNextStartedActivity());

		// A successful purchase, handed to the listener by the test itself
		screen.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"),
				new Purchase(screen.getString(R.string.sku_consonant)));
		// Only a result with response 0 and the consonant SKU sets the flag; after that the same
		// row opens the 24 consonant sub-categories.
		assertTrue(EptBillingUtil.isConsonant());
		clickItem(screen, R.id.list_select_sub, 1);
		EptSelectSubCategoryActivity sub = next(screen, EptSelectSubCategoryActivity.class);
		assertEquals(24, ((ListView)sub.findViewById(R.id.list_select_sub)).getAdapter().getCount());
	}

	@Test
	public void subCategoriesListSoundsAndBackReturnsTheCondition() throws Exception {
		EptSelectMainCategoryActivity screen = openMainCategories();
		clickItem(screen, R.id.list_select_sub, 0);
		EptSelectSubCategoryActivity sub = next(screen, EptSelectSubCategoryActivity.class);
		assertEquals("0/340", text(sub, R.id.text_select_total_progress));
		// Seventeen vowel sub-categories share the 340 vowel words shown as the total.
		assertEquals(17, ((ListView)sub.findViewById(R.id.list_select_sub)).getAdapter().getCount());

		// Choosing a row stores its sub-category in the condition before the question screen
		// starts.
		clickItem(sub, R.id.list_select_sub, 1);
		EptSelectQuestionActivity question = next(sub, EptSelectQuestionActivity.class);
		assertEquals(EptEnum.SubCategorys.Vowel_æ, question.condition.getCategorySub());

		back(sub);
		assertTrue(sub.isFinishing());
		// Back finishes the sub screen with its own result code and returns the condition, still
		// holding the last chosen sub-category.
		assertEquals(EptSelectSubCategoryActivity.getResultCodeBackKey(), shadowOf(sub).getResultCode());
		EptExtraConditionSelect condition = (EptExtraConditionSelect)shadowOf(sub).getResultIntent()
				.getSerializableExtra(EptSelectSubCategoryActivity.getExtraCondition());
		assertEquals(EptEnum.SubCategorys.Vowel_æ, condition.getCategorySub());
	}

	@Test
	public void questionSelectionDrawsTheCountOrSaysNoneMatch() throws Exception {
		EptSelectQuestionActivity question = openQuestionScreen(0);
		// Progress starts at 0 of the 20 words in Vowel_ɑ.
		assertEquals("0/20", text(question, R.id.text_question_progress));
		RadioGroup sets = (RadioGroup)question.findViewById(R.id.group_radio_quesition_set);
		RadioGroup nums = (RadioGroup)question.findViewById(R.id.group_radio_question_num);
		// Radio button ids are the enum ordinals, so checking by ordinal selects a set or a count.
		assertEquals(EptEnum.QuestionSet.SelectAll.ordinal(), sets.getCheckedRadioButtonId());
		assertEquals(EptEnum.QuestionNum.num10.ordinal(), nums.getCheckedRadioButtonId());
		// The checked segment takes the checked colour of segmented_text_color
		RadioButton checked = (RadioButton)sets.getChildAt(0);
		assertEquals(question.getResources().getColorStateList(R.drawable.segmented_text_color),
				checked.getTextColors());

		click(question, R.id.button_question_start);
		Intent intent = shadowOf(question).getNextStartedActivity();
		EptExtraQuestion extra = (EptExtraQuestion)intent.getSerializableExtra(EptAnswerQuestionActivity.getExtraQuestion());
		// The default count of ten is drawn, all from the chosen sound.
		assertEquals(10, extra.getListQuestion().size());
		for (EptDataQuestion data : extra.getListQuestion()) {
			assertEquals(EptEnum.SubCategorys.Vowel_ɑ.toString(), data.getSubCategory());
		}

		// An empty my list: a dialog, and the screen stays
		sets.check(EptEnum.QuestionSet.MyList.ordinal());
		// My list is empty in a fresh database, so starting shows the no-match message instead of
		// opening the answer screen.
		click(question, R.id.button_question_start);
		assertEquals(question.getString(R.string.dialog_select_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(question).getNextStartedActivity());
		assertFalse(question.isFinishing());
	}

	@Test
	public void answeringSpeaksListensAndGrades() throws Exception {
		EptSelectQuestionActivity question = openQuestionScreen(0);
		click(question, R.id.button_question_start);
		EptAnswerQuestionActivity answer = next(question, EptAnswerQuestionActivity.class);
		// The explanation first; OK speaks the first word
		assertEquals(answer.getString(R.string.dialog_answer_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Nothing is spoken until the explanation is dismissed; then the current word is spoken
		// and Next stays disabled until an answer is heard.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		String word = answer.currentAnswer;
		assertEquals(word, tts(answer).getLastSpokenText());
		assertFalse(answer.findViewById(R.id.button_answer_next).isEnabled());

		// The question mark reveals the word
		click(answer, R.id.image_answer_show_answer);
		assertEquals(answer.getString(R.string.text_answer_answer) + word, text(answer, R.id.textView_answer_answer));

		// The word is heard second, matching regardless of case, so the grade is VeryGood; Apple
		// duplicates apple and is dropped, leaving two rows with row 1 marked correct.
		say(answer, "apple", word.toUpperCase(), "Apple");
		assertEquals("VeryGood", ShadowToast.getTextOfLatestToast());
		assertTrue(answer.findViewById(R.id.button_answer_next).isEnabled());
		ListView list = (ListView)answer.findViewById(R.id.listView_answer_recognize);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(((EptInfoRecognizeResult)list.getAdapter().getItem(1)).isCorrect());
		assertFalse(((EptInfoRecognizeResult)list.getAdapter().getItem(0)).isCorrect());

		// A tap on a candidate speaks it; Speak repeats the word
		list.performItemClick(null, 0, 0);
		assertEquals("apple", tts(answer).getLastSpokenText());
		click(answer, R.id.button_answer_speak);
		assertEquals(word, tts(answer).getLastSpokenText());
		// A later attempt regrades the same word: heard first, it is Excellent.
		say(answer, word);
		assertEquals("Excellent", ShadowToast.getTextOfLatestToast());

		// Next moves on; back steps to the previous word, then leaves
		click(answer, R.id.button_answer_next);
		assertEquals(1, answer.currentIndex);
		assertEquals(answer.listQuestion.get(1).getQuestion(), tts(answer).getLastSpokenText());
		// At index 1 back only steps to index 0; at index 0 back finishes the screen.
		back(answer);
		assertEquals(0, answer.currentIndex);
		assertFalse(answer.isFinishing());
		back(answer);
		assertTrue(answer.isFinishing());
	}

	@Test
	public void withoutARecognizerTheEndOfTheWordShowsAMessage() throws Exception {
		// checkActivities(true) makes starting an activity that nothing resolves throw
		// ActivityNotFoundException, as on a device without a recognizer.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		EptAnswerQuestionActivity answer = startSet(openQuestionScreen(0));
		ShadowToast.reset();
		// The speech engine reports the end of the word on its own thread
		AtomicReference<Throwable> thrown = new AtomicReference<Throwable>();
		// The callback runs on a thread other than the main one; any throw is captured so the test
		// can assert that none occurred.
		Thread engine = new Thread(() -> {
			try {
				tts(answer).getUtteranceProgressListener().onDone("utterance_id_question");
			} catch (Throwable e) {
				thrown.set(e);
			}
		});
		engine.start();
		engine.join();
		assertNull(thrown.get());
		idle();
		// After idle(), the failure to start the recognizer is reported as a toast with the
		// exception's simple class name.
		assertEquals("ActivityNotFoundException", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Answers every question right by saying the current word and pressing Next; the last Next
	 * opens the result screen, whose instance is returned.
	 */
	static EptResultQuestionActivity answerAllRight(EptAnswerQuestionActivity answer) {
		for (int i = 0; i < answer.numQuestion; i++) {
			say(answer, answer.currentAnswer);
			click(answer, R.id.button_answer_next);
		}
		return next(answer, EptResultQuestionActivity.class);
	}

	@Test
	public void finishingASetSavesEachWordAndOpensTheResult() throws Exception {
		EptAnswerQuestionActivity answer = startSet(openQuestionScreen(0));
		EptResultQuestionActivity result = answerAllRight(answer);

		EptExtraResult extra = (EptExtraResult)result.getIntent().getSerializableExtra(EptResultQuestionActivity.getExtraResult());
		// Total counts the sound's 20 words; ten right answers from NotYet all become Correct, so
		// correct goes 0 to 10 and no word reaches Master.
		assertEquals(20, extra.getNumTotalQuestion());
		assertEquals(0, extra.getNumCorrectBefore());
		assertEquals(10, extra.getNumCorrectAfter());
		assertEquals(0, extra.getNumMasterAfter());
		// Every answered word is written back with its judgment, degree and unchanged my-list
		// state.
		for (EptDataQuestion data : extra.getListQuestion()) {
			Cursor c = EptImpDatabase.getCursor(result, data.getId());
			assertEquals("Excellent", EptImpDatabase.getJudgment(c));
			assertEquals("Correct", EptImpDatabase.getDegree(c));
			assertEquals("NonRegisterd", EptImpDatabase.getMyList(c));
		}
	}

	@Test
	public void resultSavesMyListRestartsAndReturnsToMainCategories() throws Exception {
		EptSelectMainCategoryActivity mainCategory = openMainCategories();
		clickItem(mainCategory, R.id.list_select_sub, 0);
		EptSelectSubCategoryActivity sub = next(mainCategory, EptSelectSubCategoryActivity.class);
		clickItem(sub, R.id.list_select_sub, 0);
		EptSelectQuestionActivity question = next(sub, EptSelectQuestionActivity.class);
		EptAnswerQuestionActivity answer = startSet(question);
		EptResultQuestionActivity result = answerAllRight(answer);
		// The progress text counts Masters, 0 of 20, while the secondary bar shows the 10 Correct
		// words.
		assertEquals("0/20", text(result, R.id.text_result_question_progress));
		assertEquals(10, ((ProgressBar)result.findViewById(R.id.progress_result_question_bar)).getSecondaryProgress());
		assertEquals("10", text(result, R.id.text_result_question_num_int));
		assertEquals("10", text(result, R.id.text_result_correct_num_int));
		assertEquals("0", text(result, R.id.text_result_master_num_int));

		// The my-list box saves on toggle
		ListView list = (ListView)result.findViewById(R.id.list_result_question);
		// Adapter rows are built directly; row 2's mark ○ stands for Correct.
		android.view.View row = list.getAdapter().getView(2, null, list);
		assertEquals("○", text(row, R.id.text_result_degree));
		((CheckBox)row.findViewById(R.id.check_result_my_list)).setChecked(true);
		// Toggling the box writes Registered at once; adapter items are question ids.
		int id = (Integer)list.getAdapter().getItem(2);
		assertEquals("Registered", EptImpDatabase.getMyList(EptImpDatabase.getCursor(result, id)));

		// Try again: the first word again
		click(result, R.id.button_result_again);
		// Again restarts the same list at index 0 and speaks the first word again.
		giveBack(answer, result);
		assertEquals(0, answer.currentIndex);
		assertEquals(answer.listQuestion.get(0).getQuestion(), tts(answer).getLastSpokenText());

		// Finish: back through the screens to the main categories, progress updated
		result = answerAllRight(answer);
		// The second all-right pass over the same ten moves them from Correct to Master; Return
		// then finishes the answer, question and sub screens in turn, each handing its result
		// back.
		click(result, R.id.button_result_return);
		giveBack(answer, result);
		assertTrue(answer.isFinishing());
		giveBack(question, answer);
		assertTrue(question.isFinishing());
		giveBack(sub, question);
		assertTrue(sub.isFinishing());
		giveBack(mainCategory, sub);
		assertFalse(mainCategory.isFinishing());
		ProgressBar bar = (ProgressBar)mainCategory.findViewById(R.id.progress_select_total_bar);
		// The main screen stays open and refreshes to the ten Masters out of 820.
		assertEquals(10, bar.getProgress());
		assertEquals("10/820", text(mainCategory, R.id.text_select_total_progress));
	}
}
