package unnamed;

public class MusicPlayer {
	public static boolean enabled;

	public static void load(final String path, final byte count) {
	}

	public static void play(final int track, final int loops) {
	}

	public static void stop() {
	}

	public static int current() {
		return 0;
	}
}
