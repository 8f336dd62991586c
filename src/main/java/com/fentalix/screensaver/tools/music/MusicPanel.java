/*
 * Inflates a three-button panel and turns each tap into a media key press sent through
 * AudioManager, so no player is addressed directly. release detaches the button listeners.
 */
package com.fentalix.screensaver.tools.music;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

import com.fentalix.tool.ResourceUtil;

/**
 * Previous / play-pause / next buttons that send the system's media keys, so whichever player
 * holds the media session answers them.
 */
public final class MusicPanel implements View.OnClickListener {

  private AudioManager audioManager;
  private View view;

  public MusicPanel(Context context) {
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    view = View.inflate(context, ResourceUtil.getLayoutId(context, "mobi_music_panel"), null);
    for (String name : new String[] {"music_previous", "music_play_pause", "music_next"}) {
      view.findViewById(ResourceUtil.getViewId(context, name)).setOnClickListener(this);
    }
  }

  public View getView() {
    return view;
  }

  @Override
  public void onClick(View v) {
    Context context = v.getContext();
    // The id picks the key: "music_previous" gives previous, "music_next" gives next, and any
    // other id, the play-pause button included, gives play-pause.
    int keyCode = v.getId() == ResourceUtil.getViewId(context, "music_previous") ? KeyEvent.KEYCODE_MEDIA_PREVIOUS
        : v.getId() == ResourceUtil.getViewId(context, "music_next") ? KeyEvent.KEYCODE_MEDIA_NEXT
        : KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
    // A down and then an up event are sent, so receivers see one complete press.
    audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
  }

  /**
   * Called when the panel leaves the window: the buttons stop sending keys.
   */
  public void release() {
    for (String name : new String[] {"music_previous", "music_play_pause", "music_next"}) {
      // Uses the view's own context, so release needs no context argument.
      view.findViewById(ResourceUtil.getViewId(view.getContext(), name)).setOnClickListener(null);
    }
  }
}
