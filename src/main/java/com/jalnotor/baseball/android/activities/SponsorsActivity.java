/*
 * Shows the sponsors the player has signed as a column of cards, or a single empty card when there
 * are none. The list is fetched once after the views are bound, and on every resume the cards are
 * cleared and rebuilt from it.
 */
package com.jalnotor.baseball.android.activities;

import android.view.ViewGroup;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.Sponsor;
import com.jalnotor.baseball.android.views.SponsorCard;
import com.jalnotor.baseball.android.views.SponsorCard_;
import com.jalnotor.helpers.android.views.ListenableScrollView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sponsors)
public class SponsorsActivity extends BaseballActivity {

  private List<Sponsor> listSignedSponsors;

  @ViewById
  ListenableScrollView listenableScrollview;

  @ViewById
  ViewGroup sponsorsLayout;

  @AfterViews
  void afterViews() {
    // @AfterViews runs before the first onResume, so the list is already set when updateSponsorsUi
    // iterates over it.
    listSignedSponsors = dataContainer.getListSignedSponsors(this);
  }

  /**
   * Rebuilt on each resume, so a sponsor signed in AddSponsorActivity shows on return.
   */
  @Override
  protected void onResume() {
    super.onResume();
    sponsorsLayout.removeAllViews();
    updateSponsorsUi();
  }

  private void updateSponsorsUi() {
    for (Sponsor sponsor : listSignedSponsors) {
      SponsorCard sponsorCard = SponsorCard_.build(this);
      sponsorCard.setSponsor(sponsor, false);
      sponsorsLayout.addView(sponsorCard);
    }

    // With no signed sponsors, one card is built with a null sponsor and the second flag set to
    // true, so the screen is never left blank.
    if (listSignedSponsors.isEmpty()) {
      SponsorCard sponsorCard = SponsorCard_.build(this);
      sponsorCard.setSponsor(null, true);
      sponsorsLayout.addView(sponsorCard);
    }


  }

  public void addSponsorClick() {
    AddSponsorActivity_.intent(this).start();
  }
}
