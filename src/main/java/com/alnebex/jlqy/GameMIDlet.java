package com.alnebex.jlqy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;

/**
 * The launcher Activity. The game reads only its static members.
 */
public class GameMIDlet extends Activity {
	static GameMIDlet midlet;
	static Context context;
	static AudioManager audiomanage;
	// Size of the full-screen game view, known before the canvas is built.
	static int screenWidth;
	static int screenHeight;
	// Milliseconds per frame, as in DrawThread.
	static int sleepTime = 50;
	// Set in onPause; surfaceCreated then resumes the music.
	static boolean pauseGameFlag;
	// Frame counter, counted by DrawThread.
	static int gameIndex;
	static boolean isQuit;
	MyGameCanvas canvas;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		midlet = this;
		context = this;
		audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		canvas = new MyGameCanvas(this);
		setContentView(canvas);
	}

	protected void onPause() {
		super.onPause();
		canvas.hideNotify();
		// In the pause screen (9) the player's tap brings the music back.
		pauseGameFlag = MyGameCanvas.gameStatus != 9;
	}

	protected void onDestroy() {
		super.onDestroy();
		Sound.stopCurMusic();
		// All game state is static: a quit game leaves no process to relaunch into.
		if (isQuit) {
			Process.killProcess(Process.myPid());
		}
	}

	/**
	 * Ends the game; called on every frame of the exit screen, so only the first call acts.
	 */
	static void quitApp() {
		if (isQuit) {
			return;
		}
		isQuit = true;
		Sound.stopCurMusic();
		midlet.runOnUiThread(new Runnable() {
			public void run() {
				midlet.finish();
			}
		});
	}

	/**
	 * The title screen's corner button: opens the "more games" page.
	 */
	static void download() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://wapgame.189.cn"));
		context.startActivity(intent);
	}
}
