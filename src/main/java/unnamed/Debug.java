/*
 * Debug output helpers; check prints its message only when the condition is false.
 */
package unnamed;

public class Debug {
	public static boolean enabled;
	/**
	 * When true, Input.setKeys prints each key state in binary.
	 */
	public static boolean logKeys;
	public static int activeActors;

	public static void check(final boolean condition, final String message) {
		if (!condition) {
			log(message);
		}
	}

	public static void log(final String message) {
		System.out.println("DEBUG >> " + message);
	}

	public static void countActor() {
		++activeActors;
	}
}
