package com.jalnotor.baseball.android.models.cards;

import com.jalnotor.helpers.android.NumberExtension;

import java.util.Comparator;

/**
 * A collectible card, read by Gson from data/cards.json.
 */
public class BaseballCard {

    /**
     * Orders cards from the most common (rarity 0) to legendary (rarity 3).
     */
    public static final Comparator<BaseballCard> RARITY_COMPARATOR = new Comparator<BaseballCard>() {
        @Override
        public int compare(BaseballCard lhs, BaseballCard rhs) {
            return NumberExtension.compareTo(lhs.rarity, rhs.rarity);
        }
    };

    private int id;
    private String name;

    /**
     * 0 batting, 1 pitching, 2 morale; indexes cards_bonus_type.
     */
    private int type;
    private int bonus;

    /**
     * 0 common, 1 uncommon, 2 rare, 3 legendary.
     */
    private int rarity;

    /**
     * Index in cards_companies and cards_companies_descriptions.
     */
    private int company;

    /**
     * Number printed on the card within its edition.
     */
    private int cardNumber;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getBonus() {
        return bonus;
    }

    public int getRarity() {
        return rarity;
    }

    public int getCompany() {
        return company;
    }

    public int getCardNumber() {
        return cardNumber;
    }
}
