/*
 * Keeps the in-app billing helper and the consonant purchase flag in static fields shared by all
 * screens; getInstance returns null until initialize has run, and the flag starts false in each
 * process.
 */
package com.MelsaZa.ept.util;

import android.content.Context;

import com.MelsaZa.ept.billing.IabHelper;

/**
 * アプリ内課金の状態を保持する
 */
public class EptBillingUtil {

	private static IabHelper mHelper = null;
	// 子音を購入済みか(購入結果でのみ設定)
	private static boolean consonant = false;

	// IABHelperを準備
	public static void initialize(Context context) {
		mHelper = new IabHelper(context);
	}

	public static IabHelper getInstance() {
		return mHelper;
	}

	public static boolean isConsonant() {
		return consonant;
	}

	public static void setConsonant(boolean consonant) {
		EptBillingUtil.consonant = consonant;
	}
}
