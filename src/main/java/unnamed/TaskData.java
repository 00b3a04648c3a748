package unnamed;

public class TaskData {
	public static String[] titles = new String[0];
	public static int[] status = new int[0];

	public static int[] activeIds() {
		return new int[0];
	}
}
