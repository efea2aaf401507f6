/*
 * Card hub screen: it shows how many distinct cards the player owns against the catalogue size,
 * the three cards chosen as the player's selection, and the prices of three boosters. Tapping a
 * selection slot stores that slot in cardToPickIndex and opens CardsViewerActivity in pick mode.
 * The returned card id is written to the slot and saved, and it may unlock deck achievements.
 * Tapping a booster opens BoosterOpeningActivity with index 0, 1 or 2, and a RESULT_OK from it
 * refreshes only the owned-card count.
 */
package com.jalnotor.baseball.android.activities.cards;

import android.content.Intent;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.BaseballActivity;
import com.jalnotor.baseball.android.models.cards.BaseballCard;

import java.util.HashSet;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cards_collection)
public class CardsCollectionActivity extends BaseballActivity {

    /**
     * Request codes that onActivityResult uses to tell a card pick apart from a finished booster
     * opening.
     */
    private static final int REQUEST_PICK_CARD = 303;
    public static final int REQUEST_BOOSTER = 1002;

    /**
     * Slot (0, 1 or 2) that the next picked card fills. It is set by the click handlers before the
     * viewer starts, and kept if this screen is recreated meanwhile.
     */
    @InstanceState
    int cardToPickIndex;

    @ViewById
    TextView ownedCardsLabel;

    @ViewById
    ImageView firstSelectedCard;
    @ViewById
    TextView firstSelectedCardName;

    @ViewById
    ImageView secondSelectedCard;
    @ViewById
    TextView secondSelectedCardName;

    @ViewById
    ImageView thirdSelectedCard;
    @ViewById
    TextView thirdSelectedCardName;

    @ViewById
    TextView firstBoosterPrice;

    @ViewById
    TextView secondBoosterPrice;

    @ViewById
    TextView thirdBoosterPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Custom Lollipop transition
        if (isLollipop()) {
            Transition transitionSlideRight = TransitionInflater.from(this).inflateTransition(R.transition.slide_right);
            getWindow().setEnterTransition(transitionSlideRight);
        }

        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        setActionbarTitle(this.getString(R.string.cards_my_cards));
        initTeamColorActionbar(this.dataContainer.player.team.color);

        // The three parts are filled once here; after that, onActivityResult refreshes only the
        // part that a returning screen changed.
        this.updateOwnedCardsui();
        this.updateSelectedCardsUi();
        this.updateBoosterUi();

        this.logContentView("cards");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A pick that comes back without RESULT_OK or without data, such as Back pressed in the
        // viewer, leaves the slots unchanged.
        if (requestCode == REQUEST_PICK_CARD && resultCode == RESULT_OK && data != null) {
            this.onCardPicked(data);
        } else if (requestCode == REQUEST_BOOSTER && resultCode == RESULT_OK) {
            this.updateOwnedCardsui();
        }
    }

    private void updateOwnedCardsui() {
        // Repeated ids from boosters count once because they go through a HashSet, so ids 5, 5 and
        // 8 count as 2.
        int ownedCards = new HashSet<>(this.dataContainer.listPlayerCards).size();

        // The owned count never goes below three
        ownedCards = Math.max(3, ownedCards);

        int totalCards = this.dataContainer.getListCards().size();
        this.ownedCardsLabel.setText(this.getString(R.string.cards_owned_edition, ownedCards, totalCards));

        // Both thresholds use the clamped count and are checked on every refresh, so 120 distinct
        // cards unlock both achievements.
        if (ownedCards >= 50) {
            this.dataContainer.unlockAchievement(R.string.achievement_the_collector);
        }
        if (ownedCards >= 100) {
            this.dataContainer.unlockAchievement(R.string.achievement_cards_curator);
        }
    }

    private void onCardPicked(Intent data) {
        // A missing extra gives -1, which the check below ignores.
        int id = data.getIntExtra(CardsViewerActivity.INTENT_SELECTED_CARD, -1);

        if (id >= 0) {
            // Index 0 and 1 fill the first two selections, and any other index fills the third
            // one, calling unlockAchievement every time it does.
            if (this.cardToPickIndex == 0) {
                this.dataContainer.player.cardFirstSelection = id;
            } else if (this.cardToPickIndex == 1) {
                this.dataContainer.player.cardSecondSelection = id;
            } else {
                this.dataContainer.player.cardThirdSelection = id;
                this.dataContainer.unlockAchievement(R.string.achievement_cards_player);
            }

            this.dataContainer.savePlayer();
            this.updateSelectedCardsUi();
        }
    }

    private void updateSelectedCardsUi() {
        BaseballCard firstCard = this.dataContainer.getCardById(this.dataContainer.player.cardFirstSelection);
        this.updateCardUi(firstCard, this.firstSelectedCard, this.firstSelectedCardName);

        BaseballCard secondCard = this.dataContainer.getCardById(this.dataContainer.player.cardSecondSelection);
        this.updateCardUi(secondCard, this.secondSelectedCard, this.secondSelectedCardName);

        BaseballCard thirdCard = this.dataContainer.getCardById(this.dataContainer.player.cardThirdSelection);
        this.updateCardUi(thirdCard, this.thirdSelectedCard, this.thirdSelectedCardName);

        // Deck achievements are checked only when all three slots resolve to a card. checkRare
        // stays true only if every card has rarity 2 or more, and any rarity-2 card clears
        // checkLegend. Since checkLegend is read only inside the checkRare branch, the second
        // achievement needs all three cards at rarity 3 or more. For example, rarities 3, 2 and 3
        // unlock only the first.
        if (firstCard != null && secondCard != null && thirdCard != null) {
            boolean checkRare = true;
            boolean checkLegend = true;

            if (firstCard.getRarity() < 2) {
                checkRare = false;
            } else if (firstCard.getRarity() < 3) {
                checkLegend = false;
            }

            if (secondCard.getRarity() < 2) {
                checkRare = false;
            } else if (secondCard.getRarity() < 3) {
                checkLegend = false;
            }

            if (thirdCard.getRarity() < 2) {
                checkRare = false;
            } else if (thirdCard.getRarity() < 3) {
                checkLegend = false;
            }

            if (checkRare) {
                this.dataContainer.unlockAchievement(R.string.achievement_perfect_deck);

                if (checkLegend) {
                    this.dataContainer.unlockAchievement(R.string.achievement_deck_of_fame);
                }
            }
        }
    }

    /**
     * Types 1 and 2 have their own preview images, and any other type uses card_preview_batter. A
     * null card leaves the slot's image and label as the layout set them.
     */
    private void updateCardUi(BaseballCard card, ImageView image, TextView label) {
        if (card != null) {
            int res = R.drawable.card_preview_batter;
            if (card.getType() == 1) {
                res = R.drawable.card_preview_pitcher;
            } else if (card.getType() == 2) {
                res = R.drawable.card_preview_misc;
            }

            image.setImageResource(res);
            label.setText(card.getName());
        }
    }

    private void updateBoosterUi() {
        // Prices come from boosters 0, 1 and 2, the same ids the three booster buttons pass on.
        this.firstBoosterPrice.setText(this.getString(R.string.money_formatter, this.dataContainer.getBoosterFromId(0).getPrice()));
        this.secondBoosterPrice.setText(this.getString(R.string.money_formatter, this.dataContainer.getBoosterFromId(1).getPrice()));
        this.thirdBoosterPrice.setText(this.getString(R.string.money_formatter, this.dataContainer.getBoosterFromId(2).getPrice()));
    }

    @Click(R.id.cards_view_all_button)
    void onViewAllCardsClick() {
        // No pick-mode extra is added, so the viewer only browses and sends back nothing that this
        // screen reads.
        CardsViewerActivity_.intent(this).start();
    }

    @Click(R.id.first_card_container)
    void onSelectFirstCardClick() {
        // The slot has to be stored before the viewer opens, because the result only carries the
        // card id.
        this.cardToPickIndex = 0;
        this.pickCard(this.dataContainer.player.cardFirstSelection);
    }

    @Click(R.id.second_card_container)
    void onSelectSecondCardClick() {
        this.cardToPickIndex = 1;
        this.pickCard(this.dataContainer.player.cardSecondSelection);
    }

    @Click(R.id.third_card_container)
    void onSelectThirdCardClick() {
        this.cardToPickIndex = 2;
        this.pickCard(this.dataContainer.player.cardThirdSelection);
    }

    /**
     * Opens the viewer in pick mode. The slot's current card id is added only when the slot holds
     * a card (id 0 or more), so the viewer opens on that card and keeps it in the list of choices.
     */
    private void pickCard(int selectedCard) {
        Intent intent = CardsViewerActivity_.intent(this).extra(CardsViewerActivity.INTENT_PICK_MODE, true).get();
        if (selectedCard >= 0) {
            intent.putExtra(CardsViewerActivity.INTENT_SELECTED_CARD, selectedCard);
        }

        this.startActivityForResult(intent, REQUEST_PICK_CARD);
    }

    @Click(R.id.first_booster)
    void onFirstBoosterClick() {
        this.openBooster(0);
    }

    @Click(R.id.second_booster)
    void onSecondBoosterClick() {
        this.openBooster(1);
    }

    @Click(R.id.third_booster)
    void onThirdBoosterClick() {
        this.openBooster(2);
    }

    /**
     * Started with REQUEST_BOOSTER, so onActivityResult refreshes the owned count when the opening
     * screen returns RESULT_OK.
     */
    private void openBooster(int boosterIndex) {
        BoosterOpeningActivity_.intent(this).extra(BoosterOpeningActivity.INTENT_BOOSTER_INDEX, boosterIndex).startForResult(REQUEST_BOOSTER);
    }
}
