/*
 * Holds a blackjack hand's cards in insertion order and scores them, dropping aces from 11 to 1
 * while the total is over 21.
 */
package me.melnozo.untitled.blackjack.entities;

import java.util.ArrayList;
import java.util.List;

public class Hand {
    private final List<Card> handCards = new ArrayList<>();

    public int getTotal() {
        int total = 0;
        int aces = 0;

        for (Card card : handCards) {
            if (card.getValue() == 11) {
                aces++;
            }

            // Face-down cards add nothing, yet a face-down ace still counts toward the aces that
            // can be reduced.
            if (!card.getTexture().equals("card_fliped")) {
                total += card.getValue();
            }
        }

        // Ajustar si es necesario
        while (total > 21 && aces > 0) {
            total -= 10;
            aces--;
        }

        return total;
    }

    public void addCard(Card card) {
        handCards.add(card);
    }

    public List<Card> getHandCards() {
        return handCards;
    }
}
