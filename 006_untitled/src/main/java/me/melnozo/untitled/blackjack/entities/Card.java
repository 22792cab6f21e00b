package me.melnozo.untitled.blackjack.entities;

public class Card {
    private final char suit; // H = Heart, D = Diamond, C = Club, S = Spades
    private final String rank; // A, J, Q, K or a number
    private final int value;
    private String texture;
    private boolean flipped;

    /**
     * A flipped card shows the face-down texture until it is flipped back with false.
     */
    public Card setFlipped(boolean flipped) {
        this.flipped = flipped;
        return this;
    }

    public Card(char suit, String rank) {
        this.suit = suit;
        this.rank = rank;

        // Aces count 11 here; Hand.getTotal lowers them to 1 when the total would pass 21.
        this.value = switch (rank) {
            case "A" -> 11;
            case "K", "Q", "J" -> 10;
            // Any rank other than A, K, Q or J must be a numeric string, or parseInt throws
            // NumberFormatException.
            default -> Integer.parseInt(rank);
        };

        String strValue = switch (rank) {
            case "A" -> "ace";
            case "K" -> "king";
            case "Q" -> "queen";
            case "J" -> "jack";
            default -> rank;
        };

        String strSuit = switch (suit) {
            case 'H' -> "hearts";
            case 'D' -> "diamonds";
            case 'C' -> "clubs";
            case 'S' -> "spades";
            default -> "error";
        };
        // Example: suit 'H' and rank "Q" give "textures/cards/hearts_queen.png".
        this.texture = "textures/cards/" + strSuit + "_" + strValue + ".png";
    }

    public String getTexture() {
        return flipped ? "card_fliped" : texture;
    }

    public char getSuit() {
        return suit;
    }

    public String getRank() {
        return rank;
    }

    public int getValue() {
        return value;
    }
}
