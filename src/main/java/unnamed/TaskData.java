package unnamed;

/** The tasks: titles holds the title (2 * id) and the text (2 * id + 1); status 0 is a task not given. */
public class TaskData {
	public static String[] titles = new String[0];
	public static int[] status = new int[0];

	public static int[] activeIds() {
		int count = 0;
		for (int i = 0; i < status.length; ++i) {
			if (status[i] != 0) {
				++count;
			}
		}
		final int[] ids = new int[count];
		for (int i = status.length - 1; i >= 0; --i) {
			if (status[i] != 0) {
				ids[--count] = i;
			}
		}
		return ids;
	}
}
