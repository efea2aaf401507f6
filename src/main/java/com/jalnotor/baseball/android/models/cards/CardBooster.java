/*
 * Describes a purchasable card booster and, through the static openBooster, rolls the rarity level
 * of each card a booster of a given size yields.
 */
package com.jalnotor.baseball.android.models.cards;

import com.jalnotor.helpers.android.RandomExtension;

import java.util.ArrayList;
import java.util.List;

public class CardBooster {

    private int id;
    private String name;
    private float price;
    private int cardsCount;

    public CardBooster(int id, String name, int price, int cardsCount) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.cardsCount = cardsCount;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public int getCardsCount() {
        return cardsCount;
    }

    /**
     *
     * @param cardsCount the amount of card.
     * @return List of the rarity of cards.
     */
    public static List<Integer> openBooster(int cardsCount) {
        // The list length follows the size bracket, not the exact count: 1 to 3 give three
        // entries, 4 to 7 give seven, 8 to 15 give fifteen, and anything above 15 gives an empty
        // list.
        List<Integer> listRarityCards = new ArrayList<>();

        if (cardsCount <= 3) {
            listRarityCards.add(0);
            listRarityCards.add(0);
            listRarityCards.add(1);
        }
        else if (cardsCount <= 7) {
            listRarityCards.add(0);
            listRarityCards.add(0);
            listRarityCards.add(0);
            listRarityCards.add(0);
            listRarityCards.add(1);
            listRarityCards.add(1);

            // The seventh card is rarity 3 only when RandomExtension.nextInt(0,100) returns more
            // than 90, otherwise rarity 2.
            if (RandomExtension.nextInt(0,100) > 90) {
                listRarityCards.add(3);
            } else {
                listRarityCards.add(2);
            }
        }
        else if (cardsCount <= 15) {
            // One guaranteed rarity 1 card plus two independent seven-card rolls, each with its
            // own random last card, for 1 + 7 + 7 = 15 entries.
            listRarityCards.add(1);
            listRarityCards.addAll(CardBooster.openBooster(7));
            listRarityCards.addAll(CardBooster.openBooster(7));
        }

        return listRarityCards;
    }
}
