/*
 * Shows a web page from the "showUri" extra, with back, forward, refresh, share and close controls
 * and an optional bottom bar that opens another activity. onCreate reads title, goToText,
 * goToClass and showUri from the launching intent. It wires separate listener classes that read
 * this activity's package-private fields directly. When goToText is present, the back key, the
 * close button and the bottom bar all open goToClass before finishing; otherwise the bar is
 * collapsed.
 */
package com.fentalix.tool.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentalix.tool.ResourceUtil;

public class LFWebActivity extends Activity implements View.OnClickListener {

	String showUri;
	WebView webView;

	Button backButton;
	Button forwardButton;

	private Button refreshButton;

	private ImageView shareButton;

	Context context;
	String goToClass;

	ProgressBar progressBar;

	/**
	 * Resolves className by reflection and starts it with this activity's own intent extras; an
	 * unknown name only prints a stack trace, and nothing is started.
	 */
	final void openClass(String className){
		try {
			Class goTo = Class.forName(className);
			Intent intent = new Intent(context, goTo);
			intent.putExtras(getIntent().getExtras());
			LFWebActivity.this.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Set in onCreate only when a goToText extra exists; the back handler and BackClickListener
	 * both read it.
	 */
	boolean hasGoToText=false;
	@Override
	public void onBackPressed() {
		if(hasGoToText){
			openClass(goToClass);
			finish();
			
		}else {
			super.onBackPressed();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(ResourceUtil.getLayoutId(this, "mobi_h_webview"));

		context = this;

		webView = (WebView) findViewById(ResourceUtil.getViewId(this, "strategy_activity_webview"));

		shareButton = (ImageView) findViewById(ResourceUtil.getViewId(context, "strategy_activity_share"));

		progressBar = (ProgressBar) findViewById(ResourceUtil.getViewId(context, "web_progressbar"));
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setPluginsEnabled(true);
		// The client and chrome client below update backButton, forwardButton and progressBar, so
		// those fields are assigned before any page loads.
		webView.setWebViewClient(new LFWebViewClient(this));

		webView.setWebChromeClient(new ProgressChromeClient(this));

		findViewById(ResourceUtil.getViewId(context, "ad_bottom")).setOnClickListener(new GoToClickListener(this));

		backButton = (Button) findViewById(ResourceUtil.getViewId(this, "strategy_activity_btn_back"));
		forwardButton = (Button) findViewById(ResourceUtil.getViewId(this, "strategy_activity_btn_forward"));

		refreshButton = (Button) findViewById(ResourceUtil.getViewId(this, "strategy_activity_btn_refreash"));

		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		shareButton.setOnClickListener(new ShareClickListener(this));

		// The navigation bar starts hidden; LFWebViewClient shows it the first time a link inside
		// the page is followed.
		findViewById(ResourceUtil.getViewId(context, "strategy_activity_bottom")).setVisibility(View.GONE);

		View closeTop = findViewById(ResourceUtil.getViewId(context, "strategy_activity_top"));
		closeTop.findViewById(ResourceUtil.getViewId(context, "strategy_activity_close")).setOnClickListener(
				new BackClickListener(this));

		String title = getIntent().getStringExtra("title");

		String goToText = getIntent().getStringExtra("goToText");
		goToClass = getIntent().getStringExtra("goToClass");
		
		showUri = getIntent().getStringExtra("showUri");

		((TextView) findViewById(ResourceUtil.getViewId(context, "strategy_activity_title"))).setText(title);
		if(goToText!=null){
			hasGoToText=true;
			((TextView) findViewById(ResourceUtil.getViewId(context, "web_bottom_text"))).setText(goToText);
		}else {
			// The go-to bar is collapsed to zero height rather than removed, so its
			// GoToClickListener stays attached.
			findViewById(ResourceUtil.getViewId(context, "ad_bottom")).getLayoutParams().height=0;
		}

		webView.loadUrl(showUri);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Handles only the three navigation buttons; share and close have their own listeners.
		if (v == backButton) {
			webView.goBack();
		} else if (v == forwardButton) {
			webView.goForward();
		} else if (v == refreshButton) {
			webView.reload();
		}

	}

}
