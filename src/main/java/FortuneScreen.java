/*
 * Runs a card-reading screen as a nine-phase state machine keyed on GameCanvas.counter, where
 * paint draws the current phase and handleKey reacts to keys in it. Phase 0 picks a seed digit and
 * shuffles. Phase 1 resets the picks, and phases 2 to 4 each take three adjacent cards and move
 * them to the end of DeckManager.deckOrder. Phase 5 takes one more card and calls buildFortune,
 * which writes the reading into ResourceTexts.texts[26]. Phase 6 animates the picks into a grid,
 * phase 7 shows their faces and phase 8 shows the text. The phases share the static cursor and
 * selectedCards, and paint itself advances phases 1 and 6, so it must run between key presses for
 * the sequence to progress.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * All members are static, so one reading's state is shared by every caller until phase 1 of paint
 * resets it.
 */
public final class FortuneScreen {

	/**
	 * Holds the ten picked card values: slots 0-2 come from phase 2, 3-5 from phase 3, 6-8 from
	 * phase 4 and 9 from phase 5. It is null until phase 1 of paint allocates it, and phase 0's
	 * confirm key is what leads there.
	 */
	private static int[] selectedCards = null;
	/**
	 * Index into DeckManager.deckOrder. handleKey moves it freely and paint clamps or wraps
	 * it.
	 */
	private static int cursor;

	/**
	 * Draws the phase named by GameCanvas.counter. Phase 1, and phase 6 once its animation ends,
	 * also change the counter and DeckManager state, so this is part of the flow and not only
	 * drawing.
	 */
	public static void paint(Graphics graphics) {
		Font font;
		// This bold small font draws the title, and its height is the vertical unit for card rows
		// and text areas in every phase.
		graphics.setFont(font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		switch(GameCanvas.counter) {
		case 0:
			ResourceTexts.textIndex = 24;
			graphics.setColor(105, 62, 22);
			graphics.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
			graphics.setColor(3, 3, 3);
			// Each title is drawn twice in near-black at x-2 and x+2, then once in red two pixels
			// higher to give an outline. Anchor 17 is TOP|HCENTER.
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
			graphics.setColor(207, 65, 34);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
			int cardY = font.getHeight() + 2;

			// the deck is split at a point that follows the chosen seed digit
			for(int x = GameCanvas.screenWidth / 2 - 80; x < GameCanvas.screenWidth / 2 - 77 + DeckManager.seed * 8; x += 3) {
				graphics.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, x + 14, cardY, 20);
			}

			for(int x = GameCanvas.screenWidth / 2 + 51; x > GameCanvas.screenWidth / 2 - 22 + DeckManager.seed * 8; x -= 3) {
				graphics.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, x - 14, cardY, 20);
			}

			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			graphics.setFont(font);
			graphics.setColor(247, 192, 108);
			// The body text starts 50 pixels below the card row. The two hints use anchor 33
			// (BOTTOM|HCENTER) and anchor 40 (BOTTOM|RIGHT).
			ResourceTexts.drawText(graphics, 0, ResourceTexts.textIndex, font, 16, font.getHeight() + 50, GameCanvas.screenWidth - 32, GameCanvas.screenHeight - font.getHeight() * 3 - 50, 0);
			graphics.setColor(207, 65, 34);
			graphics.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 2, 33);
			graphics.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, 40);
			break;
		case 1:
			ResourceTexts.textIndex = 70;
			graphics.setColor(105, 62, 22);
			graphics.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
			graphics.setColor(3, 3, 3);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
			graphics.setColor(207, 65, 34);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);

			int index;
			// All 36 cards start stacked at one point, horizontally centred for a 28-pixel-wide
			// card just under the title.
			for(index = 0; index < 36; ++index) {
				DeckManager.currentX[index] = GameCanvas.screenWidth / 2 - 14;
				DeckManager.currentY[index] = font.getHeight() + 4;
			}

			// target positions come in pairs of characters
			char[] coords = DeckManager.layoutCoords.toCharArray();

			// layoutCoords needs at least 72 characters, and each character's code is used
			// directly as a pixel coordinate.
			for(index = 0; index < 36; ++index) {
				DeckManager.targetX[index] = coords[index * 2];
				DeckManager.targetY[index] = coords[index * 2 + 1];
			}

			// Cursor 0 is raised to 1 by the clamp on the first phase-2 frame.
			cursor = 0;
			selectedCards = new int[10];

			for(index = 0; index < 10; ++index) {
				selectedCards[index] = 0;
			}

			// Phase 1 handles no keys and moves on to phase 2 in the same paint call that set it
			// up.
			DeckManager.counter = 0;
			GameCanvas.counter = 2;
			break;
		case 2:
			ResourceTexts.textIndex = 65;
			graphics.setColor(105, 62, 22);
			graphics.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
			graphics.setColor(3, 3, 3);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
			graphics.setColor(207, 65, 34);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
			// The range 1..34 keeps cursor-1 and cursor+1 inside deckOrder's 0..35, which
			// handleKey needs when it takes three cards.
			if(cursor < 1) {
				cursor = 1;
			}

			if(cursor > 34) {
				cursor = 34;
			}

			cardY = font.getHeight() * 2;
			// With a screen width of 240 the spacing is 212/36 = 5. Card i then sits at
			// w/2-14+5*(i-18), giving x = 191 for card 35 and x = 16 for card 0.
			int spacing = (GameCanvas.screenWidth - 28) / 36;
			int cardX = (GameCanvas.screenWidth / 2 + spacing * 18 - 14) - spacing;

			// the three cards around the cursor are lowered and framed, already chosen cards are raised
			for(int i = 35; i >= 0; --i) {
				// The selectedCards[8] test stops the three-card highlight once phase 4 has stored
				// a value in that slot.
				if(i >= cursor - 1 && i <= cursor + 1 && selectedCards[8] == 0) {
					graphics.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, cardX, cardY + font.getHeight(), 20);
					graphics.drawRect(cardX - 1, cardY + font.getHeight() - 1, 30, 44);
				} else {
					// Each pick matching this card lifts it by one font height, and cardY is reset
					// afterwards so only that card moves.
					for(int j = 0; j < 10; ++j) {
						if(selectedCards[j] == DeckManager.deckOrder[i]) {
							cardY -= font.getHeight();
						}
					}

					graphics.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, cardX, cardY, 20);
					cardY = font.getHeight() * 2;
				}

				cardX -= spacing;
			}

			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			graphics.setFont(font);
			graphics.setColor(247, 192, 108);
			ResourceTexts.drawText(graphics, 0, ResourceTexts.textIndex, font, 16, font.getHeight() * 4 + 43, GameCanvas.screenWidth - 32, GameCanvas.screenHeight - font.getHeight() * 5 - 45, 0);
			graphics.setColor(207, 65, 34);
			graphics.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 2, 33);
			graphics.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, 40);
			break;
		case 3:
			ResourceTexts.textIndex = 66;
			graphics.setColor(105, 62, 22);
			graphics.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
			graphics.setColor(3, 3, 3);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
			graphics.setColor(207, 65, 34);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
			// The range is 1..31 because deckOrder[33..35] now hold the first three picks, so
			// cursor+1 must stay at or below 32.
			if(cursor < 1) {
				cursor = 1;
			}

			if(cursor > 31) {
				cursor = 31;
			}

			cardY = font.getHeight() * 2;
			spacing = (GameCanvas.screenWidth - 28) / 36;
			cardX = (GameCanvas.screenWidth / 2 + spacing * 18 - 14) - spacing;

			for(int i = 35; i >= 0; --i) {
				if(i >= cursor - 1 && i <= cursor + 1 && selectedCards[8] == 0) {
					graphics.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, cardX, cardY + font.getHeight(), 20);
					graphics.drawRect(cardX - 1, cardY + font.getHeight() - 1, 30, 44);
				} else {
					for(int j = 0; j < 10; ++j) {
						if(selectedCards[j] == DeckManager.deckOrder[i]) {
							cardY -= font.getHeight();
						}
					}

					graphics.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, cardX, cardY, 20);
					cardY = font.getHeight() * 2;
				}

				cardX -= spacing;
			}

			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			graphics.setFont(font);
			graphics.setColor(247, 192, 108);
			ResourceTexts.drawText(graphics, 0, ResourceTexts.textIndex, font, 16, font.getHeight() * 4 + 43, GameCanvas.screenWidth - 32, GameCanvas.screenHeight - font.getHeight() * 5 - 45, 0);
			graphics.setColor(207, 65, 34);
			graphics.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 2, 33);
			graphics.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, 40);
			break;
		case 4:
			ResourceTexts.textIndex = 67;
			graphics.setColor(105, 62, 22);
			graphics.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
			graphics.setColor(3, 3, 3);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
			graphics.setColor(207, 65, 34);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
			// The range is 1..28 because deckOrder[30..35] hold six picks, so cursor+1 must stay
			// at or below 29.
			if(cursor < 1) {
				cursor = 1;
			}

			if(cursor > 28) {
				cursor = 28;
			}

			cardY = font.getHeight() * 2;
			spacing = (GameCanvas.screenWidth - 28) / 36;
			cardX = (GameCanvas.screenWidth / 2 + spacing * 18 - 14) - spacing;

			for(int i = 35; i >= 0; --i) {
				if(i >= cursor - 1 && i <= cursor + 1 && selectedCards[8] == 0) {
					graphics.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, cardX, cardY + font.getHeight(), 20);
					graphics.drawRect(cardX - 1, cardY + font.getHeight() - 1, 30, 44);
				} else {
					for(int j = 0; j < 10; ++j) {
						if(selectedCards[j] == DeckManager.deckOrder[i]) {
							cardY -= font.getHeight();
						}
					}

					graphics.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, cardX, cardY, 20);
					cardY = font.getHeight() * 2;
				}

				cardX -= spacing;
			}

			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			graphics.setFont(font);
			graphics.setColor(247, 192, 108);
			ResourceTexts.drawText(graphics, 0, ResourceTexts.textIndex, font, 16, font.getHeight() * 4 + 43, GameCanvas.screenWidth - 32, GameCanvas.screenHeight - font.getHeight() * 5 - 45, 0);
			graphics.setColor(207, 65, 34);
			graphics.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 2, 33);
			graphics.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, 40);
			break;
		case 5:
			ResourceTexts.textIndex = 68;
			graphics.setColor(105, 62, 22);
			graphics.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
			graphics.setColor(3, 3, 3);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
			graphics.setColor(207, 65, 34);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
			// a single card is picked here and the cursor wraps around
			if(cursor < 0) {
				cursor = 26;
			}

			if(cursor > 26) {
				cursor = 0;
			}

			cardY = font.getHeight() * 2;
			spacing = (GameCanvas.screenWidth - 28) / 36;
			cardX = (GameCanvas.screenWidth / 2 + spacing * 18 - 14) - spacing;

			for(int i = 35; i >= 0; --i) {
				// Only the cursor card is lowered here, because phase 5 takes a single card.
				if(i == cursor) {
					graphics.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, cardX, cardY + font.getHeight(), 20);
					graphics.drawRect(cardX - 1, cardY + font.getHeight() - 1, 30, 44);
				} else {
					for(int j = 0; j < 10; ++j) {
						if(selectedCards[j] == DeckManager.deckOrder[i]) {
							cardY -= font.getHeight();
						}
					}

					graphics.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, cardX, cardY, 20);
					cardY = font.getHeight() * 2;
				}

				cardX -= spacing;
			}

			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			graphics.setFont(font);
			graphics.setColor(247, 192, 108);
			ResourceTexts.drawText(graphics, 0, ResourceTexts.textIndex, font, 16, font.getHeight() * 4 + 43, GameCanvas.screenWidth - 32, GameCanvas.screenHeight - font.getHeight() * 5 - 45, 0);
			graphics.setColor(207, 65, 34);
			graphics.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 2, 33);
			graphics.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, 40);
			break;
		case 6:
			ResourceTexts.textIndex = 26;
			graphics.setColor(105, 62, 22);
			graphics.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
			graphics.setColor(3, 3, 3);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
			graphics.setColor(207, 65, 34);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
			// Phase 0's confirm clears animating, so the first phase-6 frame sets up the targets
			// and later frames animate them.
			if(!DeckManager.animating) {
				// set up the animation: unused cards fly off the top, the chosen nine form a grid
				cardY = font.getHeight() * 2;
				spacing = (GameCanvas.screenWidth - 28) / 36;
				cardX = (GameCanvas.screenWidth / 2 + spacing * 18 - 14) - spacing;

				// The start positions repeat the row layout of phases 2 to 5, so the animation
				// begins where the cards were last drawn.
				for(int i = 35; i >= 0; --i) {
					DeckManager.currentX[i] = cardX;
					DeckManager.currentY[i] = cardY;
					cardX -= spacing;
				}

				// A target y of -44 puts the 43-pixel card fully above the screen, and each card
				// also drifts four spacings to the right.
				for(int i = 0; i < 27; ++i) {
					DeckManager.targetX[i] = DeckManager.currentX[i] + spacing * 4;
					DeckManager.targetY[i] = -44;
				}

				int slotX = GameCanvas.screenWidth / 2 - 44;
				int slotY = GameCanvas.screenHeight / 2 - 88;

				// slotX steps through w/2-44, w/2-14 and w/2+16, then wraps at w/2+46, giving
				// three columns of three rows 44 pixels apart from h/2-88. After the loop, slotY
				// is h/2+44, a fourth row.
				for(int i = 27; i < 36; ++i) {
					DeckManager.targetX[i] = slotX;
					DeckManager.targetY[i] = slotY;
					slotX += 30;
					if(slotX >= GameCanvas.screenWidth / 2 + 44) {
						slotX = GameCanvas.screenWidth / 2 - 44;
						slotY += 44;
					}
				}

				// The cursor still indexes the single card taken in phase 5, so that card is sent
				// to the centre of the fourth row instead of flying off.
				DeckManager.targetX[cursor] = GameCanvas.screenWidth / 2 - 14;
				DeckManager.targetY[cursor] = slotY;
				DeckManager.animating = true;
			} else {
				// drawCards moves and draws the cards. Once it clears animating, the screen
				// switches to phase 7.
				DeckManager.drawCards(graphics, false);
				if(!DeckManager.animating) {
					DeckManager.counter = 0;
					GameCanvas.counter = 7;
				}
			}
			break;
		case 7:
			ResourceTexts.textIndex = 26;
			graphics.setColor(105, 62, 22);
			graphics.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
			graphics.setColor(3, 3, 3);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
			graphics.setColor(207, 65, 34);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
			// The grid origin matches the phase-6 targets, so the faces replace the cards exactly
			// where the animation left them.
			cardX = GameCanvas.screenWidth / 2 - 44;
			cardY = GameCanvas.screenHeight / 2 - 88;

			// card faces sit in rows of ten on the sprite sheet
			int slot;
			for(slot = 0; slot < 9; ++slot) {
				// For value 23 the source is x = 23*28-2*280 = 84 and y = 2*42 = 84, that is,
				// column 3 of row 2 on a 28-by-42 grid.
				graphics.drawRegion(DeckManager.cardSheet, selectedCards[slot] * 28 - selectedCards[slot] / 10 * 280, selectedCards[slot] / 10 * 42, 29, 43, 0, cardX, cardY, 20);
				cardX += 30;
				if(cardX >= GameCanvas.screenWidth / 2 + 44) {
					cardX = GameCanvas.screenWidth / 2 - 44;
					cardY += 44;
				}
			}

			// After the loop slot is 9 and cardY has advanced to the fourth row, so the last pick
			// is drawn centred below the grid.
			graphics.drawRegion(DeckManager.cardSheet, selectedCards[slot] * 28 - selectedCards[slot] / 10 * 280, selectedCards[slot] / 10 * 42, 29, 43, 0, GameCanvas.screenWidth / 2 - 14, cardY, 20);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.setColor(207, 65, 34);
			// Anchor 36 is BOTTOM|LEFT, paired with the BOTTOM|RIGHT hint.
			graphics.drawString(ResourceTexts.hintLeft[ResourceTexts.textIndex], 4, GameCanvas.screenHeight - 2, 36);
			graphics.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, 40);
			break;
		case 8:
			ResourceTexts.textIndex = 26;
			graphics.setColor(105, 62, 22);
			graphics.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
			graphics.setColor(3, 3, 3);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
			graphics.setColor(207, 65, 34);
			graphics.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			graphics.setFont(font);
			graphics.setColor(247, 192, 108);
			// The text area fills almost the whole screen below the title, showing the reading
			// that buildFortune stored for textIndex 26.
			ResourceTexts.drawText(graphics, 0, ResourceTexts.textIndex, font, 16, font.getHeight() * 3 / 2, GameCanvas.screenWidth - 32, GameCanvas.screenHeight - font.getHeight() * 3, 0);
			graphics.setColor(207, 65, 34);
			graphics.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, 40);
		}

	}

	/**
	 * Handles key codes for the current phase. Phases 1 and 6 ignore every key, because paint
	 * drives them. In phases 2 to 5 the arrow keys move the cursor without bounds, and paint
	 * clamps or wraps it on the next frame.
	 */
	public static void handleKey(int key) {
		switch(GameCanvas.counter) {
		case 0:
			// digit keys choose the seed and confirm at once
			if(key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) {
				// KEY_NUM0 to KEY_NUM9 are consecutive codes, so the digit maps to seed 0-9.
				// Rewriting the key to -5 then runs the confirm branch below in the same call.
				DeckManager.seed = key - Canvas.KEY_NUM0;
				key = -5;
			}

			// Scrolling moves up only while the offset is positive, and down only while one more
			// step still fits within scrollMax.
			if(key == -1 && ResourceTexts.scrollOffset > 0) {
				ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
				return;
			}

			if(key == -2 && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
				ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
				return;
			}

			// The seed wraps from 0 to 9 and from 9 to 0. Without a wrap, control falls through to
			// the -7 test, which cannot match.
			if(key == -3) {
				--DeckManager.seed;
				if(DeckManager.seed < 0) {
					DeckManager.seed = 9;
					return;
				}
			} else if(key == -4) {
				++DeckManager.seed;
				if(DeckManager.seed > 9) {
					DeckManager.seed = 0;
					return;
				}
			} else if(key == -5) {
				// Confirming shuffles with the chosen seed and clears animating, so that phase 6
				// later starts its setup.
				DeckManager.shuffleDeck();
				DeckManager.animating = false;
				GameCanvas.counter = 1;
				return;
			}

			// Key -7 sets screenState to 3 in every phase that reads keys except phase 8.
			if(key == -7) {
				GameCanvas.screenState = 3;
			}
			break;
		case 1:
		case 6:
		default:
			break;
		case 2:
			if(key == -1 && ResourceTexts.scrollOffset > 0) {
				ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
				return;
			}

			if(key == -2 && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
				ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
				return;
			}

			if(key == -3) {
				--cursor;
				return;
			}

			if(key == -4) {
				++cursor;
				return;
			}

			if(key == -5) {
				// take three cards and move them to the end of the deck
				selectedCards[0] = DeckManager.deckOrder[cursor - 1];
				selectedCards[1] = DeckManager.deckOrder[cursor];
				selectedCards[2] = DeckManager.deckOrder[cursor + 1];

				int i;
				for(i = cursor - 1; i < 33; ++i) {
					DeckManager.deckOrder[i] = DeckManager.deckOrder[i + 3];
				}

				// The picks go in reverse order, so the card that was leftmost ends up at index
				// 35.
				DeckManager.deckOrder[35] = selectedCards[0];
				DeckManager.deckOrder[34] = selectedCards[1];
				DeckManager.deckOrder[33] = selectedCards[2];
				// The cursor restarts at 16, near the middle of the 33 cards still available.
				cursor = 16;
				GameCanvas.counter = 3;
			}

			if(key == -7) {
				GameCanvas.screenState = 3;
			}
			break;
		case 3:
			if(key == -1 && ResourceTexts.scrollOffset > 0) {
				ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
				return;
			}

			if(key == -2 && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
				ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
				return;
			}

			if(key == -3) {
				--cursor;
				return;
			}

			if(key == -4) {
				++cursor;
				return;
			}

			if(key == -5) {
				// This is the same removal as phase 2, but it only shifts up to index 32, so the
				// first picks at 33 to 35 stay put.
				selectedCards[3] = DeckManager.deckOrder[cursor - 1];
				selectedCards[4] = DeckManager.deckOrder[cursor];
				selectedCards[5] = DeckManager.deckOrder[cursor + 1];

				int i;
				for(i = cursor - 1; i < 30; ++i) {
					DeckManager.deckOrder[i] = DeckManager.deckOrder[i + 3];
				}

				// The three new picks fill indices 32 down to 30, again in reverse order.
				DeckManager.deckOrder[32] = selectedCards[3];
				DeckManager.deckOrder[31] = selectedCards[4];
				DeckManager.deckOrder[30] = selectedCards[5];
				// The cursor restarts at 15, near the middle of the remaining indices 0 to 30.
				cursor = 15;
				GameCanvas.counter = 4;
			}

			if(key == -7) {
				GameCanvas.screenState = 3;
			}
			break;
		case 4:
			if(key == -1 && ResourceTexts.scrollOffset > 0) {
				ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
				return;
			}

			if(key == -2 && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
				ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
				return;
			}

			if(key == -3) {
				--cursor;
				return;
			}

			if(key == -4) {
				++cursor;
				return;
			}

			if(key == -5) {
				// This removal shifts only up to index 29, so the earlier picks at 30 to 35 are
				// kept.
				selectedCards[6] = DeckManager.deckOrder[cursor - 1];
				selectedCards[7] = DeckManager.deckOrder[cursor];
				selectedCards[8] = DeckManager.deckOrder[cursor + 1];

				int i;
				for(i = cursor - 1; i < 27; ++i) {
					DeckManager.deckOrder[i] = DeckManager.deckOrder[i + 3];
				}

				// Here the picks keep their left-to-right order, from index 27 for slot 6 to index
				// 29 for slot 8.
				DeckManager.deckOrder[29] = selectedCards[8];
				DeckManager.deckOrder[28] = selectedCards[7];
				DeckManager.deckOrder[27] = selectedCards[6];
				// The cursor restarts at 13, inside the 0..26 range that phase 5 wraps within.
				cursor = 13;
				GameCanvas.counter = 5;
			}

			if(key == -7) {
				GameCanvas.screenState = 3;
			}
			break;
		case 5:
			if(key == -1 && ResourceTexts.scrollOffset > 0) {
				ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
				return;
			}

			if(key == -2 && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
				ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
				return;
			}

			if(key == -3) {
				--cursor;
				return;
			}

			if(key == -4) {
				++cursor;
				return;
			}

			if(key == -5) {
				// deckOrder is left unchanged and cursor keeps its value, because phase 6 uses
				// that index to send this card to the grid's fourth row.
				selectedCards[9] = DeckManager.deckOrder[cursor];
				// buildFortune runs before the switch to phase 6, so texts[26] is filled before
				// phases 6 to 8 select it.
				buildFortune();
				GameCanvas.counter = 6;
			} else if(key == -7) {
				GameCanvas.screenState = 3;
			}
			break;
		case 7:
			if(key == -1 && ResourceTexts.scrollOffset > 0) {
				ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
				return;
			}

			if(key == -2 && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
				ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
				return;
			}

			// Keys -3, -5 and -6 open the text view, and keys -4 and -7 set screenState to 3.
			if(key == -3 || key == -5 || key == -6) {
				GameCanvas.counter = 8;
			}

			if(key == -4 || key == -7) {
				GameCanvas.screenState = 3;
			}
			break;
		case 8:
			if(key == -1 && ResourceTexts.scrollOffset > 0) {
				ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
				return;
			}

			if(key == -2 && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
				ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
				return;
			}

			// Any key code of -4 or lower returns from the text view to the card layout.
			if(key <= -4 || key <= -5) {
				GameCanvas.counter = 7;
			}
		}

	}

	/**
	 * Builds the reading from selectedCards and stores it in ResourceTexts.texts[26]. It needs all
	 * ten slots to be filled, so it is called only when phase 5 confirms its pick.
	 */
	private static void buildFortune() {
		StringBuffer text = new StringBuffer();
		int[] ranks = new int[10];
		int[] suitCounts = new int[10];
		int i;
		if(NetworkLinks.accessRecordStore("", "Read").intern() != NetworkLinks.formatId(NetworkLinks.recordId).intern()) {
			GameCanvas.activated = 0;
		}

		// Only the first four counters are used, one for each block of nine card values.
		for(i = 0; i < 4; ++i) {
			suitCounts[i] = 0;
		}

		// count chosen cards per block of nine
		for(i = 0; i < 10; ++i) {
			// Values 1-9, 10-18, 19-27 and 28-36 fall into blocks 0 to 3, and a value outside
			// 1..36 is not counted.
			if(selectedCards[i] >= 1 && selectedCards[i] <= 9) {
				++suitCounts[0];
			}

			if(selectedCards[i] >= 10 && selectedCards[i] <= 18) {
				++suitCounts[1];
			}

			if(selectedCards[i] >= 19 && selectedCards[i] <= 27) {
				++suitCounts[2];
			}

			if(selectedCards[i] >= 28 && selectedCards[i] <= 36) {
				++suitCounts[3];
			}
		}

		for(i = 0; i < 10; ++i) {
			// Rank is the value modulo 9. For example, 17 gives 8 and 18 gives 0, so rank 0 covers
			// 9, 18, 27 and 36, and rank 8 covers 8, 17, 26 and 35.
			ranks[i] = selectedCards[i] - selectedCards[i] / 9 * 9;
		}

		int luck;
		// Luck is ten times the number of picks in blocks 1 and 2, clamped to 1..99. For example,
		// four such picks give 40, ten give 100 and are clamped to 99, and none give 1.
		if((luck = 10 * (suitCounts[1] + suitCounts[2])) > 99) {
			luck = 99;
		}

		if(luck < 1) {
			luck = 1;
		}

		text.append("Сразу видно...\n");
		// Because luck is 1, a multiple of ten or 99, the bands work out as follows: 1, 10 and 20
		// take the first; 30 and 40 the second; 50 the third; 60 and 70 the fourth; and 80 or more
		// the last.
		if(luck < 25) {
			text.append("Не везет тебе. За что не берешься, все не так, как ожидалось.\n");
		}

		if(luck >= 25 && luck <= 44) {
			text.append("Мало везенья в жизни. Но иногда случаются удачи.\n");
		}

		if(luck >= 45 && luck <= 54) {
			text.append("Всего у тебя в меру. Жизнь как зебра... то черная полоса, то белая. Но всегда после неудачи она тебя вознаграждает.\n");
		}

		if(luck >= 55 && luck <= 75) {
			text.append("Удача не забывает о тебе. Даже иногда балует. Конечно бывают разочарования и неудачи, но это случается не часто.\n");
		}

		if(luck > 75) {
			text.append("Клеймо удачи на тебе! Во всем тебе везет и все у тебя ладится.\n");
		}

		text.append("\nВ прошлом:\n");
		// The first section uses picks 0-2, reading line lookups from 01.res and then 03.res.
		// Ranks 8 and 0 add a remark about the person involved.
		text.append(DeckManager.readResourceLine("01.res", selectedCards[0]) + " ");
		if(ranks[0] == 8) {
			text.append("Вероятно родственница. ");
		}

		if(ranks[0] == 0) {
			text.append("Вероятно родственник. ");
		}

		text.append(DeckManager.readResourceLine("03.res", selectedCards[1]) + " ");
		if(ranks[1] == 8 || ranks[1] == 0) {
			text.append("Из близких вам людей. ");
		}

		text.append(DeckManager.readResourceLine("03.res", selectedCards[2]));
		if(ranks[2] == 8) {
			text.append("Скорее всего это подруга или коллега. ");
		}

		if(ranks[2] == 0) {
			text.append("Скорее всего это друг или партнер по работе. ");
		}

		text.append('\n');
		text.append("\nВ настоящем:\n");
		// The second section uses picks 3-5, with 01.res and then 02.res.
		text.append(DeckManager.readResourceLine("01.res", selectedCards[3]) + " ");
		if(ranks[3] == 8) {
			text.append("Вероятно родственница. ");
		}

		if(ranks[3] == 0) {
			text.append("Вероятно родственник. ");
		}

		text.append(DeckManager.readResourceLine("02.res", selectedCards[4]) + " ");
		if(ranks[4] == 8 || ranks[4] == 0) {
			text.append("Из близких вам людей. ");
		}

		text.append(DeckManager.readResourceLine("02.res", selectedCards[5]));
		if(ranks[5] == 8) {
			text.append("Скорее всего это подруга или коллега. ");
		}

		if(ranks[5] == 0) {
			text.append("Скорее всего это друг или партнер по работе. ");
		}

		text.append('\n');
		text.append("\nВ будующем:\n");
		// The third section uses picks 6-8 with the same files as the second, but with its own
		// remark wording.
		text.append(DeckManager.readResourceLine("01.res", selectedCards[6]) + " ");
		if(ranks[6] == 8) {
			text.append("Возможно родственница. ");
		}

		if(ranks[6] == 0) {
			text.append("Возможно родственник. ");
		}

		text.append(DeckManager.readResourceLine("02.res", selectedCards[7]) + " ");
		if(ranks[7] == 8 || ranks[7] == 0) {
			text.append("Из близких вам людей. ");
		}

		text.append(DeckManager.readResourceLine("02.res", selectedCards[8]));
		if(ranks[8] == 8) {
			text.append("Вероятно это подруга или коллега. ");
		}

		if(ranks[8] == 0) {
			text.append("Вероятно это друг или партнер по работе. ");
		}

		text.append('\n');
		// The last pick, slot 9, is looked up in 04.res on its own.
		text.append("\nВпереди:\n" + DeckManager.readResourceLine("04.res", selectedCards[9]) + '\n');
		// Storing the reading at index 26 matches the textIndex that phases 6, 7 and 8 set before
		// drawing.
		ResourceTexts.texts[26] = text.toString();
	}
}
