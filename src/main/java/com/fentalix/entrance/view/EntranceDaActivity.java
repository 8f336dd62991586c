package com.fentalix.entrance.view;

import android.app.Activity;

/**
 * The screen an ad entry opens; the ad service (a stand-in here) shows its ad into it through
 * MyEntryAd.show.
 */
public class EntranceDaActivity extends Activity {
}
