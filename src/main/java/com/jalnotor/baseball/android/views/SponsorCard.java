/*
 * A card view that shows either a sponsor contract or, when no sponsor is given, a prompt to sign
 * a new one. The layout and fields are bound through AndroidAnnotations, and setSponsor needs
 * those fields set before it runs. The sign button routes its click to whichever of two activities
 * hosts the card.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.AddSponsorActivity;
import com.jalnotor.baseball.android.activities.SponsorsActivity;
import com.jalnotor.baseball.android.models.Sponsor;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_sponsor_card)
public class SponsorCard extends LinearLayout {

    @ViewById
    TextView sponsorTitle;
    @ViewById
    TextView signContractButton;
    @ViewById
    TextView sponsorCompany;
    @ViewById
    TextView sponsorDescription;
    @ViewById
    TextView sponsorReward;
    @ViewById
    TextView sponsorCondition;

    /**
     * Kept for the click handler, which passes it to signSponsor; it is null when the card is
     * showing the new-contract prompt.
     */
    private Sponsor sponsor;

    public SponsorCard(Context context) {
        super(context);
    }

    public SponsorCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SponsorCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSponsor(final Sponsor sponsor, boolean isSigning) {
        this.sponsor = sponsor;
        // With no sponsor, only the title and the sign button stay in view; company, description,
        // condition and reward are hidden.
        if (sponsor == null) {
            sponsorTitle.setText(R.string.sponsor_sign_new_contract);
            signContractButton.setVisibility(View.VISIBLE);
            sponsorCompany.setVisibility(View.GONE);
            sponsorDescription.setVisibility(View.GONE);
            sponsorCondition.setVisibility(View.GONE);
            sponsorReward.setVisibility(View.GONE);
        } else {
            // Only company and description are switched to visible here. The visibility of the
            // condition, the reward and the sign button is left as it was.
            sponsorTitle.setText(sponsor.contractTitle);
            sponsorCompany.setText(sponsor.name);
            sponsorCompany.setVisibility(View.VISIBLE);
            sponsorDescription.setText(sponsor.description);
            sponsorDescription.setVisibility(View.VISIBLE);

            // When isSigning is false, the button keeps whatever text it already has.
            if (isSigning) {
                signContractButton.setText(R.string.sponsor_sign_contract_validate);
            }
        }
    }

    /**
     * In a SponsorsActivity the click opens the sponsor list; in an AddSponsorActivity it signs
     * this card's sponsor. In any other context the click is ignored.
     */
    @Click(R.id.signContractButton)
    void onAddSponsorClick() {
        // getContext() returns the Context the view was built with, so these checks only match
        // when that Context is the activity itself and not a wrapper around it.
        if (getContext() instanceof SponsorsActivity) {
            ((SponsorsActivity) getContext()).addSponsorClick();
        } else if (getContext() instanceof AddSponsorActivity) {
            ((AddSponsorActivity) getContext()).signSponsor(sponsor);
        }
    }
}
