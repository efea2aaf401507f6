/*
 * Loads the card catalog from a bundled JSON asset with Gson on first request and keeps it in an
 * instance field for later calls. getPlayerListCards resolves the player's owned ids against that
 * cached catalog and sorts the result by rarity. getCardById and getCardsByIds instead search any
 * given list by each card's getId value. The booster list is built in memory once and the same
 * list is returned afterwards.
 */
package com.jalnotor.baseball.android.tools;

import android.content.Context;

import com.jalnotor.baseball.android.models.cards.BaseballCard;
import com.jalnotor.baseball.android.models.cards.CardBooster;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CardsContainer {

    private List<BaseballCard>  listCards;
    private List<CardBooster>   listBoosters;

    public List<BaseballCard> getListCards(Context context, Gson gson) {
        if (this.listCards == null) {
            try {
                String result = StringUtils.getStringFromAssets(context, "data/cards.json");
                Type listBaseballCard = new TypeToken<List<BaseballCard>>(){}.getType();
                this.listCards = gson.fromJson(result, listBaseballCard);
            }
            catch(IOException ex) {
                // The empty list is cached, so later calls return it instead of retrying the asset
                // read.
                ex.printStackTrace();
                this.listCards = new ArrayList<>();
            }
        }
        return this.listCards;
    }

    /**
     * Return list of cards that player owns.
     * @param gson gson
     * @param listCardsId list of cards Id that player owns
     * @param context context
     * @return List of players cards
     */
    public List<BaseballCard> getPlayerListCards(Context context, Gson gson, List<Integer> listCardsId) {
        // An empty input is filled with 0, 1 and 2, which changes the caller's own list as well as
        // the result.
        if (listCardsId.isEmpty()) {
            listCardsId.add(0);
            listCardsId.add(1);
            listCardsId.add(2);
        }

        List<BaseballCard> cardList = getListCards(context, gson);
        List<BaseballCard> playerCardList = new ArrayList<>();
        for (int cardId : listCardsId) {
            // Ids are used as positions in the catalog list, not matched against getId; ids at or
            // beyond the catalog size are skipped, e.g. with 10 cards an id of 12 is dropped.
            if (cardId < cardList.size()) {
                playerCardList.add(cardList.get(cardId));
            }
        }
        Collections.sort(playerCardList, BaseballCard.RARITY_COMPARATOR);
        return playerCardList;
    }

    /**
     * Linear scan that returns the first card whose id matches, or null when none does.
     */
    public BaseballCard getCardById(List<BaseballCard> listCards, int id) {
        for (BaseballCard card : listCards) {
            if (card.getId() == id) {
                return card;
            }
        }
        return null;
    }

    public List<CardBooster> getListBoosters() {
        // Built only on the first call; later calls return the same list object.
        if (this.listBoosters == null) {
            this.listBoosters = new ArrayList<>();
            listBoosters.add(new CardBooster(0, "3 cards booster", 25, 3));
            listBoosters.add(new CardBooster(1, "7 cards booster", 50, 7));
            listBoosters.add(new CardBooster(2, "15 cards booster", 100, 15));
        }
        return this.listBoosters;
    }

    /**
     * The result follows the order of listAllCards, not of indexes, and a value repeated in
     * indexes adds the matching card once per occurrence, e.g. {5, 5} yields card 5 twice.
     */
    public List<BaseballCard> getCardsByIds(List<BaseballCard> listAllCards, int[] indexes) {
        final List<BaseballCard> foundCards = new ArrayList<BaseballCard>();
        for (BaseballCard card : listAllCards) {
            for (final int index : indexes) {
                if (card.getId() == index) {
                    foundCards.add(card);
                }
            }
        }
        return foundCards;
    }
}
