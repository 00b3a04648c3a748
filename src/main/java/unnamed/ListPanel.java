package unnamed;

/** The scrolled list of a page: the selected row and the first row shown. */
public class ListPanel {
	public static int selectedIndex;
	public static int topIndex;

	public static void setTopIndex(final int index) {
		topIndex = index;
	}
}
