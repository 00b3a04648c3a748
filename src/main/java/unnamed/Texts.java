package unnamed;

public class Texts {
	public static String[] musicOptions;
	public static String[] confirmKeys;
	public static String notice;
}
