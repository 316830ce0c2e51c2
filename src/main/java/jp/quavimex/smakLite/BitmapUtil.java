package jp.quavimex.smakLite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * 画像を操作するためのクラス
 */
public class BitmapUtil {
	private int rotDelX;			//画像の回転によるＸ座標の移動量
	private int rotDelY;			//画像の回転によるＹ座標の移動量
	private int zoomDelX;			//画像の拡大によるＸ座標の移動量
	private int zoomDelY;			//画像の拡大によるＹ座標の移動量
	public int left;						//画像を描画するＸ座標
	public int right;
	public int top;								//画像を描画するＹ座標
	public int bottom;
	public Bitmap img;					//画像


	/**
	 * 画像の読み込みと座標の保存
	 * @param left 画像を描画するＸ座標
	 * @param top 画像を描画するＹ座標
	 * @param name 画像のファイル名
	 */
	public BitmapUtil(Context context, int left, int top, int right, int bottom, String name){
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		readResizedBitmap(context, name);
	}

	public int width() {
		return right - left;
	}

	public int height() {
		return bottom - top;
	}

	public void changeRect(int left, int top) {
		this.left = left;
		this.top = top;
	}

	//画像の読み込み
	private void readResizedBitmap(Context context, String name){
		float reWidth = width();
		float reHeight = height();
		int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());		//ファイル名から画像のIDを取得

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight without allocating pixels, so the
		// sample size can be picked before the real load.
		opt.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(context.getResources(), resId, opt);
		// Truncated ratio of source to target size: 400x300 into 100x100 gives 4 and decodes
		// 100x75. A result below 1 is treated as 1.
		opt.inSampleSize = (int)Math.max(opt.outWidth / reWidth, opt.outHeight / reHeight);
		opt.inJustDecodeBounds = false;

		Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId, opt);

		// リソースを乗算してリサイズする
		Matrix matrix = new Matrix();
		// Each axis is scaled separately to the exact target rect, so the aspect ratio is not
		// kept.
		matrix.postScale(reWidth / b.getWidth(), reHeight / b.getHeight());

		// BitmapオブジェクトからMatrixクラスを使ってリサイズを行う
		img = Bitmap.createBitmap(b, // 元画像
			     0, 0, b.getWidth(), b.getHeight(), // 第2から5引数は画像の何処の範囲を使うか指定
			     matrix, // 上記で指定した範囲をパラメータで指定したサイズにする。
			     true // 高品質にする
			    );
	}


	//画像を拡大
	public Bitmap zoom(float width, float height){
		Matrix matrix = new Matrix();
		matrix.postScale(width, height);		//イメージをズーム

		// This shift keeps the zoomed image centred: width 100 at factor 1.5 moves left by 25.
		zoomDelX = (int)(width() * (width - 1) / 2.0f);		//画像が拡大されることにより移動するＸ座標を計算
		zoomDelY = (int)(height() * (height - 1) / 2.0f);

		return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
	}

	//画像を回転
	public Bitmap rotBitmap(int r){
		Matrix matrix = new Matrix();
		matrix.postRotate(r);

		//画像が回転されることによりｘｙの移動量を計算
		// The rotated bitmap is the bounding box of the turned image; half its growth keeps the
		// centre in place, e.g. 100x50 turned by 90 degrees moves right by 25 and up by 25.
		double rad = Math.toRadians(r);
		rotDelX = (int)Math.round((width() * Math.abs(Math.cos(rad)) + height() * Math.abs(Math.sin(rad)) - width()) / 2.0);
		rotDelY = (int)Math.round((width() * Math.abs(Math.sin(rad)) + height() * Math.abs(Math.cos(rad)) - height()) / 2.0);

		return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
	}

	//回転と拡大の移動量を補正したx座標を返す
	public int getChangeX() {
		// The offsets come from the latest zoom and rotBitmap calls and are zero before either
		// runs.
		return left - rotDelX - zoomDelX;
	}

	//回転と拡大の移動量を補正したy座標を返す
	public int getChangeY() {
		return top - rotDelY - zoomDelY;
	}

	public void close() {
		img.recycle();
		img = null;
	}
}
