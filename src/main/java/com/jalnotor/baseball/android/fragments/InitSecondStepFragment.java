/*
 * Lets the user choose whether their star player is a batter or a pitcher and, for a batter, a
 * play style and a position. The choice is kept in the static playerTypeIndex (0 batter, 1
 * pitcher), and updatePlayerTypeLayouts redraws the labels, the image and the batter options from
 * it. Team updates from the bus recolor the header and tint both player icons with the team color.
 */
package com.jalnotor.baseball.android.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.events.TeamUpdatedEvent;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.helpers.android.Strings;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

/**
 * Fragment used on the second step of the "new game" screen.<br/>
 * The user has to provision a player to add in his team.
 */
@EFragment(R.layout.fragment_init_second_step)
public class InitSecondStepFragment extends InitFragment {

    /**
     * Alpha of the unselected type label; the selected one gets 1.
     */
    private static final float DISABLED_ALPHA = .36f;
    @ViewById
    TextView cardTitle;

    @ViewById
    ImageView starPlayerImage;

    @ViewById
    Spinner playStyleSpinner;

    @ViewById
    View headerTeam;

    @ViewById
    Spinner positionSpinner;

    @ViewById
    View batterLayout;

    @ViewById
    TextView starPitcherLabel;

    @ViewById
    TextView starBatterLabel;

    /**
     * Static, so the choice is shared by all instances and survives the fragment being recreated;
     * afterViews redraws from its current value.
     */
    public static int playerTypeIndex = 0;

    @AnimationRes(R.anim.fadein)
    Animation fadeIn;

    /**
     * After views.
     */
    @AfterViews
    void afterViews() {


        cardTitle.setTypeface(FontManager.RobotoLight);

        updatePlayerTypeLayouts();

        //play style spinner
        ArrayAdapter<String> playStylesAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.batter_play_styles));
        playStylesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        playStyleSpinner.setAdapter(playStylesAdapter);


        //position spinner
        ArrayAdapter<String> positionsAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.batter_positions));
        positionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        positionSpinner.setAdapter(positionsAdapter);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Subscribe
    public void onTeamUpdated(TeamUpdatedEvent event) {
        final Team team = event.getTeam();
        if (!Strings.isNullOrEmpty(team.color)) {
            // Only events that carry a color change the drawables and the header; other partial
            // updates are ignored.
            updatePlayerTypeDrawables(team.color);
            headerTeam.setBackgroundColor(Color.parseColor(team.color));
        }
    }

    /**
     * Star BATTER label.
     */
    @Click(R.id.starBatterLabel)
    void onBatterLabelClick() {
        // Skips the redraw when batter is already selected, so the image fade is not replayed.
        if (playerTypeIndex != 0) {
            playerTypeIndex = 0;
            updatePlayerTypeLayouts();
        }
    }

    /**
     * Star PITCHER label.
     */
    @Click(R.id.starPitcherLabel)
    void onPitcherClick() {

        if (playerTypeIndex != 1) {
            playerTypeIndex = 1;
            updatePlayerTypeLayouts();
        }
    }

    private void updatePlayerTypeDrawables(final String color) {

        // mutate gives this label its own drawable state, so the color filter does not tint other
        // uses of the same resource.
        Drawable pitcher = getResources().getDrawable(R.drawable.pitcher).mutate();
        // MULTIPLY scales each pixel by the team color, so white areas take on the color and black
        // stays black.
        pitcher.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
        starPitcherLabel.setCompoundDrawablesWithIntrinsicBounds(null, pitcher, null, null);


        Drawable hitter = getResources().getDrawable(R.drawable.hitter).mutate();
        hitter.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
        starBatterLabel.setCompoundDrawablesWithIntrinsicBounds(null, hitter, null, null);
    }

    private void updatePlayerTypeLayouts() {

        if (playerTypeIndex == 0) {

            // The team tint set in updatePlayerTypeDrawables stays on the labels; only their alpha
            // changes here.
            starPitcherLabel.setAlpha(DISABLED_ALPHA);
            starBatterLabel.setAlpha(1);
            starPlayerImage.setImageResource(R.drawable.hitter);

            batterLayout.setVisibility(View.VISIBLE);

        } else {

            starPitcherLabel.setAlpha(1);
            starBatterLabel.setAlpha(DISABLED_ALPHA);
            starPlayerImage.setImageResource(R.drawable.pitcher);

            // Play style and position apply only to batters, so their layout is hidden for a
            // pitcher.
            batterLayout.setVisibility(View.GONE);
        }
        // Fades the image in on every switch and on the first layout.
        starPlayerImage.startAnimation(fadeIn);
    }

}
