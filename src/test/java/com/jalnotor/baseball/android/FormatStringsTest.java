package com.jalnotor.baseball.android;

import android.content.res.Resources;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Each string that the code formats takes the arguments its callers pass (a float given to %d, or a
 * missing argument, stops the screen that shows it).
 */
public class FormatStringsTest extends AppTestCase {

    /**
     * name:types as the callers pass them (S text, I int, L long, D double, F float; | another caller).
     */
    private static final String CALLERS =
            "billy_sponsored_by:SS bootcamp_label:L budget_label:S card_bonus_formatter:SS " +
            "card_number_edition:II cards_owned_edition:II coaching_staff_invite_player:S " +
            "coaching_staff_player_job_label:SS coaching_staff_send_gift_description:SS " +
            "current_coaching_style_label:S current_turn_label:SS daily_bonus_next_label:S dash_separator:II " +
            "elo_points:I end_season_label:SS enrol_success:S enrolment_hint:SI fans_number:D " +
            "fielding_suggestions:S game_init_first_summary:D game_init_second_summary:SD " +
            "game_init_second_text:S game_init_third_question_text:S game_init_third_summary:SD games_s:L|I " +
            "has_the_best_average:S has_the_best_era:S has_the_best_hits:L|I has_the_best_hr:L|I " +
            "has_the_best_rbi:L|I has_the_best_runs:L|I has_the_best_so:L|I has_the_best_whip:S " +
            "has_the_best_wins:L|I minor_team_add_success:S minor_team_advice_losing:S " +
            "minor_team_advice_winning:S minor_team_remove_success:S money_formatter:D|F " +
            "multiplayer_league_start:SS multiplayer_managed_by:S next_match_in_s:S " +
            "nice_fact_team_batting_average:SS nice_fact_team_era:SS notable_batter_stats:IIIII " +
            "notable_pitcher_stats:IIII notification_game_finished_message:SSS persona_week_players:SS " +
            "pie_team_at_bat:LL|II pie_team_avg:SS pie_team_era:SS pie_team_hits:LL|II pie_team_hr:LL|II " +
            "pie_team_ip:LL|II pie_team_rbi:LL|II pie_team_runs:LL|II pie_team_so:LL|II pie_team_whip:SS " +
            "pitcher_wins_format:II quests_success:SI rarity_formatter:S release_player_message:SI " +
            "release_player_success:SS share_current_gamescore:SSSS share_game_tied:SSSS " +
            "share_gamescore:SSSS stadium_average_attendance_formatter:I stadium_capacity_formatter:I " +
            "stadium_error_event_money:S stadium_error_money:S stadium_error_shop_money:S " +
            "stadium_event_buy:SS stadium_event_scheduled_formatter:S stadium_expansion_formatter:SS " +
            "stadium_last_earnings_formatter:D stadium_name_formatter:S stadium_no_shop:S " +
            "stadium_shop_buy:SS stadium_shops_count_formatter:S stadium_time_before_pay_formatter:I " +
            "team_name_formatter:SS team_name_formatter_lower:SS team_name_formatter_simple:SS " +
            "team_stats_ahead_standing:SSS team_stats_average:SS team_stats_behind_standing:SSS " +
            "team_stats_era:S trade_details:SSSI trade_not_enough_money_other:S trade_offers_count:I " +
            "trade_player_title:SS trade_success:S trades_notification_multiple_message:I " +
            "trades_notification_single_message:S multi_invitation_received:S purchase_success:I " +
            "coaching_staff_job_offer:SSS coaching_staff_gift_received:SI ";

    private static Object sample(char type) {
        switch (type) {
            case 'I': return 3;
            case 'L': return 4L;
            case 'D': return 1.5;
            case 'F': return 2.5f;
            default: return "Text";
        }
    }

    private static Object[] samples(String types) {
        Object[] args = new Object[types.length()];
        for (int i = 0; i < args.length; i++) {
            args[i] = sample(types.charAt(i));
        }
        return args;
    }

    @Test
    public void formattedStringsTakeTheirCallersArguments() throws Exception {
        Resources resources = context().getResources();
        for (String entry : CALLERS.trim().split(" ")) {
            String[] parts = entry.split(":");
            int id = R.string.class.getField(parts[0]).getInt(null);
            for (String types : parts[1].split("\\|")) {
                resources.getString(id, samples(types));
            }
        }
        // team_stats_ranking: String.format(entry, value, 0) with the value's type by card index
        String[] ranking = resources.getStringArray(R.array.team_stats_ranking);
        assertEquals(15, ranking.length);
        for (int i = 0; i < ranking.length; i++) {
            String.format(ranking[i], sample("SISSISIIIIIISSI".charAt(i)), 0);
        }
        for (int array : new int[]{R.array.trainings_description, R.array.team_trainings_description,
                R.array.stadium_event_persona_concert, R.array.stadium_event_persona_movies}) {
            for (String format : resources.getStringArray(array)) {
                String.format(format, "Text");
            }
        }
    }
}
