package me.melnozo.untitled.blackjack.entities;

import java.util.Collections;
import java.util.LinkedList;

/**
 * A deck holds exactly 52 cards, and each suit and rank pair appears once.
 */
public class Deck {
    private final LinkedList<Card> deckCards = new LinkedList<>();

    /**
     * One card of each rank (A, 2..10, J, Q, K) for each suit (H, D, C, S), shuffled: 52 cards.
     */
    public Deck() {
        for (char suit : new char[]{'H', 'D', 'C', 'S'}) {
            for (String rank : new String[]{"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"}) {
                deckCards.add(new Card(suit, rank));
            }
        }
        // The shuffle is in place, so two decks almost never share an order.
        Collections.shuffle(deckCards);
    }

    /**
     * This returns the deck's own list, so callers that remove cards change this deck.
     */
    public LinkedList<Card> getDeckCards() {
        return deckCards;
    }
}
