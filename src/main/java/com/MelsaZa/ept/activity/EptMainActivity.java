/*
 * Start screen. On creation it loads a banner ad, prepares the billing utility and wires the start
 * button to open main category selection. The rating helper is told of every start, and a back
 * press may bring up its rating dialog.
 */
package com.MelsaZa.ept.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.MelsaZa.ept.R;
import com.MelsaZa.ept.util.EptBillingUtil;
import com.MelsaZa.ept.util.EptRateApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class EptMainActivity extends EptActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ept_main);

		// 広告
		adView = (AdView)findViewById(R.id.adView_main_banner);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// IABHelperを準備
		EptBillingUtil.initialize(this);

		// スタート
		Button buttonStart = (Button)findViewById(R.id.button_main_start);
		buttonStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(EptMainActivity.this, EptSelectMainCategoryActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onStart()
	{
		super.onStart();
		EptRateApp.onStart(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After the dialog is requested, the key is still passed on to the superclass, so normal
		// back handling runs in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK && EptRateApp.isShowRateDialog()) {
			EptRateApp.showRateDialogIfNeeded(this);
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
