import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The deck of 36 cards (values 1..36, 0 is the back), its layout and its animation.
 */
public final class DeckManager {
	public static Image cardSheet = null;
	public static int[] deckOrder = null;
	public static int[] currentX = null;
	public static int[] currentY = null;
	public static int[] targetX = null;
	public static int[] targetY = null;
	/** True while drawCards still has cards to move. */
	public static boolean animating = false;
	/** Deck view: 1 lays the cards out, 0 shows them still. */
	public static int counter = 0;
	/** Where the deck is cut, 0..9. */
	public static int seed = 0;
	/** An x and a y char per card; each char's code is a pixel coordinate. */
	public static String layoutCoords = "";
	static Random random = new Random();

	/** Six rows of six cards between the title line and the soft-key line. */
	public static void buildLayout() {
		int top = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL).getHeight();
		int bottom = GameCanvas.screenHeight - 2 - Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight() - 43;
		StringBuffer coords = new StringBuffer();
		for (int i = 0; i < 36; ++i) {
			coords.append((char) (2 + i % 6 * (GameCanvas.screenWidth - 33) / 5));
			coords.append((char) (top + i / 6 * (bottom - top) / 5));
		}
		layoutCoords = coords.toString();
	}

	public static void loadDeck() {
		deckOrder = new int[36];
		currentX = new int[36];
		currentY = new int[36];
		targetX = new int[36];
		targetY = new int[36];
		initDefaultDeck();
	}

	public static void initDefaultDeck() {
		for (int i = 0; i < 36; ++i) {
			deckOrder[i] = i + 1;
		}
	}

	/** Shuffles at random, then cuts: the first 1 + seed * 34 / 9 cards go under the rest. */
	public static void shuffleDeck() {
		for (int i = 35; i > 0; --i) {
			int j = random.nextInt(i + 1);
			int card = deckOrder[i];
			deckOrder[i] = deckOrder[j];
			deckOrder[j] = card;
		}
		int cut = 1 + seed * 34 / 9;
		int[] order = new int[36];
		for (int i = 0; i < 36; ++i) {
			order[i] = deckOrder[(i + cut) % 36];
		}
		deckOrder = order;
	}

	/**
	 * One frame: every card moves a quarter of the way (at least a pixel) toward its target and is
	 * drawn, face up when faces is true. animating goes false once all cards are there.
	 */
	public static void drawCards(Graphics g, boolean faces) {
		animating = false;
		for (int i = 0; i < 36; ++i) {
			currentX[i] = step(currentX[i], targetX[i]);
			currentY[i] = step(currentY[i], targetY[i]);
			if (currentX[i] != targetX[i] || currentY[i] != targetY[i]) {
				animating = true;
			}
			int card = faces ? deckOrder[i] : 0;
			g.drawRegion(cardSheet, card % 10 * 28, card / 10 * 42, 29, 43, 0, currentX[i], currentY[i], 20);
		}
	}

	/** Line card (the first line is card 1) of the UTF-8 resource /file, "" when there is none. */
	public static String readResourceLine(String file, int card) {
		StringBuffer line = new StringBuffer();
		try {
			InputStreamReader in = new InputStreamReader(DeckManager.class.getResourceAsStream("/" + file), "UTF-8");
			int number = 1;
			for (int c = in.read(); c != -1 && number <= card; c = in.read()) {
				if (c == '\n') {
					++number;
				} else if (number == card && c != '\r') {
					line.append((char) c);
				}
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return line.toString();
	}

	private static int step(int from, int to) {
		int move = (to - from) / 4;
		if (move == 0) {
			move = to > from ? 1 : to < from ? -1 : 0;
		}
		return from + move;
	}
}
