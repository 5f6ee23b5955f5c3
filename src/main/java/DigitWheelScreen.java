/*
 * Draws and drives a three-step card screen chosen by GameCanvas.counter. Step 0 shows the deck
 * cut into two stacks at a point set by DeckManager.seed. Step 2 fans 36 face-down cards for
 * picking one. Step 3 shows the picked card's face with its text. paint and handleKey read the
 * same counter and the private selectedIndex, so a key that changes either shows on the next
 * paint; confirming in step 2 loads the card's text into slot 26 before step 3 paints that slot.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DigitWheelScreen {
  /**
   * Position in the 36-card fan, wrapped into 0..35 by both handleKey and paint; it indexes
   * DeckManager.deckOrder to find the picked card and keeps its value between visits.
   */
  private static int selectedIndex = 0;

  public static void paint(Graphics g) {
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    g.setFont(font);
    // Each step sets ResourceTexts.textIndex first, so the prompt, body text and hints drawn below
    // all come from one slot; other counter values draw nothing.
    switch (GameCanvas.counter) {
      case 0:
        ResourceTexts.textIndex = 24;
        g.setColor(105, 62, 22);
        g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
        // The title is drawn in near-black 2 px left and right of centre at y 1, then in red at y
        // -1 over them, giving it a dark edge; anchor 17 is TOP|HCENTER.
        g.setColor(3, 3, 3);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
        g.setColor(207, 65, 34);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
        int deckY = font.getHeight() + 2;
        // Two overlapping stacks of backs 3 px apart, split where seed puts it: the left loop runs
        // while x < w/2-77+seed*8, giving 1 card at seed 0 and 25 at seed 9, and the right loop
        // runs while x > w/2-22+seed*8, giving 25 at seed 0 and 1 at seed 9.
        for (int x = GameCanvas.screenWidth / 2 - 80; x < GameCanvas.screenWidth / 2 - 77 + DeckManager.seed * 8; x += 3)
          g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, x + 14, deckY, 20);
        for (int x = GameCanvas.screenWidth / 2 + 51; x > GameCanvas.screenWidth / 2 - 22 + DeckManager.seed * 8; x -= 3)
          g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, x - 14, deckY, 20);
        Font cutTextFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(cutTextFont);
        g.setColor(247, 192, 108);
        // The body text box starts 16 px in, below the stacks at font height + 50, and ends two
        // font heights above the bottom, leaving room for the hint row.
        ResourceTexts.drawText(g, 0, ResourceTexts.textIndex, cutTextFont, 16, cutTextFont.getHeight() + 50, GameCanvas.screenWidth - 32, GameCanvas.screenHeight - cutTextFont.getHeight() * 3 - 50, 0);
        g.setColor(207, 65, 34);
        // Anchor 33 is BOTTOM|HCENTER and anchor 40 is BOTTOM|RIGHT, so the hints sit on the
        // bottom edge, centred and 4 px from the right.
        g.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 2, 33);
        g.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, 40);
        break;
      case 2:
        ResourceTexts.textIndex = 27;
        g.setColor(105, 62, 22);
        g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
        g.setColor(3, 3, 3);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
        g.setColor(207, 65, 34);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
        // Wrapped here too, so the fan never uses an index outside 0..35.
        if (selectedIndex < 0)
          selectedIndex = 35;
        if (selectedIndex > 35)
          selectedIndex = 0;
        int fanY = font.getHeight() * 2;
        // step spreads 36 cards over the width minus one card. On a 176-px screen step is 148/36 =
        // 4, the first card (index 35) lands at 88+72-14-4 = 142 and index 0 at 142-35*4 = 2. Each
        // lower index is painted over its right neighbour.
        int step = (GameCanvas.screenWidth - 28) / 36;
        int cardX = GameCanvas.screenWidth / 2 + step * 18 - 14 - step;
        // the selected card is drawn lowered and framed
        for (int i = 35; i >= 0; i--) {
          if (i == selectedIndex) {
            g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, cardX, fanY + font.getHeight(), 20);
            // The frame is one pixel larger than the 29x43 card on every side.
            g.drawRect(cardX - 1, fanY + font.getHeight() - 1, 30, 44);
          } else {
            g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, cardX, fanY, 20);
          }
          cardX -= step;
        }
        Font pickTextFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(pickTextFont);
        g.setColor(247, 192, 108);
        // The text box starts below the fan at four font heights + 43 and ends one font height
        // above the bottom.
        ResourceTexts.drawText(g, 0, ResourceTexts.textIndex, pickTextFont, 16, pickTextFont.getHeight() * 4 + 43, GameCanvas.screenWidth - 32, GameCanvas.screenHeight - pickTextFont.getHeight() * 5 - 43, 0);
        g.setColor(207, 65, 34);
        g.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 2, 33);
        g.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, 40);
        break;
      case 3:
        ResourceTexts.textIndex = 26;
        g.setColor(105, 62, 22);
        g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
        g.setColor(3, 3, 3);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
        g.setColor(207, 65, 34);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
        int rowY = font.getHeight() * 2;
        int spacing = (GameCanvas.screenWidth - 28) / 36;
        // Same fan as step 2, but with no card lowered.
        int x = GameCanvas.screenWidth / 2 + spacing * 18 - 14 - spacing;
        for (int i = 35; i >= 0; i--) {
          g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, x, rowY, 20);
          x -= spacing;
        }
        g.setColor(3, 3, 3);
        g.drawRect(GameCanvas.screenWidth / 2 - 15, font.getHeight() * 3 - 1, 30, 44);
        // Card c's face is at column c%10 and row c/10 of the sheet: x = c*28 - c/10*280, y =
        // c/10*42, so card 23 gives (84, 84). It is drawn centred, one font height below the fan's
        // top and inside the frame.
        g.drawRegion(DeckManager.cardSheet, DeckManager.deckOrder[selectedIndex] * 28 - DeckManager.deckOrder[selectedIndex] / 10 * 280, DeckManager.deckOrder[selectedIndex] / 10 * 42, 29, 43, 0, GameCanvas.screenWidth / 2 - 14, font.getHeight() * 3, 20);
        Font readingFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(readingFont);
        g.setColor(247, 192, 108);
        ResourceTexts.drawText(g, 0, ResourceTexts.textIndex, readingFont, 16, readingFont.getHeight() * 4 + 43, GameCanvas.screenWidth - 32, GameCanvas.screenHeight - readingFont.getHeight() * 4 - 43, 1);
        g.setColor(207, 65, 34);
        // Only hintMid is drawn here, placed at the bottom-right corner that the other steps use
        // for hintRight.
        g.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, 40);
        break;
    }
  }

  /**
   * Keys are read per step from GameCanvas.counter, and other steps ignore them. Breaking out of
   * the switch and returning end the method alike, since nothing follows the switch.
   */
  public static void handleKey(int key) {
    switch (GameCanvas.counter) {
      case 0:
        // KEY_NUM0..KEY_NUM9 are consecutive codes, so a digit sets the cut point directly and is
        // then handled as -5, shuffling and moving on.
        if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) {
          DeckManager.seed = key - Canvas.KEY_NUM0;
          key = -5;
        }
        // Scrolling moves scrollOffset by scrollStep: back only while it is above 0, forward only
        // while the result stays within scrollMax.
        if (key == -1 && ResourceTexts.scrollOffset > 0) {
          ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
        } else if (key == -2 && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
          ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
        } else if (key == -3) {
          // -3 and -4 move the cut point with wrap-around in 0..9, so each press shifts the split
          // in paint by 8 px.
          DeckManager.seed--;
          if (DeckManager.seed < 0) {
            DeckManager.seed = 9;
            break;
          }
        } else if (key == -4) {
          DeckManager.seed++;
          if (DeckManager.seed > 9) {
            DeckManager.seed = 0;
            break;
          }
        } else if (key == -5) {
          // Shuffles, clears animating and goes straight to the fan at step 2.
          DeckManager.shuffleDeck();
          DeckManager.animating = false;
          GameCanvas.counter = 2;
          break;
        } else if (key == -7) {
          // -7 sets GameCanvas.screenState to 3; steps 2 and 3 do the same.
          GameCanvas.screenState = 3;
          break;
        }
        return;
      case 2:
        if (key == -1 && ResourceTexts.scrollOffset > 0) {
          ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
          break;
        }
        if (key == -2 && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
          ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
          break;
        }
        if (key == -3) {
          // -3 and -4 move through the fan with wrap-around, so -3 from 0 gives 35.
          selectedIndex--;
          if (selectedIndex < 0) {
            selectedIndex = 35;
            break;
          }
          break;
        }
        if (key == -4) {
          selectedIndex++;
          if (selectedIndex > 35) {
            selectedIndex = 0;
            break;
          }
          break;
        }
        if (key == -5) {
          // The text is stored before counter changes, so step 3's first paint already finds it in
          // slot 26.
          setSelectedText();
          GameCanvas.counter = 3;
          break;
        }
        if (selectedIndex > 35)
          selectedIndex = 0;
        if (key == -7) {
          GameCanvas.screenState = 3;
          break;
        }
        return;
      case 3:
        if (key == -1 && ResourceTexts.scrollOffset > 0) {
          ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
          break;
        }
        if (key == -2 && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
          ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
          break;
        }
        // In step 3, -4, -5 and -7 all set screenState to 3; -3 does nothing.
        if (key == -4 || key == -5 || key == -7)
          GameCanvas.screenState = 3;
        return;
    }
  }

  /**
   * Stores line deckOrder[selectedIndex] of 07.res into ResourceTexts.texts[26], the slot step 3
   * shows through textIndex 26, replacing whatever was there.
   */
  private static void setSelectedText() {
    ResourceTexts.texts[26] = DeckManager.readResourceLine("07.res", DeckManager.deckOrder[selectedIndex]);
  }
}
