/*
 * Draws and runs a five-step card fortune screen, with GameCanvas.counter as the current step.
 * Step 0 shows the question and lets keys pick a split of the deck. Step 1 fans all 36 cards out.
 * Step 2 pulls out the cards whose value matches their own place. Step 3 slides them to the top
 * and builds the answer. Step 4 shows the picked faces and the answer text. In steps 1 to 3, paint
 * sets card targets on the first frame where DeckManager.animating is false, then leaves drawing
 * to DeckManager.drawCards and moves on once animating is false again. selectedCards and
 * selectedCount carry the picks from step 2 into buildFortune and step 4.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FortuneScreen2 {

    // karty vybrane hracem (poradi od leva doprava)
    private static int[] selectedCards = null;
    /**
     * Number of filled slots in selectedCards, from 0 to 5, set while step 2 scans the fanned
     * deck. Step 1 zeroes all five slots, so slots at or past this count stay 0, and a 0 in slot 0
     * means nothing was picked.
     */
    private static int selectedCount;

    /**
     * Called every frame. It redraws the whole screen from the static state of GameCanvas,
     * DeckManager and ResourceTexts, and in steps 1 to 3 it also changes that state, so repainting
     * is what drives those steps forward.
     */
    public static void paint(Graphics g) {
        Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(titleFont);
        
        // Only step 0 leaves through handleKey; steps 1, 2 and 3 set the next counter value
        // themselves when their animation ends.
        switch (GameCanvas.counter) {
            case 0: {
                // zadani otazky
                ResourceTexts.textIndex = 24;
                
                // linka nahore
                g.setColor(105, 62, 22);
                g.drawLine(4, titleFont.getHeight() / 2, GameCanvas.screenWidth - 8, titleFont.getHeight() / 2);
                
                // titulek vprostred
                g.setColor(3, 3, 3);
                // Every step draws the title the same way: twice in near-black, two pixels to
                // either side, then once in orange two pixels higher, which gives a dark outline
                // behind the coloured text.
                g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                        GameCanvas.screenWidth / 2 - 2, 1, Graphics.TOP | Graphics.HCENTER);
                g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                        GameCanvas.screenWidth / 2 + 2, 1, Graphics.TOP | Graphics.HCENTER);
                g.setColor(207, 65, 34);
                g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                        GameCanvas.screenWidth / 2, -1, Graphics.TOP | Graphics.HCENTER);
                
                // balicek :-)
                int deckY = titleFont.getHeight() + 2;
                // Two piles of card backs are drawn 3 px apart, and the seed moves the split
                // between them. With seed 0 the left loop runs once (x = w/2-80) and the right
                // loop 25 times (x = w/2+51 down to w/2-21). With seed 2 the left bound becomes
                // w/2-61, giving 7 cards, and the right bound w/2-6, giving 19. Anchor 20 is
                // TOP|LEFT, and sheet cell 0,0 is the card back.
                for (int x = (GameCanvas.screenWidth / 2 - 80); x < (GameCanvas.screenWidth / 2 - 77) + (DeckManager.seed * 8); x += 3) {
                    g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, x + 14, deckY, 20);
                }
                for (int x = (GameCanvas.screenWidth / 2 + 51); x > (GameCanvas.screenWidth / 2 - 22) + (DeckManager.seed * 8); x -= 3) {
                    g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, x - 14, deckY, 20);
                }
                
                // zadani otazky
                Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                g.setFont(textFont);
                g.setColor(247, 192, 108);
                // The question text box starts 50 px below one text line and keeps the bottom
                // three text lines free for the two hint strings drawn under it.
                ResourceTexts.drawText(g, 0, ResourceTexts.textIndex, textFont,
                        16, textFont.getHeight() + 50,
                        GameCanvas.screenWidth - 32, GameCanvas.screenHeight - 3 * textFont.getHeight() - 50, 0);
                
                g.setColor(207, 65, 34);
                g.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex],
                        GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(ResourceTexts.hintRight[ResourceTexts.textIndex],
                        GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }

            // Step 1 uses two kinds of frame. On the first, with animating false, it only sets
            // start and target positions. On later frames drawCards moves the cards, and the step
            // switches to 2 once animating reads false again.
            case 1:
                // nahore informace, dole Vybrat karty
                ResourceTexts.textIndex = 25;
                
                // linka nahore
                g.setColor(105, 62, 22);
                g.drawLine(4, titleFont.getHeight() / 2, GameCanvas.screenWidth - 8, titleFont.getHeight() / 2);
                
                // titulek vprostred
                g.setColor(3, 3, 3);
                g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                        GameCanvas.screenWidth / 2 - 2, 1, Graphics.TOP | Graphics.HCENTER);
                g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                        GameCanvas.screenWidth / 2 + 2, 1, Graphics.TOP | Graphics.HCENTER);
                g.setColor(207, 65, 34);
                g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                        GameCanvas.screenWidth / 2, -1, Graphics.TOP | Graphics.HCENTER);

                // animace zachycovani karet
                if (DeckManager.animating == false) {
                    // vychozi pozice karet jsem jeden balicek uprostred
                    for (int i = 0; i < 36; ++i) {
                        // Every card starts at the same spot: centred for a 29 px wide card and at
                        // y -44, just above the top edge, so the fan seems to deal out of one
                        // hidden pile.
                        DeckManager.currentX[i] = (GameCanvas.screenWidth / 2) - 14;
                        DeckManager.currentY[i] = -44;
                    }
                    
                    // step spreads 36 cards over the width minus one card. On a 176 px screen step
                    // is 4 and x starts at 88 + 72 - 14 - 4 = 142. Card i goes to 142 - 4i, ending
                    // at 2 for card 35, so index 0 is the rightmost card.
                    int step = (GameCanvas.screenWidth - 28) / 36;
                    
                    // jedna karta ma 29px. zmestim vsech 36 karet (one-by-one)
                    int x = ((GameCanvas.screenWidth / 2) + (18 * step)) - 14;
                    x -= step;
                    // The array is created fresh and zeroed each time step 1 begins. Step 2 writes
                    // into it, so the steps must run in order from 1.
                    selectedCards = new int[5];
                    for (int i = 0; i < 36; ++i) {
                        DeckManager.targetX[i] = x;
                        DeckManager.targetY[i] = titleFont.getHeight() * 2;
                        x -= step;
                    }
                    
                    // reset rozhodnuti
                    for (int i = 0; i < 5; ++i) {
                        selectedCards[i] = 0;
                    }
                    
                    // Set after the targets so that the next frame takes the drawing branch.
                    DeckManager.animating = true;
                } else {
                    // vykresleni karet
                    DeckManager.drawCards(g, false);
                    if (!DeckManager.animating) {
                        DeckManager.counter = 0;
                        GameCanvas.counter = 2;
                    }
                }
                break;
                
            // Step 2 first snaps every card to its fan position and draws the backs, so the fan
            // stays on screen while the picked cards begin to move.
            case 2:
                // nahore informace, dole Vybrat karty
                ResourceTexts.textIndex = 27;
                
                // linka nahore
                g.setColor(105, 62, 22);
                g.drawLine(4, titleFont.getHeight() / 2, GameCanvas.screenWidth - 8, titleFont.getHeight() / 2);
                
                // titulek vprostred
                g.setColor(3, 3, 3);
                g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                        GameCanvas.screenWidth / 2 - 2, 1, Graphics.TOP | Graphics.HCENTER);
                g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                        GameCanvas.screenWidth / 2 + 2, 1, Graphics.TOP | Graphics.HCENTER);
                g.setColor(207, 65, 34);
                g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                        GameCanvas.screenWidth / 2, -1, Graphics.TOP | Graphics.HCENTER);
                
                // animace zachycovani karet
                if (DeckManager.animating == false) {
                    // nastav aktualni pozici na cilovou
                    for (int i = 0; i < 36; ++i) {
                        DeckManager.currentX[i] = DeckManager.targetX[i];
                        DeckManager.currentY[i] = DeckManager.targetY[i];
                    }
                    
                    // vykresli karty
                    for (int i = 0; i < 36; ++i) {
                        g.drawRegion(DeckManager.cardSheet, 0, 0, 29, 43, 0, DeckManager.currentX[i], DeckManager.currentY[i], 20);
                    }
                    
                    // vyber 5 karet (posunuj po osach od leva a cti z radku)
                    int offset = 0;
                    int card = 1;
                    selectedCount = 0;
                    int x = (GameCanvas.screenWidth / 2) - 74;
                    int y = titleFont.getHeight() * 3 + 43;
                    for (int i = 0; i < 36; ++i) {
                        if (DeckManager.deckOrder[i] - offset == card) {
                            DeckManager.targetX[i] = x;
                            DeckManager.targetY[i] = y;
                            selectedCards[selectedCount] = DeckManager.deckOrder[i];
                            x += 30;
                            ++selectedCount;
                        }
                        // Setting i to 36 ends the loop after five picks. Unpicked cards keep
                        // their fan targets and stay where they are. If fewer than five values
                        // match, selectedCount stays lower and the rest of the slots stay 0.
                        if (selectedCount >= 5) {
                            i = 36;
                        }
                        ++card;
                        if (card > 9) {
                            card = 1;
                            offset += 9;
                        }
                    }
                    
                    DeckManager.animating = true;
                } else {
                    // vykresleni karet
                    DeckManager.drawCards(g, false);
                    if (!DeckManager.animating) {
                        DeckManager.counter = 0;
                        GameCanvas.counter = 3;
                    }
                }
                break;
                
            case 3:
                // nahore informace, dole Vybrat karty
                ResourceTexts.textIndex = 27;
                
                // linka nahore
                g.setColor(105, 62, 22);
                g.drawLine(4, titleFont.getHeight() / 2, GameCanvas.screenWidth - 8, titleFont.getHeight() / 2);
                
                // titulek vprostred
                g.setColor(3, 3, 3);
                g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                        GameCanvas.screenWidth / 2 - 2, 1, Graphics.TOP | Graphics.HCENTER);
                g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                        GameCanvas.screenWidth / 2 + 2, 1, Graphics.TOP | Graphics.HCENTER);
                g.setColor(207, 65, 34);
                g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                        GameCanvas.screenWidth / 2, -1, Graphics.TOP | Graphics.HCENTER);
                
                // animace zachycovani karet
                if (DeckManager.animating == false) {
                    // nastav aktualni pozici na cilovou
                    for (int i = 0; i < 36; ++i) {
                        DeckManager.currentX[i] = DeckManager.targetX[i];
                        // Every card shifts right by 74 - 15n and up by 2h + 45, where n is
                        // selectedCount and h is the title font height. Picked card k ends at x =
                        // w/2 - 15n + 30k and y = h - 2, which matches the row step 4 draws
                        // horizontally. Unpicked cards go from y = 2h to -45, fully above a 43 px
                        // card's reach.
                        DeckManager.targetX[i] = DeckManager.currentX[i] + 74 - (selectedCount * 15);
                        DeckManager.currentY[i] = DeckManager.targetY[i];
                        DeckManager.targetY[i] = DeckManager.currentY[i] - ( titleFont.getHeight() * 2 + 45);
                    }
                    // The answer is built here, before the slide, so ResourceTexts.texts[26] is
                    // ready when step 4 draws it. buildFortune may also change screenState.
                    buildFortune();
                    
                    DeckManager.animating = true;
                } else {
                    // vykresleni karet
                    DeckManager.drawCards(g, false);
                    if (!DeckManager.animating) {
                        DeckManager.counter = 0;
                        GameCanvas.counter = 4;
                    }
                }
                break;
                
            // Step 4 has no animation; it draws the picked faces straight from selectedCards.
            case 4: {
                // nahore vybrane karty, dole odpoved
                ResourceTexts.textIndex = 26;
                
                // linka nahore
                g.setColor(105, 62, 22);
                g.drawLine(4, titleFont.getHeight() / 2, GameCanvas.screenWidth - 8, titleFont.getHeight() / 2);
                
                // titulek vprostred
                g.setColor(3, 3, 3);
                g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                        GameCanvas.screenWidth / 2 - 2, 1, Graphics.TOP | Graphics.HCENTER);
                g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                        GameCanvas.screenWidth / 2 + 2, 1, Graphics.TOP | Graphics.HCENTER);
                g.setColor(207, 65, 34);
                g.drawString(ResourceTexts.prompts[ResourceTexts.textIndex],
                        GameCanvas.screenWidth / 2, -1, Graphics.TOP | Graphics.HCENTER);
                
                // vykresleni karet
                int x = (GameCanvas.screenWidth / 2) - selectedCount * 15;
                for (int i = 0; i < selectedCount; ++i) {
                    // The sheet is read as rows of ten cells, each 28 px wide and 42 px high.
                    // Value c uses column c mod 10 and row c / 10; card 13, for example, comes
                    // from x 364 - 280 = 84, y 42. Value 0 maps to cell 0,0, the region drawn as
                    // the back in the other steps.
                    g.drawRegion(DeckManager.cardSheet,
                            selectedCards[i] * 28 - (selectedCards[i] / 10) * 280,
                            (selectedCards[i] / 10) * 42,
                            29, 43,
                            0, x, titleFont.getHeight() + 2, 20);
                    x += 30;
                }
                
                // odpoved
                Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                g.setFont(textFont);
                g.setColor(247, 192, 108);
                // The answer box begins below the 43 px card row plus two text lines. Index 26 is
                // the text slot that buildFortune wrote.
                ResourceTexts.drawText(g, 0, ResourceTexts.textIndex,
                        textFont,
                        16, textFont.getHeight() * 2 + 43,
                        GameCanvas.screenWidth - 32,
                        GameCanvas.screenHeight - 3 * textFont.getHeight() - 43,
                        0);
                
                g.setColor(207, 65, 34);
                // This step draws only one hint, aligned to the bottom right.
                g.drawString(ResourceTexts.hintMid[ResourceTexts.textIndex],
                        GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
        }
    }

    /**
     * Keys act only in steps 0 and 4. In steps 1 to 3 every key is ignored, so the animations run
     * to the end.
     */
    public static void handleKey(int keyCode) {
        switch (GameCanvas.counter) {
            case 0:
                // prohlizeni textu a nastaveni balicku
                if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
                    DeckManager.seed = keyCode - Canvas.KEY_NUM0;
                    keyCode = -5;
                }
                // Codes -1 and -2 move the text by scrollStep. Scrolling up happens only while the
                // offset is above 0; scrolling down only while the new offset stays within
                // scrollMax.
                if (keyCode == -1 && ResourceTexts.scrollOffset > 0) {
                    ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
                } else if (keyCode == -2 && (ResourceTexts.scrollOffset + ResourceTexts.scrollStep) <= ResourceTexts.scrollMax) {
                    ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
                } else if (keyCode == -3) {
                    // -3 and -4 step the seed down or up, wrapping within 0 to 9, which changes
                    // the pile split shown in step 0.
                    --DeckManager.seed;
                    if (DeckManager.seed < 0) {
                        DeckManager.seed = 9;
                    }
                } else if (keyCode == -4) {
                    ++DeckManager.seed;
                    if (DeckManager.seed > 9) {
                        DeckManager.seed = 0;
                    }
                } else if (keyCode == -5) {
                    // Shuffling happens before step 1 starts, so the new deckOrder is in place
                    // when step 2 reads it.
                    DeckManager.shuffleDeck();
                    DeckManager.animating = false;
                    GameCanvas.counter = 1;
                } else if (keyCode == -7) {
                    // -7 sets screenState 3. In step 4, -4, -5 and -7 all do the same.
                    GameCanvas.screenState = 3;
                }
                break;
                
            case 1:
                // nic, necha animaci dobehnout
                break;
                
            case 2:
                // nic, necha animaci dobehnout
                break;
                
            case 3:
                // nic, necha animaci dobehnout
                break;
                
            case 4:
                // zobrazeni vysledku
                if (keyCode == -1 && ResourceTexts.scrollOffset > 0) {
                    ResourceTexts.scrollOffset -= ResourceTexts.scrollStep;
                } else if (keyCode == -2 && (ResourceTexts.scrollOffset + ResourceTexts.scrollStep) <= ResourceTexts.scrollMax) {
                    ResourceTexts.scrollOffset += ResourceTexts.scrollStep;
                } else if (keyCode == -4 || keyCode == -5 || keyCode == -7) {
                    GameCanvas.screenState = 3;
                }
                break;
        }
        
    }

    // sestav text vestby z vybranych karet
    private static void buildFortune() {
        // Builds the answer text for the picked cards into ResourceTexts.texts[26].
        StringBuffer sb = new StringBuffer();
        // Called once, from step 3. ranks holds each pick's place within its group of nine.
        // suitCounts counts the picks that fall in the groups 1-9, 10-18, 19-27 and 28-36.
        int[] ranks = new int[selectedCount];
        int[] suitCounts = new int[4];

        // pri neshode se zrusi aktivace
        if (NetworkLinks.accessRecordStore("", "Read").intern() != NetworkLinks.formatId(NetworkLinks.recordId).intern()) {
            GameCanvas.activated = 0;
        }
        
        // A nonzero first slot means step 2 picked at least one card, so selectedCount is at least
        // 1 and the division below has a nonzero divisor.
        if (selectedCards[0] != 0) {
            // zakladni predpoved v %
            for (int i = 0; i < 4; ++i) {
                suitCounts[i] = 0;
            }
            for (int i = 0; i < selectedCount; ++i) {
                if (selectedCards[i] >= 1 && selectedCards[i] <= 9) {
                    ++suitCounts[0];
                }
                if (selectedCards[i] >= 10 && selectedCards[i] <= 18) {
                    ++suitCounts[1];
                }
                if (selectedCards[i] >= 19 && selectedCards[i] <= 27) {
                    ++suitCounts[2];
                }
                if (selectedCards[i] >= 28 && selectedCards[i] <= 36) {
                    ++suitCounts[3];
                }
            }

            // podil karet z 2. a 3. skupiny v procentech
            int procenta;
            // Each pick from the second or third group is worth the integer 100 / n. With five
            // picks each is worth 20, so three such cards give 60. With three picks each is worth
            // 33, so all three give 99. The result is clamped to 1..99, so neither side of the
            // ratio is 0 or 100.
            procenta = (100 / selectedCount) * (suitCounts[1] + suitCounts[2]);
            if (procenta > 99) {
                procenta = 99;
            }
            if (procenta < 1) {
                procenta = 1;
            }
            sb.append("Ваше желание имеет шанс исполниться " +
                    "в соотношении " + Integer.toString(procenta) + "/" + Integer.toString(100 - procenta) + " как да/нет." + '\n');
            // A value above 55 adds the 'yes' summary and a value below 45 adds the 'no' one;
            // values from 45 to 55 add neither.
            if (procenta > 55) {
                sb.append("Проще говоря... Скорее ДА, чем нет." + '\n');
            }
            if (procenta < 45) {
                sb.append("Проще говоря... Скорее НЕТ, чем да." + '\n');
            }
            sb.append('\n' + "При этом..." + '\n');

            // texty vybranych karet
            for (int i = 0; i < selectedCount; ++i) {
                // Each picked card adds its own line from 05.res, looked up by the card's value.
                sb.append(DeckManager.readResourceLine("05.res", selectedCards[i]) + '\n');
            }
            sb.append('\n');

            // hodnota karty v ramci skupiny (modulo 9)
            for (int i = 0; i < selectedCount; ++i) {
                // The rank is the value mod 9. Values 1 to 8 of each group give ranks 1 to 8, and
                // the ninth value (9, 18, 27 or 36) gives 0, so 10 and 28 both have rank 1.
                ranks[i] = selectedCards[i] - ((selectedCards[i] / 9) * 9);
            }
            int count = 0;
            for (int i = 0; i < selectedCount; ++i) {
                if (ranks[i] == 1) {
                    ++count;
                }
            }
            // Each block below counts the picks of one rank and adds its paragraph only when
            // exactly four picks share it. With at most five picks, at most one of these blocks
            // adds text.
            if (count == 4) {
                sb.append("Вас ожидает потрясающая полоса в жизни, сотоящая из высоких взлетов и столь же низких падений. Но тем не менее, ваше желание сбудется." + '\n');
            }
            count = 0;
            for (int i = 0; i < selectedCount; ++i) {
                if (ranks[i] == 2) {
                    ++count;
                }
            }
            if (count == 4) {
                sb.append("Похоже, что ближайшая ваша часть жизни пройдет в постоянных переездах. При этом вам прийдется испытать все тяготы и радости пути." + '\n');
            }
            count = 0;
            for (int i = 0; i < selectedCount; ++i) {
                if (ranks[i] == 3) {
                    ++count;
                }
            }
            if (count == 4) {
                sb.append("Будьте готовы к неприятностям. Это будут действительно неприятности, а не мелкие огорчения." + '\n');
            }
            count = 0;
            for (int i = 0; i < selectedCount; ++i) {
                if (ranks[i] == 5) {
                    ++count;
                }
            }
            if (count == 4) {
                sb.append("Судьба ведет вас к серьезным переменам в вашей жизни." + '\n');
            }
            count = 0;
            for (int i = 0; i < selectedCount; ++i) {
                if (ranks[i] == 6) {
                    ++count;
                }
            }
            if (count == 4) {
                sb.append("Свадьба! 8) Просто... свадьба." + '\n');
            }
            count = 0;
            for (int i = 0; i < selectedCount; ++i) {
                if (ranks[i] == 7) {
                    ++count;
                }
            }
            if (count == 4) {
                sb.append("Жизнь готовит вам испытание связанное с болшими хлопотами." + '\n');
            }
            count = 0;
            for (int i = 0; i < selectedCount; ++i) {
                if (ranks[i] == 8) {
                    ++count;
                }
            }
            if (count == 4) {
                sb.append("Вы способны противостоять очерняющим вас разговорам и сплетням? Если нет, то самое время готовиться к этому." + '\n');
            }
            count = 0;
            for (int i = 0; i < selectedCount; ++i) {
                if (ranks[i] == 0) {
                    ++count;
                }
            }
            if (count == 4) {
                sb.append("Карты обещают вам большое общество. Это может быть очень высокое положение, слава, всеобщее признание или подобное этому." + '\n');
            }

            // karta 24 (nebo prazdny vyber) text zrusi
            for (int i = 0; i < selectedCount; ++i) {
                if (selectedCards[0] == 0) {
                    sb.setLength(0);
                    i = selectedCount;
                } else if (selectedCards[i] == 24) {
                    sb.setLength(0);
                    i = selectedCount;
                }
            }

            // The text is stored only when at least one card was picked; otherwise texts[26] keeps
            // whatever it held before.
            ResourceTexts.texts[26] = sb.toString();
        }
        
        // Text shorter than 8 characters, as after the card 24 clear, or no pick at all, sets
        // textIndex 38 and screenState 4 in place of the answer.
        if (ResourceTexts.texts[26].length() < 8 || selectedCards[0] == 0) {
            ResourceTexts.textIndex = 38;
            GameCanvas.screenState = 4;
        }
    }
}
