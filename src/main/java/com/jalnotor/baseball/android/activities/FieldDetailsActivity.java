/*
 * Shows one lineup batter's current fielding position and stats, and offers replacements for that
 * position. Up to two other batters from the first GameHelper.BATTING_LINEUP_COUNT, whose
 * preferred position matches it, appear as tappable cards. The rest of those batters appear in a
 * spinner that the validate menu action confirms. afterViews reads the team, position and batter
 * from the launching intent, or finishes when any is missing. updateUi then fills the views and
 * records the spinner's batters in suggestedBatters, which onOptionsItemSelected indexes by
 * spinner position. Either way of choosing ends in validatePlayer, which returns the position and
 * the chosen batter id as RESULT_OK. Scrolling fades the action bar background from transparent to
 * opaque.
 */
package com.jalnotor.baseball.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.BitmapHelper;
import com.jalnotor.helpers.android.views.ListenableScrollView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_field_details)
@OptionsMenu(R.menu.activity_field_details)
public class FieldDetailsActivity extends BaseballActivity implements ListenableScrollView.OnScrollChangedListener {

    /**
     * These keys name the extras both in the launching intent and in the result intent that
     * validatePlayer builds.
     */
    public static final  String INTENT_POSITION   = "INTENT_POSITION";
    public static final  String INTENT_BATTER_ID = "INTENT_BATTER_ID";
    public static final  String INTENT_TEAM_ID   = "INTENT_TEAM_ID";
    private              Team   team;
    /**
     * Position string received from the caller and sent back unchanged in the result.
     */
    private              String position;
    private              BaseballBatter selectedBatter;
    /**
     * Parallel to the spinner's entries: index i here is the batter whose name is at spinner
     * position i.
     */
    private              BaseballBatter[] suggestedBatters;
    @ViewById ListenableScrollView scrollView;
    @ViewById Spinner suggestionsSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before the content view is set, so this has to come
        // before super.onCreate. The overlay lets the scroll content draw under the action bar
        // that onScrollChanged fades.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
    }

    @AfterViews void afterViews() {
        // All three extras are required; with any missing the activity closes without setting a
        // result, so the caller sees a canceled result.
        if (getIntent().hasExtra(INTENT_TEAM_ID) && getIntent().hasExtra(INTENT_POSITION) && getIntent().hasExtra(INTENT_BATTER_ID)) {
            // The team is looked up in the first season, at index 0.
            team = dataContainer.getSeasonByIndex(0).getTeamById(getIntent().getStringExtra(INTENT_TEAM_ID));
            position = getIntent().getStringExtra(INTENT_POSITION);

            selectedBatter = team.getBatterById(getIntent().getStringExtra(INTENT_BATTER_ID));

            setActionbarTitle(selectedBatter.name);
            // This needs team to be set, because it parses team.color for the bar's background.
            initCustomTransparentActionBar();

            scrollView.setOnScrollChangedListener(this);

            // Runs only after team and selectedBatter are known, because every view it fills reads
            // from them.
            updateUi();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.action_validate) {
            // Relies on updateUi having filled suggestedBatters in the same order as the adapter's
            // names.
            validatePlayer(suggestedBatters[suggestionsSpinner.getSelectedItemPosition()]);

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void updateUi() {
        // current position
        TextView label = (TextView) findViewById(R.id.fieldLabel);
        label.setText(selectedBatter.currentPosition);
        // player name
        TextView playerName = (TextView) findViewById(R.id.playerName);
        playerName.setText(selectedBatter.name);

        // Field image
        Drawable field = BitmapHelper.getColoredDrawable(this, R.drawable.base_square, team.color, false);
        ((ImageView) findViewById(R.id.fieldImage)).setImageDrawable(field);

        // Setting's up player's card for current position
        View playerCarac = findViewById(R.id.playerCard);
        inflatePlayerCard(selectedBatter, playerCarac);

        // Managing other suggestions
        BaseballBatter suggestion1 = null, suggestion2 = null;

        // First pass: keep at most two batters other than the selected one whose preferred
        // position equals the selected batter's current position, stopping at the second. For
        // example, with the selected batter at SS and two shortstops in the lineup, both become
        // suggestion cards.
        for (BaseballBatter batter : team.listBatters.subList(0, GameHelper.BATTING_LINEUP_COUNT)) {
            if (!batter.id.equals(selectedBatter.id) && batter.position.equals(selectedBatter.currentPosition)) {
                if (suggestion1 != null) {
                    suggestion2 = batter;
                    break;
                } else {
                    suggestion1 = batter;
                }
            }
        }

        ((TextView) findViewById(R.id.suggestionsLabel)).setText(getString(R.string.fielding_suggestions, selectedBatter.name));

        // No match hides the header and both cards. One match hides only the second card.
        if (suggestion1 != null) {
            inflatePlayerCard(suggestion1, findViewById(R.id.suggestionPlayerCard));

            View secondSuggestionView = findViewById(R.id.suggestionSecondPlayerCard);
            if (suggestion2 == null) {
                secondSuggestionView.setVisibility(View.GONE);
            } else {
                inflatePlayerCard(suggestion2, secondSuggestionView);
            }
        } else {
            findViewById(R.id.lineupSuggestionsHeader).setVisibility(View.GONE);
            findViewById(R.id.suggestionPlayerCard).setVisibility(View.GONE);
            findViewById(R.id.suggestionSecondPlayerCard).setVisibility(View.GONE);
        }

        // Counts down from 8 by one per suggestion card, so two suggestions give 6 entries. The
        // loop below writes one entry per lineup batter that is neither the selected one nor a
        // suggestion, so the two counts must agree for the arrays to fit.
        int suggestionsSize = 8;

        if (suggestion1 != null) {
            suggestionsSize--;
            if (suggestion2 != null) {
                suggestionsSize--;
            }
        }

        String suggestions[] = new String[suggestionsSize];
        suggestedBatters = new BaseballBatter[suggestionsSize];
        int i = 0;

        for (BaseballBatter batter: team.listBatters.subList(0, GameHelper.BATTING_LINEUP_COUNT)) {
            // The null checks let this filter work when fewer than two suggestions were found.
            if (!batter.id.equals(selectedBatter.id) && (suggestion1 == null || !suggestion1.id.equals(batter.id)) && (suggestion2 == null || !suggestion2.id.equals(batter.id))) {
                suggestions[i] = batter.name;
                suggestedBatters[i] = batter;
                i++;
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, suggestions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        suggestionsSpinner.setAdapter(adapter);
    }

    /**
     * Fills a card view for one batter and hides its energy and morale indicators. Its season
     * at-bats, hits and runs are rounded to whole numbers, and its average is shown with three
     * decimals. The view's tag stores the batter id, which onSuggestionClick reads back.
     */
    private void inflatePlayerCard(final BaseballBatter batter, View view) {

        view.setTag(batter.id);

        // Hiding players moral and energy indicators
        view.findViewById(R.id.energyIndicator).setVisibility(View.GONE);
        view.findViewById(R.id.moraleIndicator).setVisibility(View.GONE);

        // Player's name
        ((TextView) view.findViewById(R.id.playerName)).setText(batter.name);

        // player's icon
        Drawable playerIcon = BitmapHelper.getColoredDrawable(this, batter.getLevelIconFromPlayerLevel(), team.color);
        ((ImageView) view.findViewById(R.id.playerIcon)).setImageDrawable(playerIcon);

        // Player's stats
        ((TextView) view.findViewById(R.id.playerAtBat)).setText(String.format("%d", Math.round(batter.getSeasonAtBat())));
        ((TextView) view.findViewById(R.id.playerHits)).setText(String.format("%d", Math.round(batter.getSeasonHits())));
        ((TextView) view.findViewById(R.id.playerRuns)).setText(String.format("%d", Math.round(batter.getSeasonRuns())));
        ((TextView) view.findViewById(R.id.playerAverage)).setText(String.format("%.3f", batter.getSeasonAverage()));

        // On long click showing player's card
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Opens the details for this batter under the signed-in player's team id, not
                // under this screen's team field.
                navigateToPlayerDetails(dataContainer.player.team.id, batter.id);
                return true;
            }
        });
    }

    /**
     * The result carries the position this screen was opened for and the replacement's id.
     * FieldPositionActivity.onReplacementSelected reads both to swap the two batters.
     */
    private void validatePlayer(BaseballBatter batter) {
        // Replacing player
        Intent data = new Intent();
        data.putExtra(INTENT_POSITION, position);
        data.putExtra(INTENT_BATTER_ID, batter.id);

        // The result must be set before finish for the caller's onActivityResult to receive it.
        setResult(RESULT_OK, data);

        finish();
    }

    @Click({R.id.suggestionPlayerCard, R.id.suggestionSecondPlayerCard}) void onSuggestionClick(View v) {
        // The tag is the batter id that inflatePlayerCard stored on this card. An id the team does
        // not know leaves the screen open.
        String id = v.getTag().toString();

        BaseballBatter batter = team.getBatterById(id);
        if (batter != null) {
            validatePlayer(batter);
        }
    }

    @Override
    protected void initCustomTransparentActionBar() {
        super.initCustomTransparentActionBar(Color.parseColor(team.color));

        // initializing transparent state
        onScrollChanged(null, 0, 0, 0, 0);

        scrollView.setOnScrollChangedListener(this);
    }

    @Override
    public void onScrollChanged(ScrollView source, int l, int t, int oldl, int oldt) {
        // The new vertical offset is used. Each 1.5 px of scroll adds one alpha step, clamped to
        // 0..255: 300 gives 200, 383 and above give 255.
        int alpha = (int) ((double) t / 1.5);
        if (alpha > 255) {
            alpha = 255;
        } else if (alpha < 0) {
            alpha = 0;
        }

        // The status bar tint receives a new drawable built from the bar background's constant
        // state on every scroll event.
        mActionBarBackgroundDrawable.setAlpha(alpha);
        tintManager.setStatusBarTintDrawable(mActionBarBackgroundDrawable.getConstantState().newDrawable());
    }
}
