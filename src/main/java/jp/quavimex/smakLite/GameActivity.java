/*
 * Hosts the game screen: it builds a GameView from the "GameMode" extra and passes it a Handler
 * whose messages reach handleMessage. Message what -1 ends the activity and hands the retry count
 * back to the caller, while what 0 adds one to that count. The Back key takes the same exit path.
 * A banner ad is laid over the game on each resume and torn down on each pause.
 */
package jp.quavimex.smakLite;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class GameActivity extends Activity implements Handler.Callback, Runnable
{
	private GameView gameView;				//ゲームビュー
	private Handler adHandler;

	private AdView adView;

	/**
	 * Counts what-0 messages and is returned to the caller under the "retry" extra.
	 */
	private int retry = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Created on the main thread with this activity as its callback, so messages that GameView
		// sends through it run handleMessage there.
		Handler handler = new Handler(this);

		// If the extra is missing, the game starts with mode true.
		boolean gameMode = getIntent().getBooleanExtra("GameMode", true);
		gameView = new GameView(getApplicationContext(), gameMode, handler);		//ゲームビューのインスタンス

        setContentView(gameView);

	}

	//広告用のスレッド
	public void request()
	{
		// Built on the thread that calls request (the main thread, from onResume), so the post in
		// run lands setAdlantis back on it.
		adHandler = new Handler();
		Thread trd = new Thread(this);
		trd.start();
	}
	
	//広告の表示をUIスレッドに依頼
	public void run()
	{
		adHandler.post(new Runnable()
		{
			public void run()
			{
				setAdlantis();
			}
			
		});
	}
	
	//広告
	public void setAdlantis()
	{
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		adLayout.gravity = Gravity.BOTTOM | Gravity.CENTER;
		adLayout.setMargins(0, 0, 0, 0);
		// Added over gameView, anchored at the bottom, instead of replacing it.
		addContentView(adView, adLayout);

		// 広告の構築
		AdRequest adRequest = new AdRequest.Builder().build();

		// 広告の読み込み
		adView.loadAd(adRequest);
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// adView is null on the first resume and after every onPause, so each resume lays a fresh
		// banner.
		if(adView == null)
			request();
	}

	@Override
   	public void onPause() {
		super.onPause();

		if(gameView!=null) gameView.drawFlag = false;

		if(gameView!=null) gameView.bgm.stop();

		// The banner is released here and onResume lays a new one.
		if(adView!=null){
			adView.destroy();
			((ViewGroup) adView.getParent()).removeView(adView);
			adView = null;
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(gameView!=null) gameView.destroy();
	}

	@Override
	public void onStop(){
		super.onStop();
	}
	
	//戻るキーでタイトルに戻る
	public boolean onKeyDown(int keyCode,KeyEvent event) {			
		if(keyCode == KeyEvent.KEYCODE_BACK) {						//戻るキーの場合
			Intent intent = new Intent();						//ゲームが終了したことをタイトルに伝える
			intent.putExtra("retry", retry);
			setResult(RESULT_OK, intent);
			finish();											//アクティビティを終了
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);	//フェードアウト
			return false;
		}
		else   {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {		
		// Same exit as the Back key in onKeyDown.
		if(msg.what == -1){	//タイトル画面に戻る場合
			Intent intent = new Intent();						//ゲームが終了したことをタイトルに伝える
			intent.putExtra("retry", retry);
			setResult(RESULT_OK, intent);
			finish();											//アクティビティを終了
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);	//フェードアウト
		} else if(msg.what == 0){
			retry++;
		}
		return false;
	}
}
