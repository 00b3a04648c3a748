package unnamed;

public class Debug {
	public static boolean enabled;
	public static boolean logKeys;
	public static int activeActors;

	public static void check(final boolean condition, final String message) {
	}

	public static void log(final String message) {
	}

	public static void countActor() {
	}
}
