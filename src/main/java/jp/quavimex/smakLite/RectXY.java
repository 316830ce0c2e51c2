/*
 * A rectangle with public edges; changeRect moves only left and top, so right and bottom stay put
 * and width() and height() change.
 */
package jp.quavimex.smakLite;

public class RectXY {
	public int left, top, right, bottom;

	public RectXY(int Aleft, int Atop, int Aright, int Abottom) {
		left = Aleft;
		top = Atop;
		right = Aright;
		bottom = Abottom;
	}

	public int width() {
		return right - left;
	}

	public int height() {
		return bottom - top;
	}

	public void changeRect(int Aleft, int Atop) {
		left = Aleft;
		top = Atop;
	}
}
