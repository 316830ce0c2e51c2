/*
 * Splash screen: it shows the logo layout, starts the Mobile Ads SDK, and runs a background thread
 * that waits 1.5 seconds and then opens TitleActivity with a fade. The handler is made on the main
 * thread in onCreate, so both posts from the thread run there.
 */
package jp.quavimex.smakLite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.android.gms.ads.MobileAds;

public class SmakLiteActivity extends Activity implements Runnable {

	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);	

		// ロゴ画面
		setContentView(R.layout.logo);
		
		handler = new Handler();
			
		Thread trd = new Thread(this);
		trd.start();
		
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
	}

	/**
	 * Leaving the splash finishes it at once, which makes the isFinishing check in run skip the
	 * title launch.
	 */
	public void onPause(){
		super.onPause();
		finish();
	}


	@Override
	public void run() {
		handler.post(new Runnable(){
			@Override
			public void run(){
			}
		});

		try{
			Thread.sleep(1500);
		}catch(Exception e){}

		// startActivity is posted to the main thread through the handler created in onCreate, and
		// skipped once onPause has finished the splash.
		handler.post(new Runnable(){
			@Override
			public void run(){
				//画面遷移
				if(!isFinishing()) setTitle();
			}
		});    
	}
	
	public void setTitle(){
		Intent intent = new Intent(getApplicationContext(), TitleActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
	}
}
