import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The menu and page texts, read from /menu.txt and /pages.txt, their drawing and scrolling, and the
 * keys of the splash, the menu and the text pages.
 */
public final class ResourceTexts {
	/** The menu entry shown, of count entries. */
	public static int index = 0;
	public static int count = 0;
	public static String[] titles = null;
	public static String[] left = null;
	public static String[] right = null;
	private static String[] bodies = null;
	/** Menu entry 10's body is a list: markedRows[10] is its marked row, scrollTop its first row drawn. */
	public static int[] markedRows = null;
	public static int scrollTop = 0;
	/** The card value of each row of that list. */
	public static String[] numbers = {"7", "8", "9", "16", "17", "18", "25", "26", "27", "34", "35", "36"};
	/** The page shown, of total pages. */
	public static int textIndex = 0;
	public static int total = 0;
	public static String[] prompts = null;
	public static String[] hintLeft = null;
	public static String[] hintMid = null;
	public static String[] hintRight = null;
	public static String[] texts = null;
	/** The first line drawn, the lines that fit and the last line of the text drawn last. */
	public static int scrollOffset = 0;
	public static int scrollStep = 1;
	public static int scrollMax = 0;
	/** table * 1000 + entry of the text drawn last: another text starts at its top. */
	private static int shown = -1;

	/**
	 * Reads the menu (a line an entry: title|left|right|body) and the pages (a line a page:
	 * number|prompt|hintLeft|hintMid|hintRight|body); "\n" in a field is a line break.
	 */
	public static void init(int menuEntry, int page) {
		Vector menu = lines("menu.txt");
		count = menu.size();
		titles = new String[count];
		left = new String[count];
		right = new String[count];
		bodies = new String[count];
		markedRows = new int[count];
		for (int i = 0; i < count; ++i) {
			String[] entry = fields((String) menu.elementAt(i), 4);
			titles[i] = entry[0];
			left[i] = entry[1];
			right[i] = entry[2];
			bodies[i] = entry[3];
		}

		Vector pages = lines("pages.txt");
		total = 0;
		for (int i = 0; i < pages.size(); ++i) {
			String[] fields = fields((String) pages.elementAt(i), 6);
			pages.setElementAt(fields, i);
			total = Math.max(total, Integer.parseInt(fields[0]) + 1);
		}
		prompts = new String[total];
		hintLeft = new String[total];
		hintMid = new String[total];
		hintRight = new String[total];
		texts = new String[total];
		for (int i = 0; i < total; ++i) {
			prompts[i] = hintLeft[i] = hintMid[i] = hintRight[i] = texts[i] = "";
		}
		for (int i = 0; i < pages.size(); ++i) {
			String[] fields = (String[]) pages.elementAt(i);
			int number = Integer.parseInt(fields[0]);
			prompts[number] = fields[1];
			hintLeft[number] = fields[2];
			hintMid[number] = fields[3];
			hintRight[number] = fields[4];
			texts[number] = fields[5];
		}
		index = menuEntry;
		textIndex = page;
		advance(index);
	}

	/**
	 * Draws entry of table 1 (menu bodies) or 0 (page bodies), wrapped at width and at line breaks,
	 * the lines that fit in height from line scrollOffset; align 1 centres them. Menu entry 10's list
	 * is drawn from row scrollTop with row markedRows[10] framed.
	 */
	public static void drawText(Graphics g, int table, int entry, Font font, int x, int y, int width, int height, int align) {
		if (table * 1000 + entry != shown) {
			shown = table * 1000 + entry;
			scrollOffset = 0;
		}
		boolean list = table == 1 && entry == 10;
		Vector lines = wrap(table == 1 ? bodies[entry] : texts[entry], font, width);
		int first = list ? scrollTop : scrollOffset;
		scrollStep = Math.max(1, height / font.getHeight());
		scrollMax = lines.size() - 1;
		for (int i = first; i < lines.size() && i < first + scrollStep; ++i) {
			String line = (String) lines.elementAt(i);
			int lineX = align == 1 ? x + (width - font.stringWidth(line)) / 2 : x;
			int lineY = y + (i - first) * font.getHeight();
			g.drawString(line, lineX, lineY, Graphics.TOP | Graphics.LEFT);
			if (list && i == markedRows[10]) {
				g.drawRect(lineX - 2, lineY, width, font.getHeight());
			}
		}
	}

	/** The menu entry changed: its text and list start at the top again. */
	public static void advance(int entry) {
		scrollOffset = 0;
		scrollTop = 0;
		markedRows[entry] = 0;
	}

	/** Keys of the splash and the menu (table 1) and of a text page (table 0). */
	public static void handleKey(int key, int table) {
		if (table == 1 && GameCanvas.screenState == 2) {
			GameCanvas.screenState = key == -7 ? 0 : 3;
		} else if (key == -1 && scrollOffset > 0) {
			scrollOffset -= scrollStep;
		} else if (key == -2 && scrollOffset + scrollStep <= scrollMax) {
			scrollOffset += scrollStep;
		} else if (key == -7) {
			GameCanvas.screenState = table == 1 ? 0 : 3;
		} else if (table == 0) {
			if (key == -5 && prompts[textIndex].equals("активация")) {
				NetworkLinks.accessRecordStore(NetworkLinks.inputText, "Write");
				GameCanvas.screenState = 3;
			}
		} else if (key == -3 || key == -4) {
			index = (index + (key == -3 ? count - 1 : 1)) % count;
			advance(index);
		} else if (key == -5 || key == -6) {
			switch (index) {
				case 2 : // help
					openPage(1);
					break;
				case 3 :
					NetworkLinks.inputText = "";
					openPage(2);
					break;
				case 4 :
					request('C');
					break;
				case 5 :
					request('A');
					break;
				case 6 :
				case 7 :
				case 8 :
				case 9 :
					openSpread(index - 6);
					break;
				case 10 :
					openSpread(6);
					break;
				case 11 :
				case 12 :
					openSpread(index - 7);
					break;
				case 13 : // the deck view lays the cards out first
					DeckManager.counter = 1;
					DeckManager.animating = false;
					GameCanvas.screenState = 5;
					break;
				case 14 :
					request('O');
					break;
				case 15 :
					request('V');
			}
		}
	}

	private static void openPage(int page) {
		textIndex = page;
		GameCanvas.screenState = 4;
	}

	private static void openSpread(int spread) {
		GameCanvas.subState = spread;
		GameCanvas.counter = 0;
		DeckManager.animating = false;
		advance(index);
		GameCanvas.screenState = 6;
	}

	private static void request(char letter) {
		NetworkLinks.mode = letter;
		NetworkLinks.code = NetworkLinks.inputText;
		NetworkLinks.option = letter;
		new Thread(new LinkOpener()).start();
	}

	/** The lines of text as they fit in width: words go to the next line, as does each '\n'. */
	private static Vector wrap(String text, Font font, int width) {
		Vector lines = new Vector();
		for (int start = 0; start < text.length();) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String line = "";
			for (int word = start; word < end;) {
				int space = text.indexOf(' ', word);
				if (space < 0 || space > end) {
					space = end;
				}
				String next = line.length() == 0 ? text.substring(word, space) : line + " " + text.substring(word, space);
				if (line.length() > 0 && font.stringWidth(next) > width) {
					lines.addElement(line);
					line = text.substring(word, space);
				} else {
					line = next;
				}
				word = space + 1;
			}
			lines.addElement(line);
			start = end + 1;
		}
		return lines;
	}

	/** The lines of the resource /file, up to its first empty line. */
	private static Vector lines(String file) {
		Vector lines = new Vector();
		String line;
		while ((line = DeckManager.readResourceLine(file, lines.size() + 1)).length() > 0) {
			lines.addElement(line);
		}
		return lines;
	}

	/** The first n fields of a line split at '|', the last one taking the rest. */
	private static String[] fields(String line, int n) {
		String[] fields = new String[n];
		for (int i = 0; i < n; ++i) {
			int end = i < n - 1 ? line.indexOf('|') : line.length();
			StringBuffer field = new StringBuffer();
			for (int j = 0; j < end; ++j) {
				if (line.charAt(j) == '\\' && j + 1 < end && line.charAt(j + 1) == 'n') {
					field.append('\n');
					++j;
				} else {
					field.append(line.charAt(j));
				}
			}
			fields[i] = field.toString();
			line = line.substring(Math.min(end + 1, line.length()));
		}
		return fields;
	}
}
