package com.alnebex.jlqy;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Background music: one looping track of res/raw (music0..music6) at a time, on the music stream.
 */
public class Sound {
	static Context context;
	static MediaPlayer player;
	// Resource id of the current track, 0 for none.
	static int curId;

	public Sound(Context context) {
		Sound.context = context;
	}

	/**
	 * Plays track resId; resId <= 0 means no track. Asking again for the current track continues it.
	 */
	static synchronized void playmusic(int resId, boolean loop) {
		if (player != null && resId == curId) {
			if (!player.isPlaying()) {
				player.start();
			}
			return;
		}
		stopCurMusic();
		if (resId <= 0) {
			return;
		}
		player = new MediaPlayer();
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + resId));
			player.setLooping(loop);
			player.prepare();
			player.start();
			curId = resId;
		} catch (Exception e) {
			e.printStackTrace();
			player.release();
			player = null;
		}
	}

	static synchronized void pauseCurMusic() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	static synchronized void playCurMusic() {
		if (player != null && !player.isPlaying()) {
			player.start();
		}
	}

	/**
	 * Stops and forgets the track, so playCurMusic does not bring it back.
	 */
	static synchronized void stopCurMusic() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		curId = 0;
	}
}
