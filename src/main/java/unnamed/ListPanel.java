package unnamed;

public class ListPanel {
	public static int selectedIndex;

	public static void setTopIndex(final int index) {
	}
}
