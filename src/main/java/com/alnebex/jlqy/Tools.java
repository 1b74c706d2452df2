package com.alnebex.jlqy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Render queue, images by index, data packages and small helpers.
 */
public final class Tools {
	/** Image names by id (0..399), loaded from res/drawable. */
	public static final String[] FILESNAME = {
			"a002", "a003", "a005", "a01", "a03", "a04", "a05", "a06", "a09", "a10",
			"a16", "a20", "a23", "a24", "a26", "a27", "a28", "a32", "a35", "a36",
			"a37", "arrow", "att1", "att2", "b0", "b1", "b2", "bbg1", "bbg1_1", "bbg2",
			"bbg2_1", "bbg2_2", "bframe", "bomb", "bomb1", "bomb2", "bt_arrow1", "bt_head", "bt_line", "bt_menu1",
			"bt_num", "bt_num1", "bt_num2", "bt_num3", "button", "button2", "cg_boat", "cg_light1", "cg_light2", "cg_river",
			"cg_xuanyuantai", "char1", "char2", "char3", "char4", "chnum", "cloud", "cp", "critnum", "cursor",
			"d0", "d1", "d10", "d11", "d12", "d13", "d14", "d15", "d16", "d17",
			"d18", "d19", "d2", "d20", "d21", "d22", "d23", "d24", "d25", "d26",
			"d27", "d28", "d29", "d3", "d30", "d32", "d35", "d36", "d37", "d38",
			"d39", "d4", "d40", "d5", "d53", "d54", "d56", "d58", "d59", "d6",
			"d7", "d8", "d9", "def1", "def2", "dis", "disc", "down", "e1", "e10",
			"e11", "e12", "e14", "e15", "e16", "e17", "e18", "e19", "e20", "e21",
			"e22", "e23", "e24", "e25", "e26", "e27", "e28", "e30", "e31", "e34",
			"e36", "e37", "e38", "e44", "e45", "e49", "e5", "e50", "e55", "e56",
			"e57", "e58", "e59", "e60", "e61", "e62", "e7", "e8", "e9", "equip",
			"f0", "f1", "f10", "f11", "f12", "f13", "f14", "f15", "f16", "f17",
			"f18", "f19", "f2", "f20", "f21", "f22", "f23", "f24", "f25", "f26",
			"f27", "f28", "f3", "f30", "f31", "f4", "f5", "f6", "f7", "f8",
			"f9", "face", "fire", "flash1", "flower", "fog1", "fog2", "fog3", "fogmode", "fr0",
			"fr1", "fr13", "fr2", "fr3", "fr6", "fr7", "frame", "gift_0", "gift_1", "gift_2",
			"gift_3", "gift_4", "gift_5", "gift_6", "gift_7", "gift_8", "gift_9", "god0", "god1", "god10",
			"god11", "god2", "god3", "god4", "god5", "god6", "god7", "god8", "god9", "godbg",
			"godlight", "godshow", "hammer", "head0", "head1", "head2", "head3", "head4", "head5", "head6",
			"hua", "iscon", "iscon1", "itemicon", "jian", "kj1", "kj2", "kj3", "kj4", "ld",
			"lev", "lian", "line", "loading", "menu", "menuword", "mirror", "miss", "money", "more_0",
			"more_1", "more_2", "more_arrow", "num0", "num1", "num2", "num3", "num5", "openimg", "p",
			"point", "pot", "power", "powerfr", "powernum", "prop", "rain", "round", "s0", "s1",
			"s10", "s11", "s14", "s16", "s17", "s18", "s19", "s2", "s20", "s21",
			"s22", "s23", "s24", "s25", "s26", "s27", "s28", "s29", "s3", "s30",
			"s31", "s34", "s36", "s37", "s38", "s39", "s4", "s40", "s41", "s42",
			"s43", "s44", "s45", "s46", "s47", "s48", "s5", "s6", "s7", "s8",
			"s9", "scroll", "scroll1", "skillicon", "sp", "st0", "st1", "st2", "st4", "stand",
			"star", "stick", "super1", "talenticon", "talk0", "taskflag", "tasktile", "teach", "time", "title",
			"tmp", "ui_arrow2", "ui_back", "ui_bar1", "ui_name", "up", "wuqi", "wz", "yun1", "yun2",
			"zi", "zi1", "zi2", "zi3", "zi4", "zi5", "zi6", "zi7", "zi8", "zi9",
			"zj10", "zj11", "zj12", "zj13", "zj14", "zj15", "zj16", "zj17", "zj18", "zj19",
			"zj20", "zj21", "zj22", "zj23", "zj24", "zj25", "zj26", "zj27", "zj28", "zj29",
			"zj30", "zj31", "zj32", "zj33", "zj34", "zj35", "zj36", "zj37", "zj38", "zj39",
			"zj40", "zj41", "zj42", "zj43", "zj44", "zj45", "zj46", "zj47", "zj48", "zj49",
			"zj50", "zj51", "zj52", "zj53", "zk10", "zk11", "zk12", "zk13", "zk14", "zk15",
	};

	// ---------- render queue ----------

	private static final byte T_IMG = 0, T_RECT = 1, T_ARC = 2, T_LINE = 3, T_STR = 4,
			T_CSTR = 5, T_MASK = 6, T_OBJ = 7, T_RRECT = 8;

	/** Objects queued this frame; an object's id is its index here. */
	public static Vector<Object> arrayV = new Vector<Object>();
	/** Draw level of each object id. */
	public static int[] drawLevel = new int[1024];
	/** Queued object ids in queue order. */
	public static int[] drawObj = new int[1024];
	public static int max_obj;

	private static final Rect src = new Rect(), dst = new Rect();

	private static void add(Object o, int level) {
		int id = arrayV.size();
		arrayV.addElement(o);
		if (id >= drawLevel.length) {
			int[] t = new int[id * 2];
			System.arraycopy(drawLevel, 0, t, 0, drawLevel.length);
			drawLevel = t;
		}
		if (max_obj >= drawObj.length) {
			int[] t = new int[max_obj * 2];
			System.arraycopy(drawObj, 0, t, 0, drawObj.length);
			drawObj = t;
		}
		drawLevel[id] = level;
		drawObj[max_obj++] = id;
	}

	/** Whole image. */
	public static void addImage(int img, int x, int y, int anchor, int trans, int level) {
		add(new int[] { T_IMG, img, x, y, 0, 0, -1, -1, anchor, trans }, level);
	}

	/** Sub-rectangle clip = {sx, sy, w, h} (byte[] read unsigned, short[] or int[]). */
	public static void addImage(int img, int x, int y, Object clip, int anchor, int trans, int level) {
		addImage(img, x, y, atU(clip, 0), atU(clip, 1), atU(clip, 2), atU(clip, 3), anchor, trans, level);
	}

	public static void addImage(int img, int x, int y, int sx, int sy, int sw, int sh, int anchor, int trans, int level) {
		if (sw <= 0 || sh <= 0) {
			return;
		}
		add(new int[] { T_IMG, img, x, y, sx, sy, sw, sh, anchor, trans }, level);
	}

	public static void addString(byte kind, String s, int x, int y, int anchor, int color, int level, int textSize) {
		add(new Object[] { new int[] { T_STR, x, y, anchor, color, textSize, 0 }, s }, level);
	}

	/** Text with a 1-px outline. */
	public static void addColorString(byte kind, String s, int x, int y, int anchor, int outlineColor, int textColor, int level) {
		add(new Object[] { new int[] { T_CSTR, x, y, anchor, textColor, 18, outlineColor }, s }, level);
	}

	/** Text, left x and bottom y, clipped to (clipX, clipY, clipW, clipH). */
	public static void addObject(byte kind, String s, int x, int y, int clipX, int clipY, int clipW, int clipH, int textSize, int color, int level) {
		add(new Object[] { new int[] { T_OBJ, x, y, 36, color, textSize, clipX, clipY, clipW, clipH }, s }, level);
	}

	/** kind 1 rectangle, kind 0 outline; w, h are sizes. */
	public static void addRect(byte kind, int x, int y, int w, int h, boolean fill, int anchor, int color, int level) {
		add(new int[] { T_RECT, x, y, w, h, fill ? 1 : 0, color }, level);
	}

	/** kind 2 arc in the box (degrees, counter-clockwise), kind 0 round rectangle with arc sizes a1, a2. */
	public static void addARC(byte kind, int x, int y, int w, int h, int a1, int a2, boolean fill, int anchor, int color, int level) {
		add(new int[] { kind == 0 ? T_RRECT : T_ARC, x, y, w, h, fill ? 1 : 0, color, a1, a2 }, level);
	}

	public static void addLine(byte kind, int x1, int y1, int x2, int y2, int color, int level) {
		add(new int[] { T_LINE, x1, y1, x2, y2, 0, color }, level);
	}

	/** Filled translucent rectangle. */
	public static void addMASK(int x, int y, int w, int h, int argb, int level) {
		add(new int[] { T_MASK, x, y, w, h, 1, argb }, level);
	}

	/**
	 * Composite frame: frames[frame] holds 5 values per piece {clip, dx, dy, dxWhenMirrored, trans},
	 * clips[c] = {sx, sy, w, h}; byte[][] or short[][] each. Nothing is queued for null data.
	 */
	public static void drawFrame(int img, Object frames, Object clips, int x, int y, int frame, boolean flip, int level) {
		if (frames == null || clips == null) {
			return;
		}
		Object f = ((Object[]) frames)[frame];
		if (f == null) {
			return;
		}
		int n = f instanceof byte[] ? ((byte[]) f).length : ((short[]) f).length;
		for (int k = 0; k + 4 < n; k += 5) {
			Object clip = ((Object[]) clips)[atU(f, k)];
			int t = at(f, k + 4);
			addImage(img, x + at(f, flip ? k + 3 : k + 1), y + at(f, k + 2), clip, 20, flip ? t ^ 1 : t, level);
		}
	}

	private static int at(Object a, int i) {
		if (a instanceof byte[]) {
			return ((byte[]) a)[i];
		}
		if (a instanceof short[]) {
			return ((short[]) a)[i];
		}
		return ((int[]) a)[i];
	}

	private static int atU(Object a, int i) {
		return a instanceof byte[] ? ((byte[]) a)[i] & 0xff : at(a, i);
	}

	/** Digits of value, glyph d at (d*cellW, sy); align 1 = right edge at x, else left edge at x. */
	public static void drawnum(int value, int img, int sy, int x, int y, int cellW, int cellH, int gap, int align, int level) {
		String s = String.valueOf(Math.abs(value));
		if (align == 1) {
			x -= s.length() * (cellW + gap) - gap;
		}
		digits(s, img, sy, x, y, cellW, cellH, gap, level);
	}

	/** Digits of value, left edge at x. */
	public static void drawNumber(int value, int img, int sy, int x, int y, int cellW, int cellH, int gap, boolean b, int level) {
		digits(String.valueOf(Math.abs(value)), img, sy, x, y, cellW, cellH, gap, level);
	}

	/** "cur/max" from a strip of 11 glyphs (0..9 and '/'), left edge at x. */
	public static void drawPerNum(int cur, int max, int img, int x, int y, int p6, int level) {
		Bitmap b = getImage(img);
		digits(Math.abs(cur) + "/" + Math.abs(max), img, 0, x, y, b.getWidth() / 11, b.getHeight(), 0, level);
	}

	private static void digits(String s, int img, int sy, int x, int y, int cellW, int cellH, int gap, int level) {
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			int d = ch == '/' ? 10 : ch - '0';
			addImage(img, x + i * (cellW + gap), y, d * cellW, sy, cellW, cellH, 20, 0, level);
		}
	}

	/** Paints queued object id, in screen coordinates (world minus the map camera). */
	public static void drawMe(Canvas c, Paint p, int id) {
		Object o = arrayV.elementAt(id);
		int ox = GameMap.setOffX, oy = GameMap.setOffY;
		if (o instanceof Object[]) {
			int[] d = (int[]) ((Object[]) o)[0];
			String s = (String) ((Object[]) o)[1];
			if (d[0] == T_OBJ) {
				c.save();
				c.clipRect(d[6] - ox, d[7] - oy, d[6] - ox + d[8], d[7] - oy + d[9]);
				drawText(c, p, s, d[1] - ox, d[2] - oy, d[3], d[5], d[4]);
				c.restore();
			} else {
				if (d[0] == T_CSTR) {
					for (int i = 0; i < 9; i++) {
						if (i != 4) {
							drawText(c, p, s, d[1] - ox + i % 3 - 1, d[2] - oy + i / 3 - 1, d[3], d[5], d[6]);
						}
					}
				}
				drawText(c, p, s, d[1] - ox, d[2] - oy, d[3], d[5], d[4]);
			}
			p.setTextAlign(Paint.Align.LEFT);
			return;
		}
		int[] d = (int[]) o;
		if (d[0] == T_IMG) {
			drawRegion(c, getImage(d[1]), d[4], d[5], d[6], d[7], d[2] - ox, d[3] - oy, d[8], d[9]);
			return;
		}
		int x = d[1] - ox, y = d[2] - oy;
		// Callers give RGB; only the mask carries its own alpha.
		p.setColor(d[0] == T_MASK ? d[6] : 0xFF000000 | d[6]);
		p.setStyle(d[5] != 0 ? Paint.Style.FILL : Paint.Style.STROKE);
		switch (d[0]) {
		case T_RECT:
		case T_MASK:
			c.drawRect(x, y, x + d[3], y + d[4], p);
			break;
		case T_ARC:
			c.drawArc(new RectF(x, y, x + d[3], y + d[4]), -d[7], -d[8], d[5] != 0, p);
			break;
		case T_RRECT:
			c.drawRoundRect(new RectF(x, y, x + d[3], y + d[4]), d[7] / 2f, d[8] / 2f, p);
			break;
		case T_LINE:
			c.drawLine(x, y, d[3] - ox, d[4] - oy, p);
			break;
		}
		p.setStyle(Paint.Style.FILL);
	}

	/**
	 * Text anchors: 1 and 24 right, 17 and 33 centre, others left; 36 has its bottom at y, others
	 * their top.
	 */
	private static void drawText(Canvas c, Paint p, String s, int x, int y, int anchor, int size, int color) {
		p.setColor(0xFF000000 | color);
		p.setStyle(Paint.Style.FILL);
		p.setTextSize(size);
		p.setTextAlign(anchor == 1 || anchor == 24 ? Paint.Align.RIGHT
				: anchor == 17 || anchor == 33 ? Paint.Align.CENTER : Paint.Align.LEFT);
		Paint.FontMetrics fm = p.getFontMetrics();
		c.drawText(s, x, anchor == 36 ? y - fm.descent : y - fm.ascent, p);
	}

	/**
	 * Draws (sx, sy, w, h) of b (w < 0: whole image) at (x, y). Anchors: 4 centre, 8 and 24 right
	 * edge at x, 36 bottom at y, others top-left. trans: bit 0 mirror, bit 1 flip, inside the
	 * destination rectangle.
	 */
	private static void drawRegion(Canvas c, Bitmap b, int sx, int sy, int w, int h, int x, int y, int anchor, int trans) {
		if (w < 0) {
			w = b.getWidth();
			h = b.getHeight();
		}
		switch (anchor) {
		case 4:
			x -= w / 2;
			y -= h / 2;
			break;
		case 8:
		case 24:
			x -= w;
			break;
		case 36:
			y -= h;
			break;
		}
		int x0 = Math.max(sx, 0), y0 = Math.max(sy, 0);
		int x1 = Math.min(sx + w, b.getWidth()), y1 = Math.min(sy + h, b.getHeight());
		if (x1 <= x0 || y1 <= y0) {
			return;
		}
		if ((trans & 3) != 0) {
			c.save();
			c.scale((trans & 1) != 0 ? -1 : 1, (trans & 2) != 0 ? -1 : 1, x + w / 2f, y + h / 2f);
		}
		src.set(x0, y0, x1, y1);
		dst.set(x + x0 - sx, y + y0 - sy, x + x1 - sx, y + y1 - sy);
		c.drawBitmap(b, src, dst, null);
		if ((trans & 3) != 0) {
			c.restore();
		}
	}

	/** Immediate draw (no queue, no camera offset), used for the map buffer. */
	public static void drawClipImage(Canvas c, int img, int x, int y, int sx, int sy, int w, int h, int anchor, int trans) {
		drawRegion(c, getImage(img), sx, sy, w, h, x, y, anchor, trans);
	}

	// ---------- images ----------

	/** Loaded bitmaps by id; id = slot * 400 + n. */
	private static Hashtable<Integer, Bitmap> images = new Hashtable<Integer, Bitmap>();
	/** Names registered by createImage, by id. */
	private static Hashtable<Integer, String> groupNames = new Hashtable<Integer, String>();

	/** Image id: 0..399 FILESNAME, slot * 400 + n the createImage names. Never null. */
	public static Bitmap getImage(int id) {
		Bitmap b = images.get(id);
		if (b == null) {
			String name = id >= 0 && id < 400 ? FILESNAME[id] : groupNames.get(id);
			int rid = name == null ? 0 : MyGameCanvas.res.getIdentifier(name, "drawable", "com.alnebex.jlqy");
			if (rid != 0) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inScaled = false;
				b = BitmapFactory.decodeResource(MyGameCanvas.res, rid, opts);
			}
			if (b == null) {
				System.out.println("image missing: " + id + " " + name);
				b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			}
			images.put(id, b);
		}
		return b;
	}

	/** Registers names[k] as image id slot * 400 + k (map tiles). */
	public static void createImage(String[] names, int slot) {
		for (Iterator<Integer> it = groupNames.keySet().iterator(); it.hasNext();) {
			int id = it.next();
			if (id / 400 == slot) {
				it.remove();
				images.remove(id);
			}
		}
		for (int k = 0; k < names.length; k++) {
			groupNames.put(slot * 400 + k, names[k]);
		}
	}

	/** Frees the loaded images of slot 0 except the ids in keep. */
	public static void removeAllSinleImage(int[] keep) {
		for (Iterator<Integer> it = images.keySet().iterator(); it.hasNext();) {
			int id = it.next();
			if (id < 400 && !contains(keep, id)) {
				it.remove();
			}
		}
	}

	/** Frees the loaded images of the slots >= 1 except the slots in keep; their names stay registered. */
	public static void removeAllGroupImage(int[] keep) {
		for (Iterator<Integer> it = images.keySet().iterator(); it.hasNext();) {
			int id = it.next();
			if (id >= 400 && !contains(keep, id / 400)) {
				it.remove();
			}
		}
	}

	private static boolean contains(int[] a, int v) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] == v) {
				return true;
			}
		}
		return false;
	}

	/** Flips are drawn through the canvas matrix, so there is no flipped-image cache to free. */
	public static void freeTranImage() {
	}

	// ---------- data packages ----------
	// Container: short count; count x { short nameLen; nameLen bytes UTF-8 name; int dataLen; data }.

	private static Hashtable<String, byte[]> datBuff = new Hashtable<String, byte[]>();

	/**
	 * Reads package pkg from assets. With all != null every entry goes into all and null is
	 * returned; otherwise the entry called name is returned, or null.
	 */
	private static byte[] readPackage(String pkg, String name, Hashtable<String, byte[]> all) throws IOException {
		DataInputStream dis = new DataInputStream(MyGameCanvas.res.getAssets().open(pkg));
		try {
			int count = dis.readShort();
			for (int i = 0; i < count; i++) {
				byte[] n = new byte[dis.readShort()];
				dis.readFully(n);
				byte[] data = new byte[dis.readInt()];
				dis.readFully(data);
				String key = new String(n, "UTF-8");
				if (all != null) {
					all.put(key, data);
				} else if (key.equals(name)) {
					return data;
				}
			}
		} finally {
			dis.close();
		}
		return null;
	}

	/** Keeps every entry of pkg in memory for getGameDat. */
	public static void getBuffDat(String pkg) throws IOException {
		readPackage(pkg, null, datBuff);
	}

	/** Entry of the buffered package, or null. */
	public static byte[] getGameDat(String name) {
		return datBuff.get(name);
	}

	public static void removeDatBuff(String name) {
		datBuff.remove(name);
	}

	/** Entry name of package pkg, or null. */
	public static byte[] getDat(String pkg, String name) throws IOException {
		return readPackage(pkg, name, null);
	}

	public static byte[] getDatScript(String pkg, String name) throws IOException {
		return readPackage(pkg, name, null);
	}

	/** Decoration table of a map from mapEx.dat, or null. */
	public static byte[] getMapDataEX(String name) {
		try {
			return readPackage("mapEx.dat", name, null);
		} catch (IOException e) {
			return null;
		}
	}

	// ---------- helpers ----------

	/** True with probability p percent. */
	public static boolean percent(int p) {
		return GameEngine.nextInt(99) < p;
	}

	/** Number of decimal digits; 0 has one. */
	public static int getSeat(int n) {
		int s = 1;
		while ((n /= 10) != 0) {
			s++;
		}
		return s;
	}

	public static int bToi(byte b) {
		return b & 0xff;
	}

	public static int sineTimes256(int degrees) {
		return (int) Math.round(Math.sin(Math.toRadians(degrees)) * 256);
	}

	/** Bit bit of prop. */
	public static boolean getProperties(short prop, byte bit) {
		return ((prop >> bit) & 1) != 0;
	}

	/** Rectangles overlap, edges included. */
	public static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 <= x2 + w2 && x2 <= x1 + w1 && y1 <= y2 + h2 && y2 <= y1 + h1;
	}

	/** Rectangles overlap, edges excluded. */
	public static boolean hit1(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	public static boolean hit2(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return hit1(x1, y1, w1, h1, x2, y2, w2, h2);
	}

	// Effect tables of types 31-33 (image e31), 36 and 37; rows as in the package's _c, _f and _m entries.
	public static short[][] effectClip_31 = { { 0, 0, 128, 128 }, { 128, 0, 128, 128 }, { 0, 128, 128, 128 }, { 128, 128, 128, 128 } };
	public static short[][] effectFrame_31 = { { 0, 0, 0, 0, 0 }, { 1, 0, 0, 0, 0 }, { 2, 0, 0, 0, 0 }, { 3, 0, 0, 0, 0 } };
	public static short[][] effectMotion_31 = { { 0, 0, 2, 64, 64, 128, 0 }, { 1, 0, 2, 64, 64, 128, 0 }, { 2, 0, 2, 64, 64, 128, 0 }, { 3, 0, 2, 64, 64, 128, 0 },
			{ 0, 0, 2, 64, 64, 128, 0 }, { 1, 0, 2, 64, 64, 128, 0 }, { 2, 0, 2, 64, 64, 128, 0 }, { 3, 0, 2, 64, 64, 128, 0 } };
	public static short[][] effectMotion_32 = { { 0, 0, 3, 64, 64, 64, 0 }, { 1, 0, 3, 64, 64, 64, 0 }, { 2, 0, 3, 64, 64, 64, 0 }, { 3, 0, 3, 64, 64, 64, 0 } };
	public static short[][] effectMotion_33 = { { 3, 0, 2, 64, 64, 128, 0 }, { 2, 0, 2, 64, 64, 128, 0 }, { 1, 0, 2, 64, 64, 128, 0 }, { 0, 0, 2, 64, 64, 128, 0 },
			{ 3, 0, 2, 64, 64, 128, 0 }, { 2, 0, 2, 64, 64, 128, 0 }, { 1, 0, 2, 64, 64, 128, 0 }, { 0, 0, 2, 64, 64, 128, 0 } };
	public static short[][] effectMotion_36 = { { 0, 0, 3, 32, 32, 32, 0 }, { 1, 0, 3, 32, 32, 32, 0 }, { 2, 0, 3, 32, 32, 32, 0 }, { 3, 0, 3, 32, 32, 32, 0 } };
	public static short[][] effectFrame_36 = { { 0, 0, 0, 0, 0 }, { 1, 0, 0, 0, 0 }, { 2, 0, 0, 0, 0 }, { 3, 0, 0, 0, 0 } };
	public static short[][] effectClip_37 = { { 0, 0, 64, 64 }, { 64, 0, 64, 64 }, { 128, 0, 64, 64 }, { 192, 0, 64, 64 } };
	public static short[][] effectMotion_37 = { { 0, 0, 2, 32, 32, 32, 0 }, { 1, 0, 2, 32, 32, 32, 0 }, { 2, 0, 2, 32, 32, 32, 0 }, { 3, 0, 2, 32, 32, 32, 0 },
			{ 2, 0, 2, 32, 32, 32, 0 }, { 1, 0, 2, 32, 32, 32, 0 } };
}
