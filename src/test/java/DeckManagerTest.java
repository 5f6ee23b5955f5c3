/*
 * Checks DeckManager's shuffle and its resource reading; shuffled reloads the deck in order and
 * fixes the random source, so calls with different seeds shuffle alike and differ only in the cut.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class DeckManagerTest {
	private static int[] shuffled(int seed) {
		DeckManager.loadDeck();
		DeckManager.random = new Random(7);
		DeckManager.seed = seed;
		DeckManager.shuffleDeck();
		return DeckManager.deckOrder;
	}

	@Test
	public void aShuffleIsAPermutationOfTheDeckAndTheCutFollowsTheSeed() {
		int[] first = shuffled(0);
		int[] last = shuffled(9);
		int[] sorted = first.clone();
		Arrays.sort(sorted);
		for (int i = 0; i < 36; i++) {
			assertEquals(i + 1, sorted[i]);
			// The cut is 1 + seed * 34 / 9, so seed 0 cuts 1 card and seed 9 cuts 35; both come
			// from one shuffle p, so last[i] = p[(i + 35) % 36] = first[(i + 34) % 36].
			assertEquals(first[(i + 34) % 36], last[i]);
		}
		assertTrue(!Arrays.equals(first, shuffled(4)));
	}

	@Test
	public void aResourceLineIsReadForItsCardFromCardOneOn() {
		assertTrue(DeckManager.readResourceLine("07.res", 1).startsWith("Туз пик:"));
		assertTrue(DeckManager.readResourceLine("07.res", 36).startsWith("Король треф:"));
		assertEquals("", DeckManager.readResourceLine("07.res", 37));
	}
}
