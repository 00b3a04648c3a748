package unnamed;

/** Loads the images of the play (face, HUD, borders, digits) once, before the first level. */
public class Preloader {
	public static void init() {
		MainCanvas.loadDialogImages();
	}
}
