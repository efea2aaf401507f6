/*
 * Opens a card booster the player chose: the price is checked against the player's money, the
 * booster image slides in, and a background step draws one random catalogue card for each rarity
 * slot returned by CardBooster.openBooster. On the UI thread the drawn card ids are then added to
 * the player's cards, the price is deducted and both save methods run, before the cards flip into
 * view one every two seconds. A one-shot timer then shows a success toast and finishes with
 * RESULT_OK, which CardsCollectionActivity uses to refresh its owned-card count.
 */
package com.jalnotor.baseball.android.activities.cards;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.BaseballActivity;
import com.jalnotor.baseball.android.models.cards.BaseballCard;
import com.jalnotor.baseball.android.models.cards.CardBooster;
import com.jalnotor.baseball.android.views.SportsCardView;
import com.jalnotor.baseball.android.views.SportsCardView_;
import com.jalnotor.helpers.android.RandomExtension;
import com.jalnotor.helpers.android.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_booster_opening)
public class BoosterOpeningActivity extends BaseballActivity {

    /**
     * Intent extra holding the booster id passed to getBoosterFromId; when the extra is missing,
     * booster 0 is used.
     */
    public static final String INTENT_BOOSTER_INDEX = "INTENT_BOOSTER_INDEX";

    @ViewById
    ViewGroup container;

    @ViewById
    ImageView boosterImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate runs, so the screen is fixed in that
        // orientation from the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        int index = getIntent().getIntExtra(INTENT_BOOSTER_INDEX, 0);
        final CardBooster booster = dataContainer.getBoosterFromId(index);

        // The purchase is refused only when the price is above the player's money, so an equal
        // amount is enough. finish() here sets no result, so the caller gets RESULT_CANCELED and
        // does not refresh its count.
        if (booster.getPrice() > this.dataContainer.player.money) {
            UIHelper.toast(this, getString(R.string.card_booster_price_error));
            finish();
        }
        else {
            this.lockCurrentOrientation();

            // Booster ids 0 and 1 each get their own image, and any other id uses the third one.
            if (booster.getId() == 0) {
                this.boosterImage.setImageResource(R.drawable.booster_3_cards);
            } else if (booster.getId() == 1) {
                this.boosterImage.setImageResource(R.drawable.booster_7_cards);
            } else {
                this.boosterImage.setImageResource(R.drawable.booster_15_cards);
            }

            // The image starts fully transparent and 300 px below its place, then after 250 ms
            // fades in and slides up over 350 ms.
            this.boosterImage.setAlpha(0f);
            this.boosterImage.setTranslationY(300);
            this.boosterImage.animate().alpha(1f).translationY(0).setStartDelay(250).setDuration(350);

            // The draw starts right away and runs while the image is still animating in.
            openBooster(booster);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, so the collection screen refreshes its owned count even
        // when the reveal is cut short.
        this.setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Leaving the app, for example with the Home button, is handled like Back: the screen
        // closes with RESULT_OK.
        this.onBackPressed();
    }

    /**
     * Runs on a background thread. CardBooster.openBooster gives one rarity per card in the
     * booster, and each rarity is turned into a random card from the matching pool. Nothing here
     * removes a drawn card from its pool.
     */
    @Background
    protected void openBooster(CardBooster booster) {
        List<Integer> listRarityCards = CardBooster.openBooster(booster.getCardsCount());
        List<BaseballCard> listCommonCards = new ArrayList<>();
        List<BaseballCard> listUncommonCards = new ArrayList<>();
        List<BaseballCard> listRareCards = new ArrayList<>();
        List<BaseballCard> listLegendaryCards = new ArrayList<>();

        // The whole catalogue is split into four pools by rarity; any rarity other than 0, 1 or 2
        // goes into the legendary pool.
        for (BaseballCard card: this.dataContainer.getListCards()) {
            if (card.getRarity() == 0) {
                listCommonCards.add(card);
            }
            else if (card.getRarity() == 1) {
                listUncommonCards.add(card);
            }
            else if (card.getRarity() == 2) {
                listRareCards.add(card);
            }
            else {
                listLegendaryCards.add(card);
            }
        }

        List<BaseballCard> listNewCards = new ArrayList<>();
        // Rarity 0, 1 and 2 draw from their own pools, and any other value draws from the
        // legendary pool.
        for (Integer rarity: listRarityCards) {
            if (rarity == 0) {
                listNewCards.add(RandomExtension.getRandomElementOfList(listCommonCards));
            } else if (rarity == 1) {
                listNewCards.add(RandomExtension.getRandomElementOfList(listUncommonCards));
            } else if (rarity == 2) {
                listNewCards.add(RandomExtension.getRandomElementOfList(listRareCards));
            } else {
                listNewCards.add(RandomExtension.getRandomElementOfList(listLegendaryCards));
            }
        }

        // Hands the drawn cards to finalizeBoosterOpening, which the UiThread annotation runs on
        // the main thread.
        this.finalizeBoosterOpening(booster, listNewCards);
    }

    /**
     * Adds every drawn card id to listPlayerCards, repeats included, then deducts the price and
     * calls both save methods before the reveal starts, so the purchase is recorded even if the
     * user leaves during the animation.
     */
    @UiThread
    protected void finalizeBoosterOpening(CardBooster booster, List<BaseballCard> listNewCards) {
        for (BaseballCard newCard: listNewCards) {
            this.dataContainer.listPlayerCards.add(newCard.getId());
        }

        this.dataContainer.player.money -= booster.getPrice();
        this.dataContainer.savePlayerCards();
        this.dataContainer.savePlayer();

        this.dataContainer.unlockAchievement(R.string.achievement_booster_time);

        this.displayCards(booster, listNewCards);
    }

    /**
     * Each card view is added hidden and turned -90 degrees around Y. After index * 2000 ms it
     * turns back to 0 and fades in over 400 ms, so three cards start flipping at 2000, 4000 and
     * 6000 ms.
     */
    private void displayCards(CardBooster booster, List<BaseballCard> listNewCards) {
        long revealInterval = 2000;
        long duration = 400;

        // The catalogue size is passed to every card view together with its card.
        final int editionSize = this.dataContainer.getListCards().size();
        int index = 1;
        Animation fadeOutAnimation = null;

        for (BaseballCard newCard: listNewCards) {
            SportsCardView cardView = SportsCardView_.build(this);
            cardView.setCard(newCard, editionSize, false);
            this.container.addView(cardView);

            cardView.setAlpha(0);
            cardView.setRotationY(-90);
            cardView.animate().setStartDelay(index * revealInterval).setDuration(duration).rotationYBy(90).alpha(1);

            // Only the duration of the last loaded animation is read afterwards; together with the
            // final index it sets the timer delay below.
            fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout_timed);
            fadeOutAnimation.setDuration(revealInterval);
            fadeOutAnimation.setStartOffset(fadeOutAnimation.getDuration() * index);
            index++;

            // Rarity 2 or 3 unlocks one achievement, and rarity 3 also unlocks a second one.
            if (newCard.getRarity() >= 2) {
                this.dataContainer.unlockAchievement(R.string.achievement_rare_legend);
            }
            if (newCard.getRarity() == 3) {
                this.dataContainer.unlockAchievement(R.string.achievement_im_legend);
            }
        }

        // All the cards revealed, show a success message and close the activity
        final Timer timer = new Timer();
        // The delay is the fade-out duration (revealInterval) * index + that duration again, and
        // index is one past the card count at this point. For 3 cards that is 2000 * 4 + 2000 =
        // 10000 ms, well after the last flip ends at 6400 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // run() is on the Timer thread, so the toast goes through toastInUiThread.
                // Exceptions are printed instead of escaping the timer thread. The timer is
                // cancelled so its thread ends once this task has run.
                timer.cancel();
                try {
                    toastInUiThread(getString(R.string.booster_purchase_success));
                    setResult(Activity.RESULT_OK);

                    finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, (fadeOutAnimation.getDuration() * index) + fadeOutAnimation.getDuration());
    }
}
