/*
 * Makes random tokens and checks them against SUHCore.FILEtokens, which maps each token to a
 * player name.
 */
package me.melnozo.sUHCore.utils;

import java.security.SecureRandom;

import me.melnozo.sUHCore.SUHCore;

public class TokenGenerator {
    private static final String HEX = "0123456789abcdefghijklmopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYS";
    private static final SecureRandom random = new SecureRandom();

    public static String whosTheOwner(String token) {
        // Unknown tokens give the fixed label "desconocido" instead of a lookup result.
        if (!SUHCore.FILEtokens.has(token)) return "desconocido";

        return SUHCore.FILEtokens.getString(token);
    }

    public static boolean isValidToken(String token, String playerName) {
        // Valid only when the token exists and its stored name equals playerName exactly,
        // including case.
        if (SUHCore.FILEtokens.has(token)) return SUHCore.FILEtokens.getString(token).equals(playerName);

        return false;
    }

    /**
     * Draws again while the token already exists in FILEtokens, but does not store it, so two
     * calls can return the same token until one is saved.
     */
    public static String generateToken(int length) {
        String token = makeToken(length);

        while (SUHCore.FILEtokens.has(token)) token = makeToken(length);

        return token;
    }

    private static String makeToken(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(HEX.charAt(random.nextInt(HEX.length())));
        }
        return sb.toString();
    }

}
