package unnamed;

public class MenuScreen {
	public void release() {
	}
}
