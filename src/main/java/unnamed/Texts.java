package unnamed;

public class Texts {
	// music on, music off
	public static String[] musicOptions = new String[] { "\u97f3\u4e50\u5f00", "\u97f3\u4e50\u5173" };
	// ok, cancel
	public static String[] confirmKeys = new String[] { "\u786e\u5b9a", "\u53d6\u6d88" };
	// state 6: thanks for playing, any key goes back to the main menu
	public static String notice = "\u611f\u8c22\u6e38\u73a9\uff0c\u6309\u4efb\u610f\u952e\u8fd4\u56de";
}
