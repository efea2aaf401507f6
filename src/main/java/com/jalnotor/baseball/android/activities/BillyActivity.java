/*
 * Shows Billy's latest game notes article in the team's colors, with an optional sponsor line. It
 * closes itself when there is no team, no article or no content. On Lollipop and later, the Billy
 * image is revealed with a circular animation once it is laid out.
 */
package com.jalnotor.baseball.android.activities;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.cards.BaseballCard;
import com.jalnotor.baseball.android.persona.billy.BillyArticle;
import com.jalnotor.helpers.android.Strings;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Displays Billy's last game notes article
 */
@EActivity(R.layout.activity_billy)
public class BillyActivity extends BaseballActivity {

    @ViewById
    TextView cityLabel;
    @ViewById
    TextView billyMessage;
    @ViewById
    TextView billyTitle;
    @ViewById
    TextView billySponsor;


    @AfterViews
    void afterViews() {
        setActionbarTitle(getString(R.string.billy_game_notes));

        // The screen needs the team color, so it closes at once when the player has no team.
        if (dataContainer.player.team == null) {
            finish();
            return;
        }

        initTeamColorActionbar(dataContainer.player.team.color);

        BillyArticle lastArticle = dataContainer.getLastBillyArticle();
        if (lastArticle != null) {
            String content = lastArticle.content;

            if (Strings.isNullOrEmpty(content)) {
                finish();
                return;
            }

            if (!Strings.isNullOrEmpty(lastArticle.title)) {
                billyTitle.setText(lastArticle.title);
            }

            // Content of the form "city - message" is split into the two labels. For example,
            // "Boston - Great win" shows "Boston" as the city and "Great win" as the message. Any
            // text after a second " - " is dropped. Content without the separator goes whole into
            // the message.
            String split[] = content.split(" - ");
            if (split.length > 1) {
                cityLabel.setText(split[0]);
                billyMessage.setText(split[1]);
            } else {
                billyMessage.setText(content);
            }

            displaySponsor();

            View container = findViewById(R.id.container);
            container.setBackgroundColor(Color.parseColor(dataContainer.player.team.color));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final View billyImage = findViewById(R.id.billyImage);
                // The reveal waits for the first layout, so the view has a real size. The listener
                // removes itself, so the animation runs only once.
                billyImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        v.removeOnLayoutChangeListener(this);
                        revealWithCircularViewFromMiddle(billyImage);
                    }
                });
            }
        } else {
            finish();
            return;
        }
    }

    private void displaySponsor() {
        // The sponsor line is shown only for a non-negative selected card id that resolves to a
        // card. The card's company index selects from two parallel string arrays, so it must be
        // within both arrays.
        if (dataContainer.player.cardFirstSelection >=0) {
            BaseballCard card = dataContainer.getCardById(dataContainer.player.cardFirstSelection);

            if (card != null) {
                String company = getResources().getStringArray(R.array.cards_companies)[card.getCompany()];
                String companyDescription = getResources().getStringArray(R.array.cards_companies_descriptions)[card.getCompany()];

                billySponsor.setText(getString(R.string.billy_sponsored_by, company, companyDescription));
            }
        }
    }
}
