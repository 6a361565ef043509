package com.MelsaZa.ept.activity;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

/**
 * 全画面の基底アクティビティ
 */
public class EptActivity extends Activity {

	// 広告(各画面で設定)
	protected AdView adView;

}
