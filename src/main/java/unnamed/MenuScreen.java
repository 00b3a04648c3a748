package unnamed;

import javax.microedition.lcdui.Image;

/** A page screen of the menu: its background image. */
public class MenuScreen {
	public Image background;

	public void release() {
		background = null;
	}
}
