package com.jalnotor.helpers.android;

public final class HTMLHelper {

    /**
     * Only these nine named entities are replaced; others such as &amp; are left as is. Null input
     * throws.
     */
    public static String convertFromHTML(String chaine) {
        chaine = chaine.replace("&eacute;", "é");
        chaine = chaine.replace("&egrave;", "è");
        chaine = chaine.replace("&agrave;", "à");
        chaine = chaine.replace("&ecirc;", "ê");
        chaine = chaine.replace("&ocirc;", "ô");
        chaine = chaine.replace("&ucirc;", "û");
        chaine = chaine.replace("&ugrave;", "ù");
        chaine = chaine.replace("&ccedil;", "ç");
        chaine = chaine.replace("&acirc;", "â");
        return chaine;
    }
}
