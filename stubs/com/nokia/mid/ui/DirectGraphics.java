/*
 * Stand-in for the Nokia UI API (served by no registry): the extended graphics of a Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectGraphics {
	public final Graphics graphics;

	DirectGraphics(final Graphics graphics) {
		this.graphics = graphics;
	}
}
