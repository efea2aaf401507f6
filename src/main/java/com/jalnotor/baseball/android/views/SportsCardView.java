/*
 * A card view for a collectible baseball card that shows its name, its number within an edition, a
 * type image, a rarity image and a bonus line, plus a validate button in pick mode. setCard stores
 * the data and redraws; afterViews also redraws once the views are bound, in case a card was
 * stored before that. Validating posts a BaseballCardPickedEvent on the app's event bus, and
 * tapping the rarity image shows the rarity name in a toast.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.events.BaseballCardPickedEvent;
import com.jalnotor.baseball.android.events.EventBusManager_;
import com.jalnotor.baseball.android.models.cards.BaseballCard;
import com.jalnotor.helpers.android.UIHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_sports_card)
public class SportsCardView extends RelativeLayout {

    @ViewById
    TextView cardName;
    @ViewById
    TextView cardNumber;
    @ViewById
    View validateButton;

    @ViewById
    TextView cardBonus;
    @ViewById
    ImageView cardImage;
    @ViewById
    ImageView cardRarityImage;

    /**
     * Null until setCard runs; updateUi and both click handlers read it without a null check, so
     * they rely on setCard having been called first.
     */
    private BaseballCard card;
    private int cardsInEdition;
    private boolean isPickMode;

    public SportsCardView(Context context) {
        super(context);
    }

    public SportsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportsCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCard(
            BaseballCard card,
            int cardsInEdition,
            boolean isPickMode) {
        this.card = card;
        this.cardsInEdition = cardsInEdition;
        this.isPickMode = isPickMode;

        updateUi();
    }

    @AfterViews
    void afterViews() {
        if (card != null) {
            updateUi();
        }
    }

    private void updateUi() {
        cardName.setText(card.getName());
        cardNumber.setText(getContext().getString(R.string.card_number_edition,
                card.getCardNumber(),
                cardsInEdition));

        // On non-tablets, names longer than 16 characters drop to 16dp text: a 20-character name
        // gets the smaller size, while a 16-character one does not. Nothing here restores the
        // larger size, so a view reused for a shorter name keeps 16dp.
        if (card.getName().length() > 16 && !UIHelper.isTablet(getContext())) {
            cardName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        // Type 0 is batter, 1 is pitcher, anything else misc
        if (card.getType() == 0) {
            cardImage.setImageResource(R.drawable.card_batter);
        } else if (card.getType() == 1) {
            cardImage.setImageResource(R.drawable.card_pitcher);
        } else {
            cardImage.setImageResource(R.drawable.card_misc);
        }

        final String[] cardsTypes = getContext().getResources().getStringArray(R.array.cards_bonus_type);
        // The type is also an index into cards_bonus_type, so the array needs an entry for every
        // type value, even though every value other than 0 and 1 shares the misc image.
        final String cardType = cardsTypes[card.getType()];

        // Rarity 0 is common, 1 uncommon, 2 rare, anything else legendary
        if (card.getRarity() == 0) {
            cardRarityImage.setImageResource(R.drawable.card_rarity_common);
        } else if (card.getRarity() == 1) {
            cardRarityImage.setImageResource(R.drawable.card_rarity_uncommon);
        } else if (card.getRarity() == 2) {
            cardRarityImage.setImageResource(R.drawable.card_rarity_rare);
        } else {
            cardRarityImage.setImageResource(R.drawable.card_rarity_legendary);
        }

        final String[] cardRarities = getContext().getResources().getStringArray(R.array.cards_bonus_level);
        // Rarities above 2 all share the legendary image, but the text lookup indexes
        // cards_bonus_level directly, so each rarity value needs its own entry in the array.
        final String cardRarity = cardRarities[card.getRarity()];

        final String[] cardCompanies = getContext().getResources().getStringArray(R.array.cards_companies);
        final String cardCompanyName = cardCompanies[card.getCompany()];

        // card_bonus_formatter receives the rarity text first, then the type text.
        cardBonus.setText(getContext().getString(R.string.card_bonus_formatter, cardRarity, cardType));

        // Pick mode only turns the button on; otherwise its visibility comes from the layout or
        // from a previous call.
        if (isPickMode) {
            validateButton.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.validateButton)
    void onValidateClick() {
        // Posts the stored card on the bus; whatever listens there decides what picking it means.
        EventBusManager_.getInstance_(getContext()).postToBus(new BaseballCardPickedEvent(card));
    }

    @Click(R.id.cardRarityImage)
    void onRarityClick() {
        final String[] rarities = getContext().getResources().getStringArray(R.array.cards_rarity);
        // Uses the same rarity index as the bonus text, but looks it up in cards_rarity.
        final String rarity = rarities[card.getRarity()];

        UIHelper.toast(getContext(), getContext().getString(R.string.rarity_formatter, rarity));
    }
}
