// Stand-in for the ads SDK's AdRequest (no registry here serves that SDK): a request that asks
// for nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
