/*
 * Test helpers that walk the app from its launcher entry through the category screens to the
 * answer screen under Robolectric, and fake the speech recognizer's reply. Each test starts with
 * the database helper and the static flags reset. Each later screen is built with setup from the
 * intent its predecessor recorded as started, so the steps must follow the order in which the app
 * starts its screens.
 */
package com.MelsaZa.ept.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.MelsaZa.ept.R;
import com.MelsaZa.ept.util.EptBillingUtil;
import com.MelsaZa.ept.util.EptDatabaseHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Drives the app's screens as Android joins them: each screen is started from the intent that the
 * screen before it started, and results are handed back the same way.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EptTestBase {

	// A new process: the next getInstance makes a new database helper
	public static void restart() throws Exception {
		// The helper's singleton lives in a static AtomicReference named refDatabase, and clearing
		// it makes the next getInstance build a new helper; if that field is renamed,
		// getDeclaredField throws NoSuchFieldException.
		Field ref = EptDatabaseHelper.class.getDeclaredField("refDatabase");
		ref.setAccessible(true);
		((AtomicReference<?>)ref.get(null)).set(null);
	}

	@Before
	public void newProcess() throws Exception {
		// Every test is a new process: no database helper, flags as at start.
		restart();
		// Statics keep their values between tests in one run, so each flag is written back rather
		// than left as an earlier test set it.
		EptAnswerQuestionActivity.showDialogExplain = true;
		EptAnswerQuestionActivity.autoStartSpeak = true;
		EptBillingUtil.setConsonant(false);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SQLiteDatabase db() {
		return EptDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	static EptMainActivity launch() throws Exception {
		// Resolving the manifest's launcher entry and checking that it names EptMainActivity also
		// catches a changed launcher activity.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.MelsaZa.ept");
		assertEquals(EptMainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(EptMainActivity.class, intent).setup().get();
	}

	// The screen that the given one started last
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Each call consumes one recorded start intent; with none left the intent is null and
		// getComponent throws NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	// Hands a finished screen's result back to the screen that started it
	static void giveBack(Activity parent, Activity child) {
		// The child's own start intent picks the request code the result is delivered under, so
		// the child must have been started for a result by this parent; a child that never set a
		// result gives RESULT_CANCELED.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	static void back(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static void clickItem(Activity activity, int listId, int position) {
		ListView list = (ListView)activity.findViewById(listId);
		// No view is passed and the position doubles as the row id, so listeners that read the
		// view get null; no idle follows because the item listener runs at once.
		list.performItemClick(null, position, position);
	}

	static void clickDialog(int button) {
		// This is always the latest AlertDialog shown anywhere in the app, so call it just after
		// the step that shows the wanted one; with no dialog shown, this throws
		// NullPointerException.
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	// Start on the main screen opens the main categories
	static EptSelectMainCategoryActivity openMainCategories() throws Exception {
		EptMainActivity main = launch();
		click(main, R.id.button_main_start);
		return next(main, EptSelectMainCategoryActivity.class);
	}

	// Main categories, then the vowels, then the sub category at the given position
	static EptSelectQuestionActivity openQuestionScreen(int position) throws Exception {
		EptSelectMainCategoryActivity mainCategory = openMainCategories();
		// Both category screens use the list id list_select_sub.
		clickItem(mainCategory, R.id.list_select_sub, 0);
		EptSelectSubCategoryActivity subCategory = next(mainCategory, EptSelectSubCategoryActivity.class);
		clickItem(subCategory, R.id.list_select_sub, position);
		return next(subCategory, EptSelectQuestionActivity.class);
	}

	// Start on the question screen, past the explanation dialog to the first spoken word
	static EptAnswerQuestionActivity startSet(EptSelectQuestionActivity question) {
		click(question, R.id.button_question_start);
		EptAnswerQuestionActivity answer = next(question, EptAnswerQuestionActivity.class);
		// The dialog can only be clicked once the answer screen exists, which is why this click
		// follows next.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		return answer;
	}

	// The word is spoken to its end, the recognizer starts and hears the candidates
	static void say(EptAnswerQuestionActivity answer, String... candidates) {
		// Draining the looper lets the recognizer start be recorded before it is read, and the
		// candidates keep their order, so say(answer, "meat", "meet") makes "meat" the first
		// result that onActivityResult receives with RESULT_OK.
		idle();
		Intent recognizer = shadowOf(answer).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList(candidates)));
		shadowOf(answer).receiveResult(recognizer, Activity.RESULT_OK, heard);
	}
}
