/*
 * Builds a help screen from three parts: a contact line made from two string resources, a list of
 * help items from WeatherFetcher.loadHelpItems, and separate listener objects for the contact row,
 * item taps and the back image. Weather state passes through the instance bundle via
 * LauncherManager, and TCAgent is told of each pause and resume.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.LauncherManager;
import com.fentalix.view.tools.help.HelpListAdapter;
import com.fentalix.weather.weatherIf.WeatherFetcher;
import com.fentalix.tool.ResourceUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class HelpProject extends Activity {
	private ListView helpList;
	private HelpListAdapter helpAdapter;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		LauncherManager.getInstance (this).updateWeather (savedInstanceState);
		setContentView (ResourceUtil.getLayoutId (this, "activity_help"));
		TextView qqInfoText = (TextView) findViewById (ResourceUtil.getId (this, "help_text_qq_commniucation"));
		// The label and value are joined with no separator, so any spacing must come from the
		// string resources themselves.
		String qqInfo = getString (ResourceUtil.getStringId (this, "wpdetail_operation_layout_qq")) + getString (ResourceUtil.getStringId (this, "wpdetail_operation_layout_qq_value"));
		qqInfoText.setText (qqInfo);

		findViewById (ResourceUtil.getId (this, "help_layout_qq_commniucation")).setOnClickListener (new HelpQqClickListener (HelpProject.this));

		// The same list goes to both the adapter and the item click listener, so a tapped position
		// indexes the item shown there.
		List helps = WeatherFetcher.loadHelpItems (this).getItems ();
		helpAdapter = new HelpListAdapter (this, 0, helps);
		helpList = (ListView) findViewById (ResourceUtil.getId (this, "help_list"));
		helpList.setDividerHeight (0);
		helpList.setOnItemClickListener (new HelpItemClickListener (HelpProject.this, helps));
		helpList.setAdapter (helpAdapter);
		((ImageView) findViewById (ResourceUtil.getId (this, "help_image_back"))).setOnClickListener (new HelpBackClickListener (HelpProject.this));
	}

	@Override
	protected void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState (outState);
		LauncherManager.getInstance (this).sendWeatherBundle (outState);
	}

	@Override
	protected void onDestroy () {
		super.onDestroy ();
		// This only asks the VM for a collection after the screen is torn down, and the runtime
		// may ignore the request.
		System.gc ();
	}

	@Override
	protected void onPause () {
		super.onPause ();
		TCAgent.onPause (this);
	}

	@Override
	protected void onResume () {
		super.onResume ();
		TCAgent.onResume (this);
	}
}
