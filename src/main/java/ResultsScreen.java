/*
 * Runs a nine-card spread as steps held in GameCanvas.counter. The deck is cut as DeckManager.seed
 * sets it. All 36 backs are then dealt to positions from DeckManager.layoutCoords and sent off
 * screen, showing the first nine cards of DeckManager.deckOrder face up in a 3x3 grid, and the
 * last steps show that grid or the reading text. Steps 1 and 2 each arm DeckManager's current and
 * target positions on their first paint, call DeckManager.drawCards on later paints, and advance
 * once animating reads false. handleKey only reacts in steps 0, 3 and 4.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ResultsScreen {
  /**
   * The nine face-up cards, copied from deckOrder[0..8] when step 1 starts. They stay null until
   * then, and steps 2 and 3 and buildResultsText need them set.
   */
  private static int[] spreadCards = null;

  public static void paint(Graphics g) {
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    g.setFont(font);
    switch (GameCanvas.counter) {
      case 0:
        ResourceTexts.textIndex = 24;
        g.setColor(105, 62, 22);
        g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
        g.setColor(3, 3, 3);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
        g.setColor(207, 65, 34);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
        int deckY = font.getHeight() + 2;
        // Same cut picture as the other card screen: at seed 0 the left stack has one card and the
        // right 25, reversed at seed 9.
        for (int x = GameCanvas.screenWidth / 2 - 80; x < GameCanvas.screenWidth / 2 - 77 + DeckManager.seed * 8; x += 3)
          g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, x + 14, deckY, 20);
        for (int x = GameCanvas.screenWidth / 2 + 51; x > GameCanvas.screenWidth / 2 - 22 + DeckManager.seed * 8; x -= 3)
          g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, x - 14, deckY, 20);
        Font cutTextFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(cutTextFont);
        g.setColor(247, 192, 108);
        ResourceTexts.drawText(g, 0, ResourceTexts.textIndex, cutTextFont, 16, cutTextFont.getHeight() + 50, GameCanvas.screenWidth - 32, GameCanvas.screenHeight - cutTextFont.getHeight() * 3 - 50, 0);
        g.setColor(207, 65, 34);
        g.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 2, 33);
        g.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, 40);
        return;
      case 1:
        ResourceTexts.textIndex = 25;
        g.setColor(105, 62, 22);
        g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
        g.setColor(3, 3, 3);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
        g.setColor(207, 65, 34);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
        // Step 0's -5 leaves animating false, so the first paint of step 1 only arms the deal and
        // draws no cards.
        if (!DeckManager.animating) {
          int i;
          for (i = 0; i < 36; i++) {
            // Every card starts stacked at one point, 14 px left of centre so a 28-px card is
            // centred, just below the title.
            DeckManager.currentX[i] = GameCanvas.screenWidth / 2 - 14;
            DeckManager.currentY[i] = font.getHeight() + 4;
          }
          // layout string holds an (x, y) pair of chars per card
          char[] coords = DeckManager.layoutCoords.toCharArray();
          for (i = 0; i < 36; i++) {
            // Each char's numeric value is used as a pixel coordinate, and card i reads chars 2i
            // and 2i+1, so layoutCoords needs at least 72 chars.
            DeckManager.targetX[i] = coords[i * 2];
            DeckManager.targetY[i] = coords[i * 2 + 1];
          }
          spreadCards = new int[9];
          // The spread is fixed here, from deckOrder after step 0's key -5 called
          // DeckManager.shuffleDeck.
          for (i = 0; i < 9; i++)
            spreadCards[i] = DeckManager.deckOrder[i];
          DeckManager.animating = true;
          return;
        }
        // When animating reads false after drawCards, DeckManager.counter is reset and step 2
        // begins with animating false, as its first paint expects.
        DeckManager.drawCards(g, false);
        if (!DeckManager.animating) {
          DeckManager.counter = 0;
          GameCanvas.counter = 2;
        }
        return;
      case 2:
        ResourceTexts.textIndex = 26;
        g.setColor(105, 62, 22);
        g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
        g.setColor(3, 3, 3);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
        g.setColor(207, 65, 34);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
        // The first paint of step 2 draws every back once at its dealt place. It then targets each
        // card at x -30 or screenWidth+30, on whichever side of centre its current x lies, keeping
        // its y so the layout splits outward.
        if (!DeckManager.animating) {
          int i;
          for (i = 0; i < 36; i++)
            g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, DeckManager.targetX[i], DeckManager.targetY[i], 20);
          for (i = 0; i < 36; i++) {
            DeckManager.targetX[i] = GameCanvas.screenWidth + 30;
            DeckManager.targetY[i] = DeckManager.currentY[i];
            if (DeckManager.currentX[i] < GameCanvas.screenWidth / 2)
              DeckManager.targetX[i] = -30;
          }
          // The reading text is built now, ready for when step 3 opens step 4.
          buildResultsText();
          DeckManager.animating = true;
          return;
        }
        // Rows are at y = h/2-66, -22 and +22, and columns at x = w/2-45, -15 and +15, so n runs
        // 0..8 row by row over spreadCards. Card c is cut from ((c%10)*28, (c/10)*42) on the
        // sheet.
        for (int x, y = GameCanvas.screenHeight / 2 - 66, n = 0; y < GameCanvas.screenHeight / 2 + 24; y += 44) {
          for (x = GameCanvas.screenWidth / 2 - 45; x < GameCanvas.screenWidth / 2 + 16; x += 30) {
            g.drawRegion(DeckManager.cardSheet, spreadCards[n] * 28 - spreadCards[n] / 10 * 280, spreadCards[n] / 10 * 42, 29, 43, 0, x, y, 20);
            n++;
          }
        }
        // drawCards runs after the grid, so what it draws lies over the face-up cards.
        DeckManager.drawCards(g, false);
        if (!DeckManager.animating) {
          DeckManager.counter = 0;
          GameCanvas.counter = 3;
        }
        return;
      case 3:
        ResourceTexts.textIndex = 26;
        g.setColor(105, 62, 22);
        g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
        g.setColor(3, 3, 3);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
        g.setColor(207, 65, 34);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
        // A static copy of step 2's grid, with no animation.
        for (int x, y = GameCanvas.screenHeight / 2 - 66, n = 0; y < GameCanvas.screenHeight / 2 + 24; y += 44) {
          for (x = GameCanvas.screenWidth / 2 - 45; x < GameCanvas.screenWidth / 2 + 16; x += 30) {
            g.drawRegion(DeckManager.cardSheet, spreadCards[n] * 28 - spreadCards[n] / 10 * 280, spreadCards[n] / 10 * 42, 29, 43, 0, x, y, 20);
            n++;
          }
        }
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(207, 65, 34);
        // Anchor 36 is BOTTOM|LEFT and 40 BOTTOM|RIGHT, putting the two hints in the bottom
        // corners.
        g.drawString(ResourceTexts.hintLeft[ResourceTexts.textIndex], 4, GameCanvas.screenHeight - 2, 36);
        g.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, 40);
        return;
      case 4:
        ResourceTexts.textIndex = 26;
        g.setColor(105, 62, 22);
        g.drawLine(4, font.getHeight() / 2, GameCanvas.screenWidth - 8, font.getHeight() / 2);
        g.setColor(3, 3, 3);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 - 2, 1, 17);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2 + 2, 1, 17);
        g.setColor(207, 65, 34);
        g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex], GameCanvas.screenWidth / 2, -1, 17);
        Font readingFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(readingFont);
        g.setColor(247, 192, 108);
        // The reading text spans from 1.5 font heights below the top to 1.5 above the bottom, with
        // hintMid alone at the bottom right.
        ResourceTexts.drawText(g, 0, ResourceTexts.textIndex, readingFont, 16, readingFont.getHeight() * 3 / 2, GameCanvas.screenWidth - 32, GameCanvas.screenHeight - readingFont.getHeight() * 3, 0);
        g.setColor(207, 65, 34);
        g.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, 40);
        return;
    }
  }

  public static void handleKey(int key) {
    switch (GameCanvas.counter) {
      case 0:
        // A digit sets seed directly and then acts as -5, shuffling and starting the deal.
        if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) {
          DeckManager.seed = key - Canvas.KEY_NUM0;
          key = -5;
        }
        if (key == -1 && ResourceTexts.scrollOffset > 0) {
          ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
        } else if (key == -2 && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
          ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
        } else if (key == -3) {
          DeckManager.seed--;
          if (DeckManager.seed < 0)
            DeckManager.seed = 9;
        } else if (key == -4) {
          DeckManager.seed++;
          if (DeckManager.seed > 9)
            DeckManager.seed = 0;
        } else if (key == -5) {
          DeckManager.shuffleDeck();
          DeckManager.animating = false;
          // Unlike the other screen, -5 here moves to step 1 so the deal is animated, and
          // animating is cleared so step 1's first paint arms it.
          GameCanvas.counter = 1;
        } else if (key == -7) {
          GameCanvas.screenState = 3;
        }
        break;
      case 3:
        if (key == -1 && ResourceTexts.scrollOffset > 0)
          ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
        else if (key == -2 && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
          ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
        } else if (key == -3 || key == -5 || key == -6) {
          GameCanvas.counter = 4;
        }
        if (key == -4 || key == -7) {
          GameCanvas.screenState = 3;
          return;
        }
        break;
      case 4:
        if (key == -1 && ResourceTexts.scrollOffset > 0)
          ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
        else if (key == -2 && ResourceTexts.scrollOffset + ResourceTexts.scrollStep <= ResourceTexts.scrollMax) {
          ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
        }
        // Any key code of -4 or below returns to the grid at step 3; -1 and -2 only scroll, and -3
        // does nothing.
        if (key <= -4 || key <= -5)
          GameCanvas.counter = 3;
        break;
    }
  }

  // Three rows of three cards: past, present, future.
  private static void buildResultsText() {
    // Each row gets a heading and three resource lines joined by spaces, each indexed by the
    // card's number. The row's first card reads 08.res; the other two read 10.res in the first row
    // and 09.res in the second and third.
    StringBuffer buffer = new StringBuffer();
    buffer.append("\u0412 \u043f\u0440\u043e\u0448\u043b\u043e\u043c:\n").append(DeckManager.readResourceLine("08.res", spreadCards[0])).append(" ").append(DeckManager.readResourceLine("10.res", spreadCards[1])).append(" ").append(
                DeckManager.readResourceLine("10.res", spreadCards[2])).append('\n');
    buffer.append("\n\u0412 \u043d\u0430\u0441\u0442\u043e\u044f\u0449\u0435\u043c:\n").append(DeckManager.readResourceLine("08.res", spreadCards[3])).append(" ").append(DeckManager.readResourceLine("09.res", spreadCards[4])).append(" ").append(
                DeckManager.readResourceLine("09.res", spreadCards[5])).append('\n');
    buffer.append("\n\u0412 \u0431\u0443\u0434\u0443\u044e\u0449\u0435\u043c:\n").append(DeckManager.readResourceLine("08.res", spreadCards[6])).append(" ").append(DeckManager.readResourceLine("09.res", spreadCards[7])).append(" ").append(
                DeckManager.readResourceLine("09.res", spreadCards[8])).append('\n');
    // Slot 26 is the one steps 2 to 4 select through textIndex, and this replaces any text a pick
    // on the other screen stored there.
    ResourceTexts.texts[26] = buffer.toString();
  }
}
