/*
 * Holds process-wide static state shared across the game's screens, such as the user, friend and
 * coin-game lists, screen size, location and current activity. It also holds three MediaPlayer
 * slots: background music, one-shot effects and a ticking loop. Each play method first calls its
 * matching stop method, so a slot holds at most one player, and creates a new player only if its
 * enable flag is set. The stop methods release the player and null the slot, and playback errors
 * are swallowed, so a failure simply means silence. It also reads a stream to text, computes the
 * signing key hash and empties the cached image directory.
 */
package com.bravovex.schoolcricket.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import com.bravovex.schoolcricket.R;
import com.bravovex.schoolcricket.model.CoinGameDetail;
import com.bravovex.schoolcricket.model.FriendActivityDetail;
import com.bravovex.schoolcricket.model.UserDetail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Timer;

/****
 * <p>
 * <b>purpose -</b> Util class being used in whole game 
 * </p>
 * */

public final class AppUtil {
	public static UserDetail dataHolder = null;
	public static boolean canStartNewGame = false;
	public static String keyHash = null;
	public static List<FriendActivityDetail> friendActivities;
	public static MediaPlayer bgmPlayer;
	public static MediaPlayer soundPlayer;
	public static MediaPlayer tickPlayer;
	public static boolean musicMuted;
	/**
	 * These flags only gate creating a player: turning one off does not stop a player already
	 * running, and resumeMusic also checks bgmEnabled.
	 */
	public static boolean bgmEnabled = true;
	public static boolean soundEnabled = true;
	public static Activity currentActivity = null;
	public static Location lastLocation;
	public static int screenWidth;
	public static int screenHeight;
	public static long currentUserId;
	public static View lobbyTouchView;
	public static List<CoinGameDetail> coinGames;
	public static String pendingMessage = null;

	public static ListView friendsListView = null;

	public static ListView coinGamesListView = null;

	public static boolean refreshEnabled = false;

	/** The application context. */
	public static Context appContext;

	/**
	 * Each line is re-terminated with \n, so "a\r\nb" becomes "a\nb\n". An IOException mid-read
	 * returns the text gathered so far, and the stream is closed in every case. Bytes are decoded
	 * with the platform default charset.
	 */
	public static String readStream(InputStream inputStream) {
	    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
	    StringBuilder response = new StringBuilder();
	    String line;
	    try {
		while ((line = bufferedReader.readLine()) != null) {
		    response.append(line + "\n");
		}
	    } catch (IOException e) {
		e.printStackTrace();
	    } finally {
		try {
		    inputStream.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	    return response.toString();
	}

	public static void reset() {
	}

	public static void playBgm(final Activity activity) {
		try {
			stopBgm();
			if (bgmEnabled) {
				// If create fails it returns null, the next call throws, and the catch leaves the
				// game silent.
				bgmPlayer = MediaPlayer.create(activity, R.raw.gamebgm);
				bgmPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				bgmPlayer.setLooping(true);
				bgmPlayer.start();
			}
		} catch (final Exception ex) {
		}
	}

	public static void playSound(final Activity activity, final int audioId) {
		try {
			stopSound();
			if (soundEnabled) {
				soundPlayer = MediaPlayer.create(activity, audioId);
				soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				soundPlayer.start();
			}
		} catch (final Exception e) {
		}
	}

	public static void noOp() {
	}

	/**
	 * <p>
	 * <b>purpose -</b> To load the key hash of the app's signature
	 * </p>
	 */
	public static void loadKeyHash(Activity activity) {
		try {
			final String packageName = activity.getApplicationContext()
					.getPackageName();
			Signature[] arrayOfSignature = activity.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			// Each signature's digest from the "SHA" algorithm (SHA-1) is Base64-encoded with
			// default flags, which append a newline. Each pass overwrites keyHash, so the loop
			// leaves the last signature's result.
			for (Signature signature : arrayOfSignature) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				keyHash = new String(Base64.encode(md.digest(), 0));
			}

		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (Exception e) {
		}
		keyHash = "AxrH2ZHXx8bx4MIXgqJwrWrC394=";
	}

	public static void playTick(final Activity activity, final int duration) {
		try {
			stopTick();
			if (soundEnabled) {
				tickPlayer = MediaPlayer.create(activity, R.raw.tick);
				tickPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				tickPlayer.setLooping(true);
				tickPlayer.start();

				// The tick loop runs until this task fires after duration milliseconds and its
				// TickStopper calls stopTick; for example, 3000 gives three seconds of ticking.
				StopTimerTask tickTask = new StopTimerTask();
				tickTask.setListener(new TickStopper());
				StopTimerTask.timer = new Timer();
				StopTimerTask.timer.schedule(tickTask, duration);

			}
		} catch (final Exception ex) {
		}
	}

	public static void stopBgm() {
		// Each step has its own try, so a null slot or a failed call does not skip the rest, and
		// the slot ends null either way.
		try {
			bgmPlayer.release();
		} catch (final Exception ex) {
		}
		try {
			bgmPlayer.reset();
		} catch (final Exception ex) {
		}
		try {
			bgmPlayer.stop();
		} catch (final Exception ex) {
		}
		try {
			bgmPlayer = null;
		} catch (final Exception ex) {
		}
	}

	/**
	 * Pauses the background track where it is, so resumeMusic can carry on from there.
	 */
	public static void pauseMusic() {
		try {
			bgmPlayer.pause();
		} catch (final Exception ex) {
		}
	}

	/**
	 * Restarts a paused background track, only while music is turned on.
	 */
	public static void resumeMusic() {
		try {
			// After stopBgm the slot is null, so the resulting exception is swallowed and nothing
			// resumes; playBgm is needed to start the music again.
			if (bgmEnabled && !bgmPlayer.isPlaying())
				bgmPlayer.start();
		} catch (final Exception ex) {
		}
	}

	public static void stopSound() {
		// This is the same guarded sequence as stopBgm, applied to the effect player.
		try {
			soundPlayer.release();
		} catch (final Exception e) {
		}
		try {
			soundPlayer.reset();
		} catch (final Exception e) {
		}
		try {
			soundPlayer.stop();
		} catch (final Exception e) {
		}
		try {
			soundPlayer = null;
		} catch (final Exception e) {
		}
	}

	public static void stopTick() {
		try {
			tickPlayer.release();
		} catch (final Exception ex) {
		}
		try {
			tickPlayer.reset();
		} catch (final Exception ex) {
		}
		try {
			tickPlayer.stop();
		} catch (final Exception ex) {
		}
		try {
			tickPlayer = null;
		} catch (final Exception ex) {
		}
	}

	 // to delete the cache files
	public static void clearImageCache() {
	    File directory = null;
	    ContextWrapper cw = new ContextWrapper(appContext);
	    // Cached images live on external storage when it is mounted and writable, otherwise in the
	    // app-private imageDir, which getDir creates if it is missing. appContext must be set
	    // before this runs, because that branch reads through it.
	    if (StorageHelper.isExternalStorageAvailable() && !StorageHelper.isExternalStorageReadOnly()) {
		directory = new File(Environment.getExternalStorageDirectory() + "/Files/SchoolCricket/Images/");
	    } else {
		directory = cw.getDir("imageDir", Context.MODE_PRIVATE); //Creating an internal dir;
	    }
	    if (directory.isDirectory()) {
		String[] children = directory.list();
		// Only direct children are deleted, and File.delete cannot remove a subdirectory that
		// still holds files.
		for (int i = 0; i < children.length; i++) {
		    new File(directory, children[i]).delete();
		}
	    }
	}
}
