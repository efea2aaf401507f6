package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.DataContainer;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Column titles of the pitchers list, with the pitching strategy selector (0 to 3, see
 * BaseballPitcher.STRATEGY_*) shown only once setCurrentStrategy is called.
 */
@EViewGroup(R.layout.view_lineup_pitcher_header)
public class LineupPitcherHeader extends RelativeLayout {

    public interface IStrategyListener {
        void onStrategyChanged(int strategy);
    }

    @Bean
    DataContainer dataContainer;

    @ViewById
    RadioGroup strategyGroup;

    public LineupPitcherHeader(Context context) {
        super(context);
    }

    public LineupPitcherHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineupPitcherHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the selector with the player's team strategy checked. A new choice is stored on the
     * player's team and on its season copy, which the games read, then passed to the listener.
     */
    public void setCurrentStrategy(final IStrategyListener listener, int strategy) {
        ((RadioButton) strategyGroup.getChildAt(strategy)).setChecked(true);
        strategyGroup.setVisibility(View.VISIBLE);
        strategyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int newStrategy = group.indexOfChild(group.findViewById(checkedId));

                Team playerTeam = dataContainer.player.team;
                playerTeam.setPitchingStrategy(newStrategy);
                Team seasonTeam = dataContainer.getSeasonByIndex(0).getTeamById(playerTeam.id);
                if (seasonTeam != null) {
                    seasonTeam.setPitchingStrategy(newStrategy);
                }
                // The season copy is saved when the lineup screen stops.
                dataContainer.savePlayer();

                listener.onStrategyChanged(newStrategy);
            }
        });
    }
}
