/*
 * Pages through the player's cards with a ViewPager and a title indicator that shows the position,
 * such as 3/12. In pick mode, cards already used in the other selection slots are removed from the
 * list, and the card passed in INTENT_SELECTED_CARD stays in the list and becomes the current
 * page. The activity joins the event bus once setup is done, and a BaseballCardPickedEvent sends
 * the picked card's id back with RESULT_OK and closes the screen.
 */
package com.jalnotor.baseball.android.activities.cards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.BaseballActivity;
import com.jalnotor.baseball.android.events.BaseballCardPickedEvent;
import com.jalnotor.baseball.android.events.EventBusManager;
import com.jalnotor.baseball.android.models.cards.BaseballCard;
import com.jalnotor.baseball.android.views.SportsCardView;
import com.jalnotor.baseball.android.views.SportsCardView_;
import com.jalnotor.helpers.android.UIHelper;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cards_viewer)
public class CardsViewerActivity extends BaseballActivity {

    public static final String INTENT_PICK_MODE = "INTENT_PICK_MODE";
    public static final String INTENT_SELECTED_CARD = "INTENT_SELECTED_CARD";

    @ViewById
    ViewPager pager;
    @ViewById
    TitlePageIndicator pagerIndicator;

    @Bean
    EventBusManager bus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        setActionbarTitle(this.getString(R.string.cards_my_cards));
        initTeamColorActionbar(this.dataContainer.player.team.color);

        boolean pickMode = false;
        // Only whether the extra is present matters, so an extra with the value false still turns
        // pick mode on.
        if (this.getIntent().hasExtra(INTENT_PICK_MODE)) {
            pickMode = true;
        }

        int selectedCardId = -1;
        if (this.getIntent().hasExtra(INTENT_SELECTED_CARD)) {
            selectedCardId = getIntent().getIntExtra(INTENT_SELECTED_CARD, -1);
        }

        List<BaseballCard> playerListCards = this.dataContainer.getPlayerListCards();

        if (pickMode) {
            // A slot's card is filtered out when the slot holds one (id 0 or more) and it is not
            // the card being replaced, so the current card can be picked again. For example, with
            // slots 4, 7 and -1 while replacing 7, only card 4 is removed.
            if (this.dataContainer.player.cardFirstSelection >= 0 && this.dataContainer.player.cardFirstSelection != selectedCardId) {
                this.removeUsedPlayerCards(playerListCards, this.dataContainer.player.cardFirstSelection);
            }
            if (this.dataContainer.player.cardSecondSelection >= 0 && this.dataContainer.player.cardSecondSelection != selectedCardId) {
                this.removeUsedPlayerCards(playerListCards, this.dataContainer.player.cardSecondSelection);
            }
            if (this.dataContainer.player.cardThirdSelection >= 0 && this.dataContainer.player.cardThirdSelection != selectedCardId) {
                this.removeUsedPlayerCards(playerListCards, this.dataContainer.player.cardThirdSelection);
            }

            // When nothing is left to pick the screen closes with RESULT_CANCELED; finish() does
            // not end this method, so the pager is still set up on the empty list.
            if (playerListCards.isEmpty()) {
                finish();
            }
        }

        final CardPagerAdapter adapter = new CardPagerAdapter(playerListCards);
        adapter.setPickMode(pickMode);

        this.pager.setAdapter(adapter);
        this.pagerIndicator.setViewPager(this.pager);

        // The pager moves to the first entry whose id matches the passed card; if none matches, it
        // stays on page 0.
        if (selectedCardId >= 0) {
            int i = 0;
            for (BaseballCard card: playerListCards) {
                if (card.getId() == selectedCardId) {
                    pager.setCurrentItem(i);
                    break;
                }

                i++;
            }
        }

        // Registration comes last, after the pager is set up, and onDestroy undoes it.
        bus.registerToBus(this);
    }

    /**
     * Only the first card with that id is removed. The break right after remove ends the loop, so
     * iteration never goes on over the changed list.
     */
    private void removeUsedPlayerCards(List<BaseballCard> playerListCards, int cardId) {
        for (BaseballCard card: playerListCards) {
            if (card.getId() == cardId) {
                playerListCards.remove(card); break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        this.bus.unregisterFromBus(this);
    }

    /**
     * Sends the picked card's id back under INTENT_SELECTED_CARD, the key that
     * CardsCollectionActivity reads in onCardPicked.
     */
    @Subscribe
    public void onBaseballCardPicked(BaseballCardPickedEvent event) {
        Intent data = new Intent();
        data.putExtra(INTENT_SELECTED_CARD, event.getSelectedCard().getId());

        this.setResult(RESULT_OK, data);
        this.finish();
    }

    /**
     * Builds one card view per page when the pager asks for it and removes it when the page is
     * discarded. The view itself serves as the page key, which isViewFromObject compares by
     * identity.
     */
    class CardPagerAdapter extends PagerAdapter {

        private List<BaseballCard> listCards;
        private boolean pickMode;

        public CardPagerAdapter(List<BaseballCard> listCards) {
            this.listCards = listCards;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SportsCardView cardView = SportsCardView_.build(CardsViewerActivity.this);
            // Each view gets the catalogue size and the pick flag. The flag is set through
            // setPickMode before the adapter is attached, so every page is built with it.
            cardView.setCard(this.listCards.get(position), CardsViewerActivity.this.dataContainer.getListCards().size(), this.pickMode);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(cardView, params);

            return cardView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView ((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles count from 1, so page index 2 of 10 cards reads 3/10.
            return (position + 1) + "/" + this.listCards.size();
        }

        @Override
        public float getPageWidth(int position) {
            // Tablets in landscape show about three cards side by side, each 0.33 of the width;
            // elsewhere a width of 0.9 leaves part of the next card in view.
            return UIHelper.isTablet(CardsViewerActivity.this) && UIHelper.isLandscape(CardsViewerActivity.this) ? 0.33f : 0.9f;
        }

        @Override
        public int getCount() {
            return listCards.size();
        }

        public void setPickMode(boolean pickMode) {
            this.pickMode = pickMode;
        }
    }
}
