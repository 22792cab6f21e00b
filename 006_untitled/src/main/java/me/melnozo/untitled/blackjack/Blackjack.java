/*
 * Runs one blackjack round at one Table. The constructor registers the instance as a listener,
 * adds the table to mesasActivas, deals the dealer two cards from a new Deck with the second one
 * flipped, then deals two cards to each occupied seat. A player whose seat holds the turn stands
 * by right-clicking a "bj" armor stand and hits by damaging it; after each action the turn moves
 * on and the acting player is sent the table as JSON. Once no hand is PLAYING, endOfSession frees
 * the seats and unregisters the listener.
 */
package me.melnozo.untitled.blackjack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.melnozo.sUHCore.utils.logger.FLogger;
import me.melnozo.untitled.Untitled;
import me.melnozo.untitled.blackjack.entities.Card;
import me.melnozo.untitled.blackjack.entities.Deck;
import me.melnozo.untitled.blackjack.entities.Hand;
import me.melnozo.untitled.blackjack.view.Table;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.json.JSONArray;
import org.json.JSONObject;

public class Blackjack implements Listener {


    /**
     * Tables with a game running; isInBlackjack and EVENTOSS both read it, and it gates
     * dismounting.
     */
    public static Set<Table> mesasActivas = new HashSet<>();
    /**
     * Tables in the countdown before a game; EVENTOSS adds and removes them.
     */
    public static Set<Table> mesasComenzado = new HashSet<>();

    /**
     * Scans the seats of every running table and matches by UUID; empty seats are skipped.
     */
    public static boolean isInBlackjack(Player player) {
        for (Table mesasActiva : mesasActivas) {
            for (Player sittedPlayer : mesasActiva.sittedPlayers()) {
                if (sittedPlayer != null) {
                    if (sittedPlayer.getUniqueId().equals(player.getUniqueId())) return true;
                }
            }
        }
        return false;
    }

    private final Table table;

    private final Hand dealer;
    private final Deck deck;

    private enum Action {
        HIT,
        STAND
    }

    private enum State {
        PLAYING,
        STAND,
        BUST
    }

    /**
     * Seat index (0 to 2) whose hand may act now; it is also the key into playerHands.
     */
    private Integer turn = 0;

    private static class PlayerData {
        private final Player player;
        private final Hand hand;
        private State state;

        public PlayerData(Player player, Hand hand, State state) {
            this.player = player;
            this.hand = hand;
            this.state = state;
        }

        public void setState(State state) {
            this.state = state;
        }

        public Player getPlayer() {
            return player;
        }

        public Hand getHand() {
            return hand;
        }

        public State getState() {
            return state;
        }
    }

    /**
     * Keyed by the seat index in sittedPlayers; only seats holding a player at deal time get an
     * entry.
     */
    private final HashMap<Integer, PlayerData> playerHands = new HashMap<>();

    public Blackjack(Table table) {

        // Every instance receives all events until endOfSession unregisters it.
        Untitled.instance.getServer().getPluginManager().registerEvents(this, Untitled.instance);

        this.table = table;
        mesasActivas.add(table);

        deck = new Deck();

        dealer = new Hand();
        dealer.addCard(deck.getDeckCards().removeFirst());

        // setFlipped returns the card, so the flipped card goes straight into the dealer's hand.
        final Card fliped = deck.getDeckCards().removeFirst().setFlipped(true);
        dealer.addCard(fliped);

        startSession();
    }

    private void startSession() {

        // Seats are dealt from the last index down; with seats [A, null, B], B takes the next two
        // cards and A the two after.
        for (int i = table.sittedPlayers().size() - 1; i >= 0; i--) {
            final Player player = table.sittedPlayers().get(i);
            if (player != null) {
                Hand hand = new Hand();
                for (int j = 0; j < 2; j++) {
                    hand.addCard(deck.getDeckCards().removeFirst());
                }
                // The key i is the same index sendDataToPlayer uses to pick "left", "center" or
                // "right".
                playerHands.put(i, new PlayerData(player, hand, State.PLAYING));
            }
        }
        // With the first seat empty the turn moves on to the first seat with a hand
        if (playerHands.get(turn) == null) nextTurn();

        // Mandar datos a los jugadores
        table.sittedPlayers().forEach(this::sendDataToPlayer);
    }
    /**
     * This ends the session once no hand is PLAYING. Otherwise it skips empty, busted or standing
     * seats by recursing.
     */
    void nextTurn() {
        // Nobody left to play: end the session instead of looping over the seats forever
        if (playerHands.values().stream().noneMatch(pd -> pd.getState() == State.PLAYING)) {
            endOfSession();
            return;
        }

        // Wraps after seat 2, so turn cycles 0, 1, 2, 0; a hand that hits without busting still
        // passes the turn on.
        if (this.turn == 2) {
            this.turn = 0;
        } else {
            turn++;
        }
        final PlayerData playerData = playerHands.get(this.turn);
        // Because at least one hand is PLAYING, the recursion stops once it reaches a seat whose
        // hand is still PLAYING.
        if (playerData == null || playerData.getPlayer() == null || playerData.getState() == State.BUST || playerData.getState() == State.STAND) {
            nextTurn();
        }
    }

    public boolean isPlayerTurn(Player player) {
        final PlayerData playerData = playerHands.get(turn);
        if (playerData == null) return false;
        return playerData.player.equals(player);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractAtEntityEvent event) {
        if (event.getRightClicked() instanceof ArmorStand stand) {

            if (stand.getScoreboardTags().contains("bj")) {
                // Cancelled for any player clicking a "bj" stand, before the turn check.
                event.setCancelled(true);
                if (isPlayerTurn(event.getPlayer())) {
                    FLogger.info("Player " + event.getPlayer().getName() + " stand");
                    turn(Action.STAND, event.getPlayer());
                }
            }
        }
    }

    /**
     * HIGHEST runs late among listeners, and ignoreCancelled skips damage another listener already
     * cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerHitEntity(EntityDamageByEntityEvent event) {
        // Only direct hits by a player count; other damagers return here.
        if (!(event.getDamager() instanceof Player player)) return;

        if(event.getEntity() instanceof ArmorStand stand) {
            if(stand.getScoreboardTags().contains("bj")) {
                player.sendMessage("Pegaste al ArmorStand!");

                event.setCancelled(true);
                if (isPlayerTurn(player)) {
                    turn(Action.HIT, player);
                }
            }
        }
    }

    void turn(Action action, Player player) {
        // Callers check isPlayerTurn first, so the current seat has an entry here.
        final PlayerData playerData = playerHands.get(this.turn);

        if (playerData.getPlayer() == null) return;
        if (!playerData.player.equals(player)) return;

        FLogger.info("Player " + player.getName() + " turn: " + action.toString().toLowerCase());


        switch (action) {
            case HIT -> {
                // A HIT only deals while the hand is PLAYING; if getTotal then returns, say, 25,
                // the hand turns BUST and gets no more cards.
                if (playerData.state == State.PLAYING) {
                    playerData.hand.addCard(deck.getDeckCards().removeFirst());
                    if (playerData.hand.getTotal() > 21) {
                        playerData.state = State.BUST;
                        player.sendMessage("You busted!");
                    }
                }
            }
            case STAND -> {
                if (playerData.state == State.PLAYING) {
                    playerData.state = State.STAND;
                    player.sendMessage("You Stand!");
                }
            }
            default -> {
            }
        }

        // The turn moves before the update is sent; if this action ended the session, playerHands
        // is empty and the message holds only the dealer.
        nextTurn();
        sendDataToPlayer(player);
    }


    public void endOfSession() {

        // The table leaves mesasActivas first, so the dismount listener no longer cancels the
        // dismount of the seated players.
        mesasActivas.remove(table);
        table.sittedPlayers().forEach(p -> {
            if(p == null) return;
            p.leaveVehicle();
        });


        // Dropping the hands makes the next sendDataToPlayer send only the dealer.
        playerHands.clear();

        HandlerList.unregisterAll(this);
    }

    public void sendDataToPlayer(Player player) {
        if(player == null) return;

        final JSONObject jsonObject = new JSONObject();

        // Indices 0 to 2 name the three seats by position and index 3 names the dealer.
        final String[] manos = {"left","center","right","dealer"};

        for (int i = 0; i < table.sittedPlayers().size(); i++) {

            final Player p = table.sittedPlayers().get(i);

            if(p == null) continue;

            final PlayerData pd = playerHands.get(i);
            if (pd == null) continue;


            final JSONArray texture = new JSONArray();
            final JSONObject mano = new JSONObject();

            final Hand hand = pd.hand;
            for (Card handCard : hand.getHandCards()) {
                texture.put(handCard.getTexture());
            }

            mano.put("texture",texture);
            mano.put("value",hand.getTotal());
            // A hand shows up as {"texture":[...],"value":17,"state":"playing"} under its seat
            // name.
            mano.put("state",pd.getState().toString().toLowerCase());

            jsonObject.put(manos[i],mano);
        }

        // The dealer's textures include the flipped card; the dealer object has no "state" key.
        final JSONArray dealerTextures = new JSONArray();
        for (Card c : this.dealer.getHandCards()) {
            dealerTextures.put(c.getTexture());
        }

        final JSONObject dealerObj = new JSONObject();
        dealerObj.put("texture", dealerTextures);
        dealerObj.put("value", this.dealer.getTotal());

        jsonObject.put(manos[3],dealerObj);

        // The whole table goes to this one player as a single chat message.
        player.sendMessage(jsonObject.toString());
    }

}
