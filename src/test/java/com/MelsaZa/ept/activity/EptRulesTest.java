/*
 * Checks the rules beneath the jobs against database and screen state: grading of recognition
 * candidates, degree moves and automatic my-list entries after a set, question-set filters, the
 * purchase gate and the rating reminder. Tests seed degrees and my-list entries through
 * EptImpDatabase before opening screens, and rely on the first vowel sound's twenty words having
 * ids 100 to 119.
 */
package com.MelsaZa.ept.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.MelsaZa.ept.R;
import com.MelsaZa.ept.billing.IabResult;
import com.MelsaZa.ept.billing.Purchase;
import com.MelsaZa.ept.data.EptDataQuestion;
import com.MelsaZa.ept.data.EptExtraQuestion;
import com.MelsaZa.ept.data.EptExtraResult;
import com.MelsaZa.ept.data.EptInfoRecognizeResult;
import com.MelsaZa.ept.util.EptBillingUtil;
import com.MelsaZa.ept.util.EptEnum;
import com.MelsaZa.ept.util.EptImpDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The rules that the jobs rest on: grading, degrees and my list, question sets, the purchase
 * gate and the rate reminder.
 */
public class EptRulesTest extends EptTestBase {

	/**
	 * Builds a mutable candidate list from the given words, in the order the recognizer would rank
	 * them.
	 */
	static ArrayList<String> list(String... words) {
		return new ArrayList<String>(Arrays.asList(words));
	}

	@Test
	public void gradingByCandidatePositionCaseAndPunctuation() throws Exception {
		EptAnswerQuestionActivity answer = startSet(openQuestionScreen(0));
		answer.currentAnswer = "hot";
		// A match at the first candidate is Excellent and at a later one VeryGood; case is
		// ignored.
		assertEquals(EptEnum.JudgmentResult.Excellent, answer.judgeRecognize(list("HOT", "hat")));
		assertEquals(EptEnum.JudgmentResult.VeryGood, answer.judgeRecognize(list("hat", "Hot")));
		assertEquals(EptEnum.JudgmentResult.Wrong, answer.judgeRecognize(list("hat", "hut")));
		// No match, or no candidates at all, is Wrong.
		assertEquals(EptEnum.JudgmentResult.Wrong, answer.judgeRecognize(list()));
		// , . ? ; : are dropped from the word only
		answer.currentAnswer = "Is it, OK?";
		// The punctuation is stripped only from the expected word, so Is it, OK? matches is it ok.
		assertTrue(answer.judgeRecognize("is it ok"));
		answer.currentAnswer = "hot";
		// A heard hot. keeps its period and so fails against hot.
		assertFalse(answer.judgeRecognize("hot."));
	}

	@Test
	public void duplicateCandidatesDroppedKeepingFirstSpellingAndOrder() throws Exception {
		EptAnswerQuestionActivity answer = startSet(openQuestionScreen(0));
		String word = answer.currentAnswer;
		// Duplicates that differ only in case collapse to their first spelling: five candidates
		// become three rows numbered 1 to 3, and the word in third place grades VeryGood.
		say(answer, "Hello", "hello", "Yellow", "HELLO", word);
		ListView listView = (ListView)answer.findViewById(R.id.listView_answer_recognize);
		assertEquals(3, listView.getAdapter().getCount());
		String[] expected = {"Hello", "Yellow", word};
		for (int i = 0; i < expected.length; i++) {
			EptInfoRecognizeResult info = (EptInfoRecognizeResult)listView.getAdapter().getItem(i);
			assertEquals(i + 1, info.getIndex());
			assertEquals(expected[i], info.getRecognizeResult());
		}
		assertEquals(EptEnum.JudgmentResult.VeryGood, answer.resultJudgment[0]);
	}

	// Past degree by id % 5, right answer for even ids: all ten pairs among ids 100 to 119
	static final EptEnum.Degree[] PAST = {EptEnum.Degree.NotYet, EptEnum.Degree.Miss, EptEnum.Degree.Weak,
			EptEnum.Degree.Correct, EptEnum.Degree.Master};
	/**
	 * Degree after a right answer, indexed like PAST: NotYet, Miss and Weak become Correct;
	 * Correct and Master become Master.
	 */
	static final String[] AFTER_RIGHT = {"Correct", "Correct", "Correct", "Master", "Master"};
	/**
	 * Degree after a wrong answer: Miss becomes Weak, Weak stays Weak, all others fall to Miss.
	 */
	static final String[] AFTER_WRONG = {"Miss", "Weak", "Weak", "Miss", "Miss"};
	/**
	 * Row mark for each degree, in PAST order.
	 */
	static final String[] MARK = {"", "×", "××", "○", "○○"};

	@Test
	public void finishedSetMovesDegreesFillsMyListAndCountsNewMasters() throws Exception {
		SQLiteDatabase db = db();
		// id % 5 picks the seeded degree; with even ids answered right, each of the ten degree and
		// outcome pairs occurs twice.
		for (int id = 100; id < 120; id++) {
			EptImpDatabase.updateDegree(db, id, PAST[id % 5]);
		}
		EptSelectQuestionActivity question = openQuestionScreen(0);
		((RadioGroup)question.findViewById(R.id.group_radio_question_num)).check(EptEnum.QuestionNum.num20.ordinal());
		EptAnswerQuestionActivity answer = startSet(question);
		assertEquals(20, answer.numQuestion);
		// num20 draws all twenty words, so every seeded id is answered once.
		for (int i = 0; i < 20; i++) {
			int id = answer.listQuestion.get(i).getId();
			say(answer, id % 2 == 0 ? answer.currentAnswer : "nothing");
			click(answer, R.id.button_answer_next);
		}
		EptResultQuestionActivity result = next(answer, EptResultQuestionActivity.class);
		EptExtraResult extra = (EptExtraResult)result.getIntent().getSerializableExtra(EptResultQuestionActivity.getExtraResult());
		// Correct to Master: only 108 and 118 are new; 104 and 114 were Master already
		assertEquals(new HashSet<Integer>(Arrays.asList(108, 118)), new HashSet<Integer>(extra.getIdMasters()));
		// Before: 104, 109, 114 and 119 are Master. After: 109 and 119 fall to Miss while 108 and
		// 118 rise, so four again.
		assertEquals(4, extra.getNumMasterBefore());
		assertEquals(4, extra.getNumMasterAfter());
		// The screen shows the two new Masters from getIdMasters, not the after count.
		assertEquals("2", ((TextView)result.findViewById(R.id.text_result_master_num_int)).getText().toString());

		ListView listView = (ListView)result.findViewById(R.id.list_result_question);
		for (int i = 0; i < 20; i++) {
			int id = (Integer)listView.getAdapter().getItem(i);
			Cursor c = EptImpDatabase.getCursor(result, id);
			boolean right = id % 2 == 0;
			// Worked case: id 111 is odd with 111 % 5 = 1, Miss before, so it becomes Weak and is
			// put on my list.
			String degree = right ? AFTER_RIGHT[id % 5] : AFTER_WRONG[id % 5];
			assertEquals("id " + id, degree, EptImpDatabase.getDegree(c));
			assertEquals(right ? "Excellent" : "Wrong", EptImpDatabase.getJudgment(c));
			// My list only for a word that was Miss and is wrong again
			boolean myList = !right && id % 5 == 1;
			assertEquals("id " + id, myList ? "Registered" : "NonRegisterd", EptImpDatabase.getMyList(c));

			android.view.View row = listView.getAdapter().getView(i, null, listView);
			// The row mark follows the new degree, so Master shows ○○ and Weak ××.
			assertEquals(MARK[Arrays.asList(PAST).indexOf(EptEnum.Degree.valueOf(degree))],
					((TextView)row.findViewById(R.id.text_result_degree)).getText().toString());
			assertEquals(myList, ((CheckBox)row.findViewById(R.id.check_result_my_list)).isChecked());
		}
	}

	/**
	 * Opens the first sound's question screen, picks a set with a count of twenty and returns the
	 * questions handed to the answer screen.
	 */
	static ArrayList<EptDataQuestion> draw(EptEnum.QuestionSet set) throws Exception {
		EptSelectQuestionActivity question = openQuestionScreen(0);
		((RadioGroup)question.findViewById(R.id.group_radio_quesition_set)).check(set.ordinal());
		((RadioGroup)question.findViewById(R.id.group_radio_question_num)).check(EptEnum.QuestionNum.num20.ordinal());
		click(question, R.id.button_question_start);
		EptExtraQuestion extra = (EptExtraQuestion)shadowOf(question).getNextStartedActivity()
				.getSerializableExtra(EptAnswerQuestionActivity.getExtraQuestion());
		return extra.getListQuestion();
	}

	@Test
	public void questionSetsNotMasteredAndMyList() throws Exception {
		SQLiteDatabase db = db();
		// Mastering 100 to 114 leaves five words unmastered, so NotMaster returns five although
		// twenty were asked for.
		for (int id = 100; id < 115; id++) {
			EptImpDatabase.updateDegree(db, id, EptEnum.Degree.Master);
		}
		// 100 is Master yet still drawn under MyList, so the my-list set ignores degree.
		EptImpDatabase.updateMyList(db, 100, EptEnum.MyList.Registered);
		EptImpDatabase.updateMyList(db, 117, EptEnum.MyList.Registered);
		// a registered word of another sound stays out
		EptImpDatabase.updateMyList(db, 200, EptEnum.MyList.Registered);

		HashSet<Integer> ids = new HashSet<Integer>();
		for (EptDataQuestion data : draw(EptEnum.QuestionSet.NotMaster)) {
			ids.add(data.getId());
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(115, 116, 117, 118, 119)), ids);

		ids.clear();
		for (EptDataQuestion data : draw(EptEnum.QuestionSet.MyList)) {
			ids.add(data.getId());
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(100, 117)), ids);
		// SelectAll ignores both and draws all twenty.
		assertEquals(20, draw(EptEnum.QuestionSet.SelectAll).size());
	}

	@Test
	public void onlyASuccessfulConsonantPurchaseUnlocks() throws Exception {
		EptSelectMainCategoryActivity screen = openMainCategories();
		String sku = screen.getString(R.string.sku_consonant);
		// Neither a failed response nor a successful purchase of another SKU unlocks.
		screen.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(3, "unavailable"), null);
		screen.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"), new Purchase("other"));
		assertFalse(EptBillingUtil.isConsonant());
		// No, in the purchase dialog: nothing happens
		clickItem(screen, R.id.list_select_sub, 1);
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(screen).getNextStartedActivity());
		screen.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"), new Purchase(sku));
		assertTrue(EptBillingUtil.isConsonant());
	}

	/**
	 * Starts the main screen, leaves it by back and reports whether the rating dialog appeared;
	 * the dialog record is reset first so an earlier dialog is not counted.
	 */
	static boolean rateDialogOnBack() throws Exception {
		ShadowAlertDialog.reset();
		back(launch());
		return ShadowAlertDialog.getLatestAlertDialog() != null;
	}

	@Test
	public void rateReminderAfterSevenDaysNeutralRestartsNoOptsOut() throws Exception {
		// Installed eight days ago, started once
		RuntimeEnvironment.getApplication().getSharedPreferences("EnglishPronunciationChecker", Context.MODE_PRIVATE)
				.edit().putLong("epc_install_date", System.currentTimeMillis() - 8 * DateUtils.DAY_IN_MILLIS)
				.putInt("epc_launch_times", 1).commit();
		// Eight days past install is beyond seven, so the next start shows the dialog before the
		// five-start count is reached.
		assertTrue(rateDialogOnBack());

		// Remind me later: the count starts again
		clickDialog(AlertDialog.BUTTON_NEUTRAL);
		// After the neutral button four more starts stay quiet and the fifth shows the dialog
		// again.
		for (int i = 0; i < 4; i++) {
			assertFalse(rateDialogOnBack());
		}
		assertTrue(rateDialogOnBack());

		// No: never again
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		for (int i = 0; i < 5; i++) {
			assertFalse(rateDialogOnBack());
		}
	}
}
