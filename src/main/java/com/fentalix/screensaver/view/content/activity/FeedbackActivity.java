/*
 * Shows the user's feedback entries in a list and accepts new submissions. onCreate loads the
 * entries through a FeedbackManager and hands its list to a FeedbackAdapter, which reports submit
 * taps back through onSubmitClicked. The manager decides whether a submit succeeds, and the
 * activity then refreshes the list and shows a matching toast. Weather state is restored from the
 * instance bundle and written back to it through LauncherManager, and TCAgent is told of each
 * resume and pause.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fentalix.controler.tools.feedback.FeedbackEntry;
import com.fentalix.controler.tools.feedback.FeedbackManager;
import com.fentalix.screensaver.controler.content.LauncherManager;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.feedback.FeedbackSubmitListener;
import com.tendcloud.tenddata.TCAgent;

public class FeedbackActivity extends Activity implements OnClickListener, FeedbackSubmitListener {
	private FeedbackManager manager;
	private ImageView imageBack;
	private ListView listFeedback;
	private FeedbackAdapter adapter;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		LauncherManager.getInstance(this).updateWeather(bundle);

		setContentView(ResourceUtil.getLayoutId(this, "activity_feedback"));
		imageBack = (ImageView) findViewById(ResourceUtil.getId(this, "feedback_image_back"));
		imageBack.setOnClickListener(this);
		manager = new FeedbackManager(this);
		// Loading must happen before the adapter is built, because the adapter takes whatever
		// getFeedbacks returns at that moment.
		manager.load(this);

		listFeedback = (ListView) findViewById(ResourceUtil.getId(this, "feedback_list_feedback"));
		// The activity is passed twice: once as the context, and once as the submit listener that
		// receives submissions from the rows.
		adapter = new FeedbackAdapter(this, this, manager.getFeedbacks());
		listFeedback.setAdapter(adapter);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LauncherManager.getInstance(this).sendWeatherBundle(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public void onClick(View view) {
		if (view == imageBack) {
			finish();
		}
	}

	@Override
	public void onSubmitClicked(FeedbackEntry entryFeedback) {
		if (manager.submit(this, entryFeedback)) {
			// The rows are redrawn only after a successful submit; on failure the list is left as
			// it was.
			adapter.notifyDataSetChanged();
			Toast.makeText(FeedbackActivity.this, getResources().getString(ResourceUtil.getStringId(this, "toast_feedback_submit_over")),
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(FeedbackActivity.this, getResources().getString(ResourceUtil.getStringId(this, "toast_feedback_submit_alert")),
					Toast.LENGTH_LONG).show();
		}
	}

}
