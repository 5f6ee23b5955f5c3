/*
 * Full-screen canvas for a card fortune-telling app: `screenState` picks which screen `paint`
 * draws and how `keyPressed` reacts. Other classes read and write the shared static fields. `run`
 * repaints about every 20 ms until `screenState` drops to 0 or below. State 1 plays the intro and
 * loads resources once, then moves to state 2. States 2 to 5 draw the splash, the menu, the text
 * pages and the deck, and states 6 and 7 draw the spread screens and a wait screen. Drawing and
 * input for state 6 are handed to the screen class chosen by `subState`.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
	/**
	 * Screen selector: 0 stops `run`, 1 intro and loading, 2 splash, 3 menu, 4 text pages, 5 deck,
	 * 6 spread screens, 7 wait screen.
	 */
	public static int screenState = 1;
	/**
	 * Overwritten from the clip on every `paint`, so it is only valid once the first frame has
	 * been drawn.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static Image screenArt = null;
	/**
	 * Starts at 1 and is only ever set to 0 in the shown code, so one failed check keeps demo mode
	 * for the rest of the run.
	 */
	public static int activated = 1;
	public static String label = "";
	/**
	 * Chooses the spread screen in state 6 (0 to 6); `paint` and `keyPressed` use the same
	 * mapping.
	 */
	public static int subState = 0;
	public static int counter = 0;
	/**
	 * Counts intro animation frames from 1 up to 47. A value of 0 means the intro is over or was
	 * skipped.
	 */
	public static int introFrame = 1;

	public final void run() {
		// Resetting to 1 here means every new run starts again at the intro and loading step.
		screenState = 1;
		while (screenState > 0) {
			repaint();
			// `serviceRepaints` blocks until the frame is painted, so each loop waits for one full
			// paint plus the 20 ms sleep.
			serviceRepaints();
			try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public final void paint(Graphics g) {
		screenWidth = g.getClipWidth();
		screenHeight = g.getClipHeight();
		// Both sizes are replaced together, so a 240x480 clip, which is over only in height, also
		// becomes 320x400.
		if (screenWidth > 320 || screenHeight > 400) {
			screenWidth = 320;
			screenHeight = 400;
		}

		// Both images load lazily on the first paint. If loading fails, the field stays null and
		// the load is tried again on the next frame.
		if (screenArt == null) {
			try {
				screenArt = Image.createImage("/scr.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (DeckManager.cardSheet == null) {
			try {
				DeckManager.cardSheet = Image.createImage("/cards.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(font);
		g.setColor(3, 3, 3);
		g.fillRect(0, 0, screenWidth, screenHeight);
		// Screens after the splash get a dark band across the top and a thin line near the bottom.
		if (screenState > 2) {
			g.setColor(3, 3, 24);
			g.fillRect(0, 0, screenWidth, font.getHeight() / 2);
			g.drawRect(2, screenHeight - font.getHeight() / 2, screenWidth - 5, 1);
		}

		// Baseline for body text: one and a half small-font heights, e.g. a 12 px font gives 18.
		int textY = font.getHeight() + font.getHeight() / 2;
		switch (screenState) {
			case 1 :
				// Runs on every intro frame. A mismatch puts the program in demo mode (activated 0),
				// which plays the intro animation and limits the spreads in screenState 6.
				if (NetworkLinks.accessRecordStore("", "Read").intern() != NetworkLinks.formatId(NetworkLinks.recordId).intern()) {
					activated = 0;
				}
				if (activated == 1) {
					introFrame = 0;
				}

				if (introFrame > 0 && introFrame < 48) {
					int stripHeight;
					// The strip grows one pixel per frame up to 14. At frame 5, for example, 5
					// rows are drawn at each side of the centre line.
					if ((stripHeight = introFrame) > 14) {
						stripHeight = 14;
					}

					// Anchor 33 (HCENTER|BOTTOM) puts the top strip just above the centre. The
					// lower strip uses 17 (HCENTER|TOP) and is read from row 213 - stripHeight, so
					// both halves open outward from the middle.
					g.drawRegion(screenArt, 0, 184, 106, stripHeight, 0, screenWidth / 2, screenHeight / 2 - 1, 33);
					g.drawRegion(screenArt, 0, 213 - stripHeight, 106, stripHeight, 0, screenWidth / 2, screenHeight / 2 + 1, 17);
					++introFrame;

					try {
						// This sleep runs on the paint thread and adds to the 20 ms in `run`, so a
						// full intro takes about 47 × 70 ms.
						Thread.sleep(50L);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				} else {
					if (activated == 0) {
						// In demo mode the finished logo stays on screen while loading runs.
						g.drawRegion(screenArt, 0, 184, 106, 14, 0, screenWidth / 2, screenHeight / 2 - 1, 33);
						g.drawRegion(screenArt, 0, 199, 106, 14, 0, screenWidth / 2, screenHeight / 2 + 1, 17);
					}

					// Loading happens once, after the intro ends or is skipped. It must run before
					// screenState 2 reads ResourceTexts and DeckManager.
					NetworkLinks.refreshLinks();
					ResourceTexts.init(0, 0);
					DeckManager.buildLayout();
					DeckManager.loadDeck();
					introFrame = 0;
					// Changing state here is what stops this loading block from running a second
					// time.
					screenState = 2;
				}

				return;
			case 2 : //начальная заставка
				// Anchor 40 (RIGHT|BOTTOM) at the screen's bottom-right corner pins the 120x184
				// art region there.
				g.drawRegion(screenArt, 0, 0, 120, 184, 0, screenWidth, screenHeight, 40);
				Font splashFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
				g.setFont(splashFont);
				g.setColor(3, 3, 3);
				// Text is drawn black at -2 and +2 horizontal offsets, then in colour on top,
				// which gives an outline. The second argument passes `activated` where the menu
				// passes `ResourceTexts.index`.
				ResourceTexts.drawText(g, 1, activated, splashFont, screenWidth / 10 - 2, textY - 1, screenWidth - 32, screenHeight - 32, 0);
				ResourceTexts.drawText(g, 1, activated, splashFont, screenWidth / 10 + 2, textY + 1, screenWidth - 32, screenHeight - 32, 0);
				g.setColor(247, 192, 108);
				ResourceTexts.drawText(g, 1, activated, splashFont, screenWidth / 10, textY, screenWidth - screenWidth / 5, screenHeight - 32, 0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.setColor(3, 3, 3);
				g.drawString(ResourceTexts.left[ResourceTexts.index], 5, screenHeight - 2, 36);
				g.drawString(ResourceTexts.right[ResourceTexts.index], screenWidth - 5, screenHeight - 2, 40);
				g.setColor(207, 65, 34);
				g.drawString(ResourceTexts.left[ResourceTexts.index], 4, screenHeight - 2, 36);
				g.drawString(ResourceTexts.right[ResourceTexts.index], screenWidth - 4, screenHeight - 2, 40);
				return;
			case 3 : //главное меню
				g.drawRegion(screenArt, 0, 0, 120, 184, 0, screenWidth, screenHeight, 40);
				// Wraps the menu entry back to 0 once it reaches `count`, before any array is
				// indexed with it.
				if (ResourceTexts.index >= ResourceTexts.count) {
					ResourceTexts.index = 0;
				}

				Font menuTitleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
				g.setFont(menuTitleFont);
				g.setColor(105, 62, 22);
				g.drawLine(4, menuTitleFont.getHeight() / 2, screenWidth - 8, menuTitleFont.getHeight() / 2);
				g.setColor(3, 3, 3);
				g.drawString(ResourceTexts.titles[ResourceTexts.index], screenWidth / 2 - 2, 1, 17);
				g.drawString(ResourceTexts.titles[ResourceTexts.index], screenWidth / 2 + 2, 1, 17);
				g.setColor(207, 65, 34);
				g.drawString(ResourceTexts.titles[ResourceTexts.index], screenWidth / 2, -1, 17);
				Font menuTextFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
				g.setFont(menuTextFont);
				g.setColor(3, 3, 3);
				ResourceTexts.drawText(g, 1, ResourceTexts.index, menuTextFont, screenWidth / 10 - 2, textY - 1, screenWidth - 32, screenHeight - 32, 0);
				g.setColor(3, 3, 3);
				ResourceTexts.drawText(g, 1, ResourceTexts.index, menuTextFont, screenWidth / 10 + 2, textY + 1, screenWidth - 32, screenHeight - 32, 0);
				g.setColor(247, 192, 108);
				ResourceTexts.drawText(g, 1, ResourceTexts.index, menuTextFont, screenWidth / 10, textY, screenWidth - screenWidth / 5, screenHeight - 32, 0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.setColor(3, 3, 3);
				g.drawString(ResourceTexts.left[ResourceTexts.index], 5, screenHeight - 2, 36);
				g.drawString(ResourceTexts.right[ResourceTexts.index], screenWidth - 5, screenHeight - 2, 40);
				g.setColor(207, 65, 34);
				g.drawString(ResourceTexts.left[ResourceTexts.index], 4, screenHeight - 2, 36);
				g.drawString(ResourceTexts.right[ResourceTexts.index], screenWidth - 4, screenHeight - 2, 40);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.setColor(80, 80, 80);
				// The link text is shown in the top-right corner (anchor 24, RIGHT|TOP) on menu
				// entry 5 only.
				if (NetworkLinks.linkText != "00" && ResourceTexts.index == 5) {
					g.drawString(NetworkLinks.linkText, screenWidth - 3, 0, 24);
				}

				return;
			case 4 :
				// Same wrap-around guard as the menu, using `textIndex` and `total`.
				if (ResourceTexts.textIndex >= ResourceTexts.total) {
					ResourceTexts.textIndex = 0;
				}

				int pageTop = font.getHeight();
				Font pageTitleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
				g.setFont(pageTitleFont);
				g.setColor(105, 62, 22);
				g.drawLine(4, pageTitleFont.getHeight() / 2, screenWidth - 8, pageTitleFont.getHeight() / 2);
				g.setColor(3, 3, 3);
				g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], screenWidth / 2 - 2, 1, 17);
				g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], screenWidth / 2 + 2, 1, 17);
				g.setColor(207, 65, 34);
				g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], screenWidth / 2, -1, 17);
				// `intern()` makes the string equal by reference to the interned literal when
				// their contents match. On that page an input box holding `NetworkLinks.inputText`
				// is drawn, and the body text moves down to four title-font heights.
				if (ResourceTexts.prompts[ResourceTexts.textIndex].intern() == "активация") {
					g.setColor(240, 240, 240);
					g.fillRect(16, pageTitleFont.getHeight() * 3 / 2 + 1, screenWidth - 32, pageTitleFont.getHeight() * 2);
					g.setColor(227, 211, 166);
					g.drawRect(16, pageTitleFont.getHeight() * 3 / 2 + 1, screenWidth - 32, pageTitleFont.getHeight() * 2);
					g.setColor(175, 159, 114);
					g.drawRect(17, pageTitleFont.getHeight() * 3 / 2 + 2, screenWidth - 34, pageTitleFont.getHeight() * 2 - 2);
					g.setColor(80, 80, 80);
					g.drawString(NetworkLinks.inputText, screenWidth / 2, pageTitleFont.getHeight() * 2, 17);
					pageTop = pageTitleFont.getHeight() * 4;
				}

				Font pageTextFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
				g.setFont(pageTextFont);
				g.setColor(247, 192, 108);
				ResourceTexts.drawText(g, 0, ResourceTexts.textIndex, pageTextFont, 16, pageTop, screenWidth - 32, screenHeight - pageTop - pageTextFont.getHeight(), 0);
				g.setColor(207, 65, 34);
				g.drawString(ResourceTexts.hintLeft[ResourceTexts.textIndex], 4, screenHeight - 2, 36);
				g.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex], screenWidth / 2, screenHeight - 2, 33);
				g.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex], screenWidth - 4, screenHeight - 2, 40);
				return;
			case 5 :
				// `layoutCoords` stores one x char and one y char per card, 72 chars for 36 cards.
				char[] coords = DeckManager.layoutCoords.toCharArray();
				Font deckTitleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
				g.setFont(deckTitleFont);
				g.setColor(105, 62, 22);
				g.drawLine(4, deckTitleFont.getHeight() / 2, screenWidth - 8, deckTitleFont.getHeight() / 2);
				switch (DeckManager.counter) {
					case 0 :
						g.setColor(3, 3, 3);
						g.drawString(ResourceTexts.prompts[22], screenWidth / 2 - 2, 1, 17);
						g.drawString(ResourceTexts.prompts[22], screenWidth / 2 + 2, 1, 17);
						g.setColor(207, 65, 34);
						g.drawString(ResourceTexts.prompts[22], screenWidth / 2, -1, 17);

						for (int i = 0; i < 36; ++i) {
							// Takes the card sprite from a 10-column sheet with 28x42 cells. Card
							// 23, for example, gives x = 644 - 560 = 84 and y = 2 × 42 = 84.
							g.drawRegion(DeckManager.cardSheet, DeckManager.deckOrder[i] * 28 - DeckManager.deckOrder[i] / 10 * 280, DeckManager.deckOrder[i] / 10 * 42, 29, 43, 0, coords[i * 2], coords[i * 2 + 1], 20);
						}

						g.setColor(207, 65, 34);
						g.drawString(ResourceTexts.hintRight[22], screenWidth - 4, screenHeight - 2, 40);
						return;
					case 1 :
						g.setColor(3, 3, 3);
						g.drawString(ResourceTexts.prompts[23], screenWidth / 2 - 2, 1, 17);
						g.drawString(ResourceTexts.prompts[23], screenWidth / 2 + 2, 1, 17);
						g.setColor(207, 65, 34);
						g.drawString(ResourceTexts.prompts[23], screenWidth / 2, -1, 17);
						// On the first paint of the deal, all 36 cards start at the screen centre
						// (28x44 cards are offset by -14 and -22). Their targets are the layout
						// slots, and the animation flag is then set. Later paints only move and
						// draw the cards.
						if (!DeckManager.animating) {
							for (int i = 0; i < 36; ++i) {
								DeckManager.currentX[i] = screenWidth / 2 - 14;
								DeckManager.currentY[i] = screenHeight / 2 - 22;
							}

							for (int i = 0; i < 36; ++i) {
								DeckManager.targetX[i] = coords[i * 2];
								DeckManager.targetY[i] = coords[i * 2 + 1];
							}

							DeckManager.initDefaultDeck();
							DeckManager.animating = true;
						} else {
							DeckManager.drawCards(g, true);

							// Once `drawCards` clears `animating`, the deck view switches back to
							// the static layout.
							if (!DeckManager.animating) {
								DeckManager.counter = 0;
							}
						}
						return;
				}
				return;
			case 6 :
				switch (subState) {
					case 0 :
						DigitWheelScreen.paint(g);
						break;
					case 1 :
						ResultsScreen.paint(g);
						break;
					case 2 :
						CardPickScreen.paint(g);
						break;
					case 3 :
						FortuneScreen2.paint(g);
						break;
					case 4 :
						ForecastScreen.paint(g);
						break;
					case 5 :
						FortuneScreen.paint(g);
						break;
					case 6 :
						GameRenderer.paint(g);
					
				}

				// In demo mode, spread screens with `subState` above 1 are covered by a warning
				// box, and any key returns to the menu.
				if (activated == 0 && subState > 1) {
					Font warnFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
					g.setFont(warnFont);
					g.setColor(255, 80, 80);
					g.fillRect(8, screenHeight / 2 - warnFont.getHeight() * 4, screenWidth - 16, warnFont.getHeight() * 8 + warnFont.getHeight() / 2);
					g.setColor(80, 80, 255);
					g.drawRect(8, screenHeight / 2 - warnFont.getHeight() * 4, screenWidth - 16, warnFont.getHeight() * 8 + warnFont.getHeight() / 2);
					g.setColor(227, 239, 243);
					g.drawString("В демо-режиме,", screenWidth / 2, screenHeight / 2 - warnFont.getHeight() * 3, 17);
					g.drawString("доспупны только", screenWidth / 2, screenHeight / 2 - warnFont.getHeight() * 2, 17);
					g.drawString("первые два", screenWidth / 2, screenHeight / 2 - warnFont.getHeight(), 17);
					g.drawString("расклада.", screenWidth / 2, screenHeight / 2, 17);
					g.drawString("Необходима", screenWidth / 2, screenHeight / 2 + warnFont.getHeight(), 17);
					g.drawString("активация.", screenWidth / 2, screenHeight / 2 + warnFont.getHeight() * 2, 17);
				}
				break;
			case 7 :
				// Wait screen: the logo with a "please wait" line and a cancel label at the bottom
				// right.
				g.drawRegion(screenArt, 0, 184, 106, 14, 0, screenWidth / 2, screenHeight / 2 - 1, 33);
				g.drawRegion(screenArt, 0, 199, 106, 14, 0, screenWidth / 2, screenHeight / 2 + 1, 17);
				Font waitFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
				g.setFont(waitFont);
				g.setColor(247, 192, 108);
				g.drawString("...ждите...", screenWidth / 2, screenHeight / 2 + (screenHeight / 2 - 15 - waitFont.getHeight() * 2) / 2, 17);
				g.setColor(207, 65, 34);
				g.drawString("отмена", screenWidth - 4, screenHeight - 2, 40);
		}
	}

	public final void keyPressed(int key) {
		switch (screenState) {
			case 1 :
			default :
				break;
			case 2 :
				ResourceTexts.handleKey(key, 1);
				// Both branches end the method, since nothing runs after the switch.
				if (key == -5) {
					return;
				}
				break;
			case 3 :
				ResourceTexts.handleKey(key, 1);
				return;
			case 4 :
				ResourceTexts.handleKey(key, 0);
				// `KEY_NUM0` to `KEY_NUM9` are the key codes for '0' to '9', so the cast appends
				// the digit itself. After 16 characters only the last 16 are kept: a 17th digit
				// drops the first.
				if (key >= KEY_NUM0 && key <= KEY_NUM9) {
					NetworkLinks.inputText = NetworkLinks.inputText + (char) key;
					if (NetworkLinks.inputText.length() > 16) {
						NetworkLinks.inputText = NetworkLinks.inputText.substring(NetworkLinks.inputText.length() - 16);
					}
				}

				if (key == -6) {
					NetworkLinks.inputText = "";
					return;
				}
				break;
			case 5 :
				// Any key leaves the deck view only when it is static. While the deal animates
				// (counter 1), keys are ignored.
				if (DeckManager.counter == 0) {
					screenState = 3;
					return;
				}
				break;
			case 6 :
				if (activated == 0 && subState > 1) {
					// Sends the user to menu entry 3, which `advance` handles.
					ResourceTexts.index = 3;
					ResourceTexts.advance(ResourceTexts.index);
					screenState = 3;
					return;
				}
				switch (subState) {
					case 0 :
						DigitWheelScreen.handleKey(key);
						break;
					case 1 :
						ResultsScreen.handleKey(key);
						break;
					case 2 :
						CardPickScreen.handleKey(key);
						break;
					case 3 :
						FortuneScreen2.handleKey(key);
						break;
					case 4 :
						ForecastScreen.handleKey(key);
						break;
					case 5 :
						FortuneScreen.handleKey(key);
						break;
					case 6 :	
						GameRenderer.handleKey(key);
				}
				break;
			case 7 :
				// Only key codes -4 and -7 cancel. Setting the state to 0 ends the loop in `run`.
				if (key != -4 && key != -7) {
					return;
				}

				screenState = 0;
		}

	}
}
