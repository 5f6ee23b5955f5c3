/*
 * Runs the whole program in Emulator and checks the screens it passes through by reading
 * GameCanvas.screenState and the fields the screens set. The states these tests see are 1 while
 * the intro plays, 2 for the splash, 3 for the menu, 5 for the deck view, 6 for a spread and 7 for
 * the waiting screen. Keys are delivered straight to the current canvas, so each assertion after
 * press sees that key's effect.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameCanvasTest {
	/**
	 * platformRequest makes MicroEmulator log this text, so no log line with it means no URL was
	 * handed to the handset.
	 */
	private static final String REQUEST = "MIDlet requests that the device handle";

	@Test
	public void aNewStartPlaysTheDemoIntroThenTheSplashAndAnyKeyOpensTheMenu() {
		Emulator.start();
		Emulator.waitFor(() -> GameCanvas.introFrame > 5);
		assertEquals(1, GameCanvas.screenState);
		assertEquals(0, GameCanvas.activated);

		Emulator.waitFor(() -> GameCanvas.screenState == 2);
		// linkText holds the installation ID rather than "00", which shows refreshLinks ran before
		// the splash.
		assertEquals(NetworkLinks.recordId, NetworkLinks.linkText);
		assertEquals("Демо-версия", ResourceTexts.titles[GameCanvas.activated]);
		Emulator.press(-1);
		// On the splash (state 2) every key except -7 opens the menu.
		assertEquals(3, GameCanvas.screenState);
		assertEquals(0, ResourceTexts.index);
	}

	@Test
	public void theMenuBrowsesRoundBothWaysAndTheRightSoftKeyEndsTheProgram() {
		Emulator.menu();
		Emulator.press(-3);
		assertEquals(ResourceTexts.count - 1, ResourceTexts.index);
		assertEquals("Новая версия", ResourceTexts.titles[ResourceTexts.index]);
		Emulator.press(-4, -4);
		assertEquals(1, ResourceTexts.index);
		Emulator.frames();
		// frames() lets drawText set scrollStep and scrollMax first; -2 scrolls only while
		// scrollOffset + scrollStep stays within scrollMax, so entry 1's body is expected to fit
		// on one page.
		Emulator.press(-2);
		assertEquals(0, ResourceTexts.scrollOffset);

		Emulator.log.clear();
		Emulator.press(-7);
		Emulator.ended();
		for (String line : Emulator.log) {
			assertFalse(line.contains(REQUEST));
		}
	}

	@Test
	public void inDemoModeSpreadsTwoToSixShowTheNoticeAndAnyKeyGoesToTheActivationEntry() {
		Emulator.menu();
		// openSpread maps entries 8, 9, 10, 11 and 12 to spreads 2, 3, 6, 4 and 5; each must
		// answer a key by going to menu entry 3 with counter 0.
		for (int entry : new int[] {8, 9, 10, 11, 12}) {
			Emulator.entry(entry);
			Emulator.press(-5);
			assertEquals(6, GameCanvas.screenState);
			Emulator.frames();
			Emulator.press(-5);
			assertEquals(3, GameCanvas.screenState);
			assertEquals(3, ResourceTexts.index);
			assertEquals(0, GameCanvas.counter);
		}
	}

	@Test
	public void theDeckViewLaysOutAll36CardsThenAnyKeyGoesBack() {
		Emulator.menu();
		Emulator.entry(13);
		Emulator.press(-5, -5);
		assertEquals(5, GameCanvas.screenState);

		// The deck view sets DeckManager.counter back to 0 once the layout is done; by then each
		// card must sit on its layoutCoords position, still in deck order.
		Emulator.waitFor(() -> DeckManager.counter == 0);
		char[] coords = DeckManager.layoutCoords.toCharArray();
		for (int i = 0; i < 36; i++) {
			assertEquals(i + 1, DeckManager.deckOrder[i]);
			assertEquals(coords[i * 2], DeckManager.currentX[i]);
			assertEquals(coords[i * 2 + 1], DeckManager.currentY[i]);
			// Each card image is 29 by 43 pixels, so this checks buildLayout keeps the whole card
			// on the screen.
			assertTrue(coords[i * 2] + 29 <= GameCanvas.screenWidth && coords[i * 2 + 1] + 43 <= GameCanvas.screenHeight);
		}
		Emulator.press(-1);
		assertEquals(3, GameCanvas.screenState);
	}

	@Test
	public void theWaitingScreenEndsTheProgramOnlyOnRightOrTheRightSoftKey() {
		Emulator.menu();
		// 'X' is not one of the request letters; run() here runs on the test thread, so state 7 is
		// set when it returns.
		NetworkLinks.mode = 'X';
		new LinkOpener().run();
		assertEquals(7, GameCanvas.screenState);
		Emulator.press(-5, -3);
		Emulator.frames();
		assertEquals(7, GameCanvas.screenState);

		Emulator.log.clear();
		Emulator.press(-4);
		Emulator.ended();
		// An empty label means nothing was handed to platformRequest when the program ended.
		assertEquals("", GameCanvas.label);
		for (String line : Emulator.log) {
			assertFalse(line.contains(REQUEST));
		}
	}
}
