/*
 * Each reading is checked in ResourceTexts.texts[26] against lines of the numbered resources,
 * picked by card values taken from a copy of DeckManager.deckOrder made once dealing starts. The
 * tests driven directly start from Emulator.screen, which leaves the program loaded but stopped,
 * and set GameCanvas.counter to 0 so the spread starts at its first step. Reflection reads the
 * private pick fields of the screen classes.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

/**
 * One test a spread, from its first step to its reading. Spreads 0 and 1 run in the program; the
 * others are locked in demo mode, so their screen classes are driven directly.
 */
public class SpreadsTest {
	/**
	 * A card value of 1 to 36 selects that line of the resource, as readResourceLine counts lines
	 * from 1.
	 */
	private static String line(String file, int card) {
		return DeckManager.readResourceLine(file, card);
	}

	@Test
	public void oneCardReadsThe07LineOfThePickedCard() throws Exception {
		Emulator.menu();
		Emulator.entry(6);
		Emulator.press(-5);
		assertEquals(0, GameCanvas.subState);
		// A digit key sets the cut and moves the spread to step 2; the keys that follow choose a
		// card and reveal it.
		Emulator.press('4');
		assertEquals(4, DeckManager.seed);
		assertEquals(2, GameCanvas.counter);
		Emulator.press(-4, -4, -3, -5);
		assertEquals(3, GameCanvas.counter);
		// selectedIndex is a position in deckOrder, so its card value selects the line of 07.res.
		Field picked = DigitWheelScreen.class.getDeclaredField("selectedIndex");
		picked.setAccessible(true);
		assertEquals(line("07.res", DeckManager.deckOrder[picked.getInt(null)]), ResourceTexts.texts[26]);
		Emulator.press(-5);
		assertEquals(3, GameCanvas.screenState);
	}

	@Test
	public void nineCardsDealRevealAndReadThreeRows() {
		Emulator.menu();
		Emulator.entry(7);
		// After '2' the spread deals by itself, so the deck is copied right away and the test
		// waits for step 3.
		Emulator.press(-5, '2');
		assertEquals(1, GameCanvas.counter);
		int[] deck = DeckManager.deckOrder.clone();
		Emulator.waitFor(() -> GameCanvas.counter == 3);
		// The first row reads its first card from 08.res and the others from 10.res; the third
		// row, which ends the text, uses 08.res then 09.res twice.
		assertTrue(ResourceTexts.texts[26].contains(":\n" + line("08.res", deck[0]) + " " + line("10.res", deck[1]) + " " + line("10.res", deck[2]) + "\n"));
		assertTrue(ResourceTexts.texts[26].endsWith(":\n" + line("08.res", deck[6]) + " " + line("09.res", deck[7]) + " " + line("09.res", deck[8]) + "\n"));
		Emulator.press(-5);
		assertEquals(4, GameCanvas.counter);
		Emulator.press(-4);
		assertEquals(3, GameCanvas.counter);
		Emulator.press(-7);
		assertEquals(3, GameCanvas.screenState);
	}

	@Test
	public void sixCardsArePickedOneByOneAndReadFrom06() {
		Graphics g = Emulator.screen();
		// Emulator.screen stopped the program, so counter is reset here to start the spread from
		// its first step.
		GameCanvas.counter = 0;
		CardPickScreen.paint(g);
		CardPickScreen.handleKey(-5);
		CardPickScreen.paint(g);
		assertEquals(2, GameCanvas.counter);
		int[] deck = DeckManager.deckOrder.clone();
		for (int i = 0; i < 6; i++) {
			// Each of the six picks shows its own prompt page, 70 to 75.
			assertEquals(70 + i, ResourceTexts.textIndex);
			CardPickScreen.paint(g);
			CardPickScreen.handleKey(-5);
		}
		assertEquals(3, GameCanvas.counter);
		assertTrue(ResourceTexts.texts[26].startsWith("В голове:\n" + line("06.res", deck[0]) + "\n"));
		assertTrue(ResourceTexts.texts[26].endsWith("В жизни:\n" + line("06.res", deck[5])));
		CardPickScreen.paint(g);
		CardPickScreen.handleKey(-5);
		assertEquals(3, GameCanvas.screenState);
	}

	@Test
	public void sixCardsNeverTakeOnePickedCardTwice() throws Exception {
		Graphics g = Emulator.screen();
		GameCanvas.counter = 0;
		CardPickScreen.paint(g);
		CardPickScreen.handleKey(-5);
		CardPickScreen.paint(g);
		int[] deck = DeckManager.deckOrder.clone();
		// Left from card 1 onto picked card 0; a pick beside a picked card; left onto 1 and 0,
		// picked in the third and first slots.
		for (int key : new int[] {-5, -3, -5, -5, -3, -5, -5, -5}) {
			CardPickScreen.handleKey(key);
			CardPickScreen.paint(g);
		}
		Field picks = CardPickScreen.class.getDeclaredField("picks");
		picks.setAccessible(true);
		// Each pick takes the next card not yet picked in the direction moved, so deck[0], deck[1]
		// and deck[34] are never taken twice.
		assertArrayEquals(new int[] {deck[0], deck[35], deck[1], deck[34], deck[2], deck[3]}, (int[]) picks.get(null));
	}

	/** Deals the wish spread from deck (as if the shuffle had left it so) to its answer. */
	private static void wish(Graphics g, int[] deck) {
		GameCanvas.screenState = 6;
		GameCanvas.counter = 0;
		FortuneScreen2.paint(g);
		FortuneScreen2.handleKey(-5);
		// deckOrder is replaced after the first key, so the chosen deck, not the shuffle, is
		// dealt; the loop also stops when the spread leaves state 6, which a spread without an
		// answer does.
		DeckManager.deckOrder = deck;
		Emulator.paintWhile(() -> FortuneScreen2.paint(g), () -> GameCanvas.counter < 4 && GameCanvas.screenState == 6);
	}

	@Test
	public void theWishPicksTheCardsLyingAtTheirOwnPlacesAndWeighsTheRedOnes() {
		Graphics g = Emulator.screen();
		// In deck 1 to 36 each card lies at position value - 1, its own place.
		int[] deck = new int[36];
		for (int i = 0; i < 36; i++) {
			deck[i] = i + 1;
		}
		wish(g, deck);
		assertEquals(4, GameCanvas.counter);
		assertTrue(ResourceTexts.texts[26].startsWith("Ваше желание имеет шанс исполниться в соотношении 1/99 как да/нет.\n"
				+ "Проще говоря... Скорее НЕТ, чем да.\n\nПри этом...\n" + line("05.res", 1) + "\n"));
		assertTrue(ResourceTexts.texts[26].contains(line("05.res", 5)));
		FortuneScreen2.handleKey(-5);
		assertEquals(3, GameCanvas.screenState);
	}

	@Test
	public void theWishHasNoAnswerWithoutSuchCardsOrWithCard24() {
		Graphics g = Emulator.screen();
		int[] deck = new int[36];
		for (int i = 0; i < 36; i++) {
			// Position i holds (i + 1) % 36 + 1: i = 0 holds 2 and i = 35 holds 1, so no card lies
			// at its own place and the spread goes to page 38.
			deck[i] = (i + 1) % 36 + 1;
		}
		wish(g, deck.clone());
		assertEquals(4, GameCanvas.screenState);
		assertEquals(38, ResourceTexts.textIndex);

		// Now card 24 lies at index 23, its own place, and still there is no answer and texts[26]
		// stays empty.
		deck[22] = 25;
		deck[23] = 24;
		wish(g, deck);
		assertEquals(4, GameCanvas.screenState);
		assertEquals(38, ResourceTexts.textIndex);
		assertEquals("", ResourceTexts.texts[26]);
	}

	@Test
	public void theCrossReadsItsFiveCards() {
		Graphics g = Emulator.screen();
		GameCanvas.counter = 0;
		ForecastScreen.paint(g);
		ForecastScreen.handleKey(-5);
		int[] deck = DeckManager.deckOrder.clone();
		// Dealing runs on each paint until step 3; the reading starts with the past from deck[4]
		// and the present from deck[0], and ends with the interference from deck[2].
		Emulator.paintWhile(() -> ForecastScreen.paint(g), () -> GameCanvas.counter < 3);
		assertTrue(ResourceTexts.texts[26].startsWith("В прошлом:\n" + line("10.res", deck[4]) + "\n\nВ настоящем:\n" + line("08.res", deck[0])));
		assertTrue(ResourceTexts.texts[26].endsWith("Помехи:\n" + line("08.res", deck[2])));
		ForecastScreen.handleKey(-5);
		assertEquals(4, GameCanvas.counter);
		ForecastScreen.handleKey(-4);
		assertEquals(3, GameCanvas.counter);
		ForecastScreen.handleKey(-7);
		assertEquals(3, GameCanvas.screenState);
	}

	@Test
	public void tenCardsAreThreeTriplesAndOneMore() {
		Graphics g = Emulator.screen();
		GameCanvas.counter = 0;
		FortuneScreen.paint(g);
		FortuneScreen.handleKey(-5);
		FortuneScreen.paint(g);
		FortuneScreen.paint(g);
		int[] deck = DeckManager.deckOrder.clone();
		// Each triple shows prompt page 65 to 67 before its key; page 68 is the single card's,
		// which is taken from the live deckOrder at position 13.
		for (int triple = 0; triple < 3; triple++) {
			assertEquals(65 + triple, ResourceTexts.textIndex);
			FortuneScreen.handleKey(-5);
			FortuneScreen.paint(g);
		}
		assertEquals(68, ResourceTexts.textIndex);
		int single = DeckManager.deckOrder[13];
		FortuneScreen.handleKey(-5);
		Emulator.paintWhile(() -> FortuneScreen.paint(g), () -> GameCanvas.counter < 7);
		assertTrue(ResourceTexts.texts[26].contains("\nВ прошлом:\n" + line("01.res", deck[0])));
		assertTrue(ResourceTexts.texts[26].endsWith("Впереди:\n" + line("04.res", single) + "\n"));
		FortuneScreen.handleKey(-5);
		assertEquals(8, GameCanvas.counter);
		FortuneScreen.handleKey(-4);
		assertEquals(7, GameCanvas.counter);
		FortuneScreen.handleKey(-7);
		assertEquals(3, GameCanvas.screenState);
	}

	@Test
	public void thePersonSpreadDealsSixGroupsAfterThePickedCardAndHasAHelpPage() {
		Graphics g = Emulator.screen();
		// Sets menu entry 10 as openSpread would, with its list back at the top, before
		// GameRenderer's keys are sent.
		ResourceTexts.index = 10;
		ResourceTexts.advance(10);
		GameCanvas.counter = 0;
		GameRenderer.paint(g);
		GameRenderer.handleKey(-2);
		GameRenderer.handleKey(-2);
		GameRenderer.handleKey(-5);
		assertEquals(1, GameCanvas.counter);
		GameRenderer.paint(g);
		GameRenderer.handleKey('5');
		int[] deck = DeckManager.deckOrder.clone();
		Emulator.paintWhile(() -> GameRenderer.paint(g), () -> GameCanvas.counter < 4);
		// king is the position of card 9; the groups are dealt after it, wrapping past the end of
		// the deck with % 36.
		int king = 0;
		while (deck[king] != 9) {
			king++;
		}
		assertTrue(ResourceTexts.texts[26].startsWith("В настоящем:\n" + line("08.res", deck[(king + 1) % 36]) + " "
				+ line("09.res", deck[(king + 7) % 36]) + " " + line("09.res", deck[(king + 13) % 36]) + "\n"));
		GameRenderer.handleKey(-5);
		assertEquals(5, GameCanvas.counter);
		GameRenderer.handleKey(-4);
		assertEquals(4, GameCanvas.counter);
		GameRenderer.handleKey(-7);
		assertEquals(3, GameCanvas.screenState);
		// Leaving this spread returns to menu entry 3 rather than to entry 10.
		assertEquals(3, ResourceTexts.index);

		ResourceTexts.index = 10;
		GameCanvas.counter = 0;
		// -6 at step 0 opens help page 46 instead of starting the spread.
		GameRenderer.handleKey(-6);
		assertEquals(4, GameCanvas.screenState);
		assertEquals(46, ResourceTexts.textIndex);
	}
}
