/*
 * Exercises Tools and MyGameCanvas helpers without a phone. Shapes are queued with addRect and
 * addMASK, then painted into a bitmap through the canvas's private drawAll via reflection. Images
 * and package entries are compared against the project's own files, read straight from src/main.
 * The hit and bounds helpers are checked at their borders.
 */
package com.alnebex.jlqy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	@Test
	public void higherLevelIsPaintedOnTop() throws Exception {
		// drawAll is an instance method, so a canvas is built, though it is never attached.
		MyGameCanvas view = new MyGameCanvas(RuntimeEnvironment.getApplication());
		// The camera offsets are static; zeroing them keeps each shape at its queued position.
		GameMap.setOffX = GameMap.setOffY = 0;
		Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// Queued highest first: 45 and 41 share a layer group, 20 is in a lower one.
		Tools.addRect((byte) 1, 0, 0, 10, 10, true, 20, 0xffff0000, 45);
		Tools.addRect((byte) 1, 0, 0, 10, 10, true, 20, 0xff00ff00, 41);
		Tools.addRect((byte) 1, 0, 0, 10, 10, true, 20, 0xff0000ff, 20);
		drawAll(view, b);
		// The rectangle at level 45 wins even though it was queued first.
		assertEquals(0xffff0000, b.getPixel(5, 5));
	}

	@Test
	public void rgbColoursAreOpaqueAndTheMaskKeepsItsAlpha() throws Exception {
		MyGameCanvas view = new MyGameCanvas(RuntimeEnvironment.getApplication());
		GameMap.setOffX = GameMap.setOffY = 0;
		Bitmap b = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff000000);
		// The colour has no alpha byte yet must paint opaque red.
		Tools.addRect((byte) 1, 0, 0, 10, 10, true, 20, 0xFF0000, 20);
		Tools.addRect((byte) 1, 10, 0, 10, 10, true, 20, 0xFFFFFF, 20);
		// A translucent mask at level 45 over the white half leaves a grey that is neither white
		// nor black.
		Tools.addMASK(10, 0, 10, 10, 0x56000000, 45);
		drawAll(view, b);
		assertEquals(0xffff0000, b.getPixel(5, 5));
		int grey = b.getPixel(15, 5);
		// The blue channel of that grey must stay above 0x40.
		assertTrue(Integer.toHexString(grey), grey != 0xffffffff && grey != 0xff000000 && (grey & 0xff) > 0x40);
	}

	/** The canvas's own frame drawing of what is queued. */
	static void drawAll(MyGameCanvas view, Bitmap b) throws Exception {
		// getDeclaredMethod reaches the private method, and setAccessible allows the call.
		Method drawAll = MyGameCanvas.class.getDeclaredMethod("drawAll", Canvas.class);
		drawAll.setAccessible(true);
		drawAll.invoke(view, new Canvas(b));
	}

	@Test
	public void imageIdsReachTheirDrawables() throws Exception {
		// Tools loads images through this static field, so it is pointed at the app's resources.
		MyGameCanvas.res = RuntimeEnvironment.getApplication().getResources();
		// Id 3 must give the same pixels as the drawable named FILESNAME[3].
		assertArrayEquals(drawable(Tools.FILESNAME[3]), pixels(Tools.getImage(3)));
		Tools.createImage(new String[] { "a003", "a005" }, 1);
		// After createImage with these names and 1, id 401 gives the pixels of a005.
		assertArrayEquals(drawable("a005"), pixels(Tools.getImage(401)));
	}

	@Test
	public void packageEntriesByName() throws Exception {
		MyGameCanvas.res = RuntimeEnvironment.getApplication().getResources();
		// The expected entry is read from the file itself, independently of Tools.
		Object[] e = lastEntry("datPackage.dat");
		Tools.getBuffDat("datPackage.dat");
		assertArrayEquals((byte[]) e[1], Tools.getGameDat((String) e[0]));
		assertNull(Tools.getGameDat("none"));
		e = lastEntry("map.dat");
		assertArrayEquals((byte[]) e[1], Tools.getDat("map.dat", (String) e[0]));
		assertNull(Tools.getDat("map.dat", "none"));
		// getMapDataEX also answers null for a name that is not present.
		assertNull(Tools.getMapDataEX("none"));
	}

	@Test
	public void hitTests() {
		// Rectangles that only share an edge: hit counts it, hit1 does not.
		assertTrue(Tools.hit(0, 0, 10, 10, 10, 0, 10, 10));
		// hit1 excludes the shared edge at x = 10.
		assertFalse(Tools.hit1(0, 0, 10, 10, 10, 0, 10, 10));
		assertFalse(Tools.hit(0, 0, 10, 10, 11, 0, 10, 10));
		// isBTrue takes {x, y, w, h}, isTrue {left, top, right, bottom}; borders are outside.
		int[] r = { 10, 20, 30, 40 };
		// As {x, y, w, h}, r spans 10 to 40 and 20 to 60; x = 40 is on its right border.
		assertTrue(MyGameCanvas.isBTrue(r, new int[] { 39, 59 }));
		assertFalse(MyGameCanvas.isBTrue(r, new int[] { 40, 30 }));
		// As {left, top, right, bottom}, r spans 10 to 30, so x = 39 lies outside.
		assertTrue(MyGameCanvas.isTrue(r, new int[] { 29, 39 }));
		assertFalse(MyGameCanvas.isTrue(r, new int[] { 39, 39 }));
	}

	/** Pixels of res/drawable/NAME.png, row by row after its size. */
	static int[] drawable(String name) throws Exception {
		// The relative path assumes the tests run from the project root.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/" + name + ".png"));
		return pixels(BitmapFactory.decodeByteArray(png, 0, png.length));
	}

	static int[] pixels(Bitmap b) {
		int w = b.getWidth(), h = b.getHeight();
		// Width and height lead the array, so a 2x3 and a 3x2 image with equal pixels still
		// differ.
		int[] px = new int[w * h + 2];
		px[0] = w;
		px[1] = h;
		b.getPixels(px, 2, w, 0, 0, w, h);
		return px;
	}

	/** {name, bytes} of the last entry of a shipped package: short count, then name (short length), int length, bytes. */
	static Object[] lastEntry(String pkg) throws Exception {
		try (DataInputStream in = new DataInputStream(new FileInputStream("src/main/assets/" + pkg))) {
			Object[] e = null;
			// The entry count is a short; each pass replaces e, leaving the last entry.
			for (int n = in.readShort(); n > 0; n--) {
				byte[] name = new byte[in.readShort()];
				in.readFully(name);
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				e = new Object[] { new String(name, "UTF-8"), data };
			}
			return e;
		}
	}
}
