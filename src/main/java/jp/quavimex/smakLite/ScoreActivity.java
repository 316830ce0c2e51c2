/*
 * Shows ScoreView full-screen without a title bar and reacts to the messages it sends through
 * handler: -1 closes the screen with a slide transition and 1 opens an about dialog. A banner ad
 * is laid over the bottom of the content on each resume and destroyed on each pause.
 */
package jp.quavimex.smakLite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class ScoreActivity extends Activity implements  Handler.Callback, Runnable{
	private Handler handler;
    private ScoreView scoreView;
    private AdView adView;
    private Handler adHandler;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        handler = new Handler(this);
        scoreView = new ScoreView(getApplicationContext(),handler);
        setContentView(scoreView);
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	// Keeps to one banner at a time; onPause sets adView back to null.
    	if(adView == null){
    		request();
    	}
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    	if(adView != null){
    		// The banner is released here and onResume lays a new one.
    		adView.destroy();
    		((ViewGroup) adView.getParent()).removeView(adView);
    		adView = null;
    	}
    }
    
    @Override
	public void onDestroy(){
    	super.onDestroy();
    	if(scoreView != null){
    		scoreView.destroy();
    		scoreView = null;
    	}
    	System.gc();
    }

	public boolean handleMessage(Message msg) {
		// Message values other than -1 and 1 are ignored.
		if(msg.what == -1){
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}else if(msg.what == 1){
			dialog("about",getString(R.string.about));
		}
		return false;
	}
	
	/**
	 * adHandler is bound to the thread that calls request, which is the UI thread when called from
	 * onResume. The worker posts setAdlantis back to it, so the banner view is added on that
	 * thread.
	 */
	public void request(){
		adHandler = new Handler();
		Thread trd = new Thread(this);
		trd.start();
	}

	public void run() {
		// The worker thread only posts back to adHandler, so all view work runs on the thread that
		// called request.
		adHandler.post(new Runnable(){
			public void run() {
				setAdlantis();
			}
		});
	}

	public void setAdlantis(){
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
		// Full-width, content-height params with bottom gravity pin the banner over the lower
		// edge, added on top of ScoreView through addContentView.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
		  FrameLayout.LayoutParams.FILL_PARENT,
		  FrameLayout.LayoutParams.WRAP_CONTENT);
		
		layoutParams.gravity=Gravity.BOTTOM | Gravity.CENTER;
		layoutParams.setMargins(0, 0, 0, 0);

		addContentView(adView, layoutParams);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean result;
		// Back leaves the screen with the same transition as message -1.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			result = false;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void dialog(String title,String msg){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle(title);

		alertDialogBuilder.setMessage(msg);

		// The empty listener means OK only dismisses the dialog; setCancelable also lets Back
		// dismiss it.
		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						
					}

				});

		alertDialogBuilder.setCancelable(true);
		AlertDialog alertDialog = alertDialogBuilder.create();

// 表示
		alertDialog.show();
	}
}
