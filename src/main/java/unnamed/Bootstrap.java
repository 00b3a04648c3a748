/*
 * Builds a new Resources object each time create() is called.
 */
package unnamed;

public class Bootstrap {
	public static Resources create() {
		return new Resources();
	}
}
