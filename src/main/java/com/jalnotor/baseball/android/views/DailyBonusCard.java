/*
 * Shows the daily bonus card. Once a day has passed since the player's last bonus, it picks two
 * qualifying bonuses at random and lists them; otherwise it shows a countdown to the next one.
 * initCard chooses between the two paths. The countdown Timer calls updateTimerLabel each second
 * until the bonus becomes available, then switches to displayBonus and stops itself. displayBonus
 * filters off the UI thread and hands the chosen pair to inflateBonusViews on the UI thread. Those
 * thread switches and the dataContainer come from DailyBonusCard_, so cards must be built through
 * that subclass.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotor.baseball.android.BaseballApplication;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.fragments.TeamFragment;
import com.jalnotor.baseball.android.library.basket.models.BasketballPlayer;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.DailyBonus;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.helpers.android.Converter;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_daily_bonus)
public class DailyBonusCard extends RelativeLayout {

    @Bean
    DataContainer dataContainer;

    @ViewById
    TextView bonusLabel;
    @ViewById
    LinearLayout bonusContainer;

    @ViewById
    TextView cardBonusTitle;

    /**
     * Holds the last chosen bonuses; displayBonus replaces it as a whole and inflateBonusViews
     * reads it.
     */
    private List<DailyBonus> listDailyBonus = new ArrayList<>();

    private Timer timer;

    /**
     * Cached by initCard so the timer path can call displayBonus later without looking the team up
     * again.
     */
    private Team playerTeam;

    public DailyBonusCard(Context context) {
        super(context);
    }

    public DailyBonusCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyBonusCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @DebugLog
    public void initCard() {
        // With no season at index 0, the card stays as laid out: no label, no bonuses and no
        // timer.
        Season season = dataContainer.getSeasonByIndex(0);
        if (season != null) {
            // Finds the player's team in season 0 by id, so the bonus conditions read that
            // season's popularity and roster.
            this.playerTeam = season.getTeamById(dataContainer.player.team.id);

            if (isBonusAvailable()) {
                bonusLabel.setText(R.string.daily_bonus_label);

                displayBonus(playerTeam);
            } else {
                initTimer();
            }
        }
    }

    /**
     * Ticks on the Timer's own thread, first after 500 ms and then every 1000 ms. updateTimerLabel
     * is posted to the UI thread. A timer already running is stopped first. Call clearTimer to stop
     * it.
     */
    public void initTimer() {
        clearTimer();
        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTimerLabel();
            }
        }, 500, 1000);
    }

    @UiThread
    protected void updateTimerLabel() {
        if (isBonusAvailable()) {
            bonusLabel.setText(R.string.daily_bonus_label);

            displayBonus(playerTeam);

            clearTimer();
        } else {
            // The int cast applies to the millisecond difference before the division by 1000; for
            // example, 3,600,000 ms left gives 3600 seconds, which is formatted with hours.
            String timeLabel = Converter
                    .formatSecondsCountWithHours((int) (dataContainer.player.lastDailyBonus + TeamFragment.ONE_DAY_MS - System
                            .currentTimeMillis()) / 1000);
            String label = getContext().getString(R.string.daily_bonus_next_label, timeLabel);
            bonusLabel.setText(label);

            // Hides any bonuses shown earlier, since none can be taken while the countdown runs.
            if (bonusContainer.getVisibility() == VISIBLE) {
                bonusContainer.setVisibility(GONE);
            }
        }
    }

    public void clearTimer() {
        // Does nothing when no timer runs, so initTimer and updateTimerLabel can call it without
        // checking first.
        if (timer != null) {
            try {
                timer.cancel();
                timer.purge();
                // A cancelled java.util.Timer cannot schedule again, so the field is cleared and
                // the next initTimer creates a fresh Timer.
                timer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isBonusAvailable() {
        // The comparison is strictly greater, so at exactly ONE_DAY_MS after lastDailyBonus the
        // countdown is still shown.
        return (System.currentTimeMillis() - dataContainer.player.lastDailyBonus) > TeamFragment.ONE_DAY_MS;
    }

    @DebugLog
    @Background
    protected void displayBonus(Team playerTeam) {
        List<DailyBonus> listTempBonus = new ArrayList<>();

        if (BaseballApplication.isBasketApplication(getContext())) {
            // The first entry of the team's player list is treated as the star for
            // player_popularity bonuses.
            BasketballPlayer starPlayer = playerTeam.listPlayers.get(0);

            // A bonus is kept when it has no condition, when team popularity reaches
            // conditionValue, or when the star's getSeasonFGPercentage reaches twice
            // conditionValue; for example, conditionValue 25 needs 50 or more. Other condition
            // types are dropped.
            for (DailyBonus bonus : dataContainer.listDailyBonus) {
                if (bonus != null) {
                    // check if the bonus can be added depending of the current team state.
                    if (bonus.conditionType == DailyBonus.CONDITION.none) {
                        listTempBonus.add(bonus);
                    } else if (bonus.conditionType == DailyBonus.CONDITION.popularity && playerTeam
                            .getPopularity() >= bonus.conditionValue) {
                        listTempBonus.add(bonus);
                    } else if (bonus.conditionType == DailyBonus.CONDITION.player_popularity && starPlayer
                            .getSeasonFGPercentage() >= (bonus.conditionValue * 2.0)) {
                        // Rewrites content in place on the bonus object held in
                        // dataContainer.listDailyBonus, replacing each STAR with the star's name.
                        bonus.content = bonus.content.replace("STAR", starPlayer.name);
                        listTempBonus.add(bonus);
                    }
                }
            }
        } else {
            // Same filter for baseball, except that player_popularity compares the first batter's
            // getSeasonAverage with conditionValue directly, without doubling.
            BaseballBatter starBatter = playerTeam.listBatters.get(0);

            for (DailyBonus bonus : dataContainer.listDailyBonus) {
                if (bonus != null) {
                    // check if the bonus can be added depending of the current team state.
                    if (bonus.conditionType == DailyBonus.CONDITION.none) {
                        listTempBonus.add(bonus);
                    } else if (bonus.conditionType == DailyBonus.CONDITION.popularity && playerTeam
                            .getPopularity() >= bonus.conditionValue) {
                        listTempBonus.add(bonus);
                    } else if (bonus.conditionType == DailyBonus.CONDITION.player_popularity && starBatter
                            .getSeasonAverage() >= bonus.conditionValue) {
                        bonus.content = bonus.content.replace("STAR", starBatter.name);
                        listTempBonus.add(bonus);
                    }
                }
            }
        }

        listDailyBonus = listTempBonus;

        // With fewer than two qualifying bonuses, listDailyBonus keeps that shorter list and
        // nothing is inflated, so the container keeps its current content and visibility.
        if (!listDailyBonus.isEmpty() && listDailyBonus.size() >= 2) {
            // shuffle list.
            Collections.shuffle(listDailyBonus);

            // The first two entries after the shuffle are kept, so the card shows two different
            // entries chosen at random; five candidates, for example, give one of twenty ordered
            // pairs.
            listDailyBonus = listDailyBonus.subList(0, 2);

            inflateBonusViews();
        }
    }

    @DebugLog
    @UiThread
    protected void inflateBonusViews() {
        // Old items are cleared first, so a repeated call replaces the rows rather than adding to
        // them.
        bonusContainer.removeAllViews();
        bonusContainer.setVisibility(VISIBLE);

        for (DailyBonus bonus : listDailyBonus) {
            if (bonus != null) {
                // build inflates the item before setDailyBonus runs, so the item fills in its
                // title and description at once.
                DailyBonusItem bonusItem = DailyBonusItem_.build(getContext());
                bonusItem.setDailyBonus(bonus);

                bonusContainer.addView(bonusItem);
            }
        }
    }
}
