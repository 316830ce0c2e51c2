// Stand-in for the ads SDK's MobileAds (no registry here serves that SDK): it starts nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static void initialize(Context context, String applicationCode) {
	}
}
