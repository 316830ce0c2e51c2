/*
 * Hosts OpeningView and turns its handler messages into screen changes: 0 and 1 open GameActivity
 * with GameMode true and false, 2 opens the score screen, 3 the web games screen, and -2 finishes.
 * A banner ad is added at each resume and removed at each pause, so at most one exists at a time.
 * Destroying the activity ends the whole process.
 */
package jp.quavimex.smakLite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Receives navigation messages from OpeningView through a Handler.
 */
public class TitleActivity extends Activity implements Handler.Callback , Runnable {

	private OpeningView openingView;

	// 広告
	private AdView adView;
	private Handler adHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Handler handler = new Handler(this);

		openingView = new OpeningView(getApplicationContext(), handler);

		setContentView(openingView);
	}

	/**
	 * Called from onResume on the main thread, so adHandler belongs to it and the thread's post
	 * runs setAdlantis there, where views may be added.
	 */
	public void request(){
		adHandler = new Handler();
		
		Thread trd = new Thread(this);
		trd.start();
	}
	
	@Override
	public void run() {
		adHandler.post(new Runnable(){
			@Override
			public void run(){
				setAdlantis();
			}
		});
	}
	
	public void setAdlantis(){
		
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	
		FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The banner is laid over OpeningView at the bottom centre through addContentView.
		parm.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		
		parm.setMargins(0, 0, 0, 0);
		addContentView(adView, parm);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public void onResume() {

		super.onResume();
		if(adView == null){
			request();
		}
	}

	@Override
	public void onStop(){

		// Returns the opening view to its start state before the activity stops.
		if (openingView != null) {
			openingView.initial();
		}
		super.onStop();
	}

	@Override
	public void onPause(){

		super.onPause();
		
		if(openingView != null){
			openingView.drawFlag=false;
		}
		if(adView != null){
			// The banner is released here and onResume lays a new one.
			adView.destroy();
			((ViewGroup) adView.getParent()).removeView(adView);
			adView= null;
		}
	}

	@Override
	protected void onDestroy() {
	
		super.onDestroy();
		
		// Ends the app's own process after the activity is destroyed.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean handleMessage(Message msg) {
		Intent intent;
		
		switch (msg.what) {
		case 0:
			intent = new Intent(getApplicationContext(), GameActivity.class);
			intent.putExtra("GameMode", true);
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
			break;
		case 1:
			intent = new Intent(getApplicationContext(), GameActivity.class);
			intent.putExtra("GameMode", false);
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
			break;
		case 2:
			intent = new Intent(getApplicationContext(),
					ScoreActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in,R.anim.right_out);
			break;
		case -2:
			finish();
			break;
		case 3:
            Intent webIntent =
                    new Intent(getApplicationContext(), WebMoreGameActivity.class);
            startActivityForResult(webIntent, 1);
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this one.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){

		super.onActivityResult(requestCode, resultCode, data);
		
	}
}
