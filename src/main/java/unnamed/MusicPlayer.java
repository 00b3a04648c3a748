/*
 * Keeps every MIDI track in memory and plays one at a time through a single Player. play records
 * the requested track before checking enabled, so current() reports it even while music is off.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** The music: the MIDI tracks of /bin/s.bin (for each: int length, the bytes), played only while enabled. */
public class MusicPlayer {
	public static boolean enabled;
	private static byte[][] tracks;
	private static int track;
	private static Player player;

	/**
	 * The caller supplies the track count; a failing read is only printed, and tracks read before
	 * it stay loaded.
	 */
	public static void load(final String path, final byte count) {
		try {
			final DataInputStream in = new DataInputStream(MainCanvas.openResource(MainCanvas.class, path));
			tracks = new byte[count][];
			for (int i = 0; i < count; ++i) {
				tracks[i] = new byte[in.readInt()];
				in.readFully(tracks[i]);
			}
			in.close();
		} catch (Exception ex) {
			System.out.println("MusicPlayer.load() " + ex.getMessage());
		}
	}

	// loops: -1 without end
	public static void play(final int track, final int loops) {
		MusicPlayer.track = track;
		if (!enabled) {
			return;
		}
		// The previous player is closed first, so only one track plays at a time.
		stop();
		try {
			player = Manager.createPlayer(new ByteArrayInputStream(tracks[track]), "audio/midi");
			player.setLoopCount(loops);
			player.start();
		} catch (Exception ex) {
			System.out.println("MusicPlayer.play() " + ex.getMessage());
		}
	}

	public static void stop() {
		if (player != null) {
			player.close();
			// Cleared so that a second stop() does nothing.
			player = null;
		}
	}

	// the track played last
	public static int current() {
		return track;
	}
}
