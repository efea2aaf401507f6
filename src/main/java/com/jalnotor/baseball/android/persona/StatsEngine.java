package com.jalnotor.baseball.android.persona;

import com.jalnotor.baseball.android.library.basket.models.BasketballPlayer;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Engine calculation for a persona. Used for statistics calculation.
 *
 */
@SuppressWarnings("unused")
public abstract class StatsEngine
{
	/**
	 * Each team comparator sorts best first. Negating compareTo turns the natural ascending order
	 * into descending, so the team with the most hits comes first.
	 */
	public static final Comparator<Team> TEAM_HITS_COMPARATOR = new Comparator<Team>()
	{
		@Override
		public int compare(Team o1, Team o2)
		{
			return -Integer.valueOf(o1.getTotalHits()).compareTo(o2.getTotalHits());
		}
	};

	public static final Comparator<Team> TEAM_RC_COMPARATOR = new Comparator<Team>()
	{
		@Override
		public int compare(Team o1, Team o2)
		{
			return -Integer.valueOf(o1.getTotalRc()).compareTo(o2.getTotalRc());
		}
	};

	public static final Comparator<Team> TEAM_RUNS_COMPARATOR = new Comparator<Team>()
	{
		@Override
		public int compare(Team o1, Team o2)
		{
			return -Integer.valueOf(o1.getTotalRuns()).compareTo(o2.getTotalRuns());
		}
	};

	public static final Comparator<Team> TEAM_K_COMPARATOR = new Comparator<Team>()
	{
		@Override
		public int compare(Team o1, Team o2)
		{
			return -Integer.valueOf(o1.getTotalStrikeouts()).compareTo(o2.getTotalStrikeouts());
		}
	};

	public static final Comparator<Team> TEAM_HR_COMPARATOR = new Comparator<Team>()
	{
		@Override
		public int compare(Team o1, Team o2)
		{
			return -Integer.valueOf(o1.getTotalHr()).compareTo(o2.getTotalHr());
		}
	};

	/**
	 * The lineup average is recomputed on every comparison, and the higher average sorts first.
	 */
	public static final Comparator<Team> TEAM_AVG_COMPARATOR = new Comparator<Team>()
	{
		@Override
		public int compare(Team o1, Team o2)
		{
			final double avg1 = StatsEngine.getTeamSeasonBattingAverageAverage(o1);
			final double avg2 = StatsEngine.getTeamSeasonBattingAverageAverage(o2);
			return avg1 > avg2 ? -1 : (avg1 == avg2 ? 0 : 1);
		}
	};

	/**
	 * This one is ascending, unlike the others, because a lower ERA is better.
	 */
	public static final Comparator<Team> TEAM_ERA_COMPARATOR = new Comparator<Team>()
	{
		@Override
		public int compare(Team o1, Team o2)
		{
			final double era1 = StatsEngine.getTeamSeasonEraAverage(o1);
			final double era2 = StatsEngine.getTeamSeasonEraAverage(o2);
			return era1 > era2 ? 1 : (era1 == era2 ? 0 : -1);
		}
	};

	public static final Comparator<Team> TEAM_OBP_COMPARATOR = new Comparator<Team>()
	{
		@Override
		public int compare(Team o1, Team o2)
		{
			final double obp1 = StatsEngine.getTeamSeasonObpAverage(o1);
			final double obp2 = StatsEngine.getTeamSeasonObpAverage(o2);
			return obp1 > obp2 ? -1 : (obp1 == obp2 ? 0 : 1);
		}
	};

	public static final Comparator<Team> TEAM_WINS_AVG_COMPARATOR = new Comparator<Team>()
	{
		@Override
		public int compare(Team o1, Team o2)
		{
			final double wins1 = StatsEngine.getTeamWinsAverage(o1);
			final double wins2 = StatsEngine.getTeamWinsAverage(o2);
			return wins1 > wins2 ? -1 : (wins1 == wins2 ? 0 : 1);
		}
	};

	public static final Comparator<Team> TEAM_FANS_COMPARATOR = new Comparator<Team>()
	{
		@Override
		public int compare(Team o1, Team o2)
		{
			return -Double.valueOf(o1.getPopularity()).compareTo(o2.getPopularity());
		}
	};

	public static final Comparator<Team> TEAM_MORALE_COMPARATOR = new Comparator<Team>()
	{
		@Override
		public int compare(Team o1, Team o2)
		{
			return -Integer.valueOf(o1.getTotalMorale()).compareTo(o2.getTotalMorale());
		}
	};

	public static final Comparator<Team> TEAM_SAVES_COMPARATOR = new Comparator<Team>()
	{
		@Override
		public int compare(Team o1, Team o2)
		{
			return -Integer.valueOf(o1.getTotalSaves()).compareTo(o2.getTotalSaves());
		}
	};

	public enum ADVICE_TYPES
	{
		AVG,
		ERA,
		SLG,
		COACHING
	}

	/**
	 * HIGH marks the most urgent need for advice and OPTIMIZATION a team already doing well. The
	 * level methods below map poor numbers to HIGH.
	 */
	public enum ADVICE_IMPORTANCE
	{
		HIGH,
		LOW,
		OPTIMIZATION
	}

	/**
	 * Private constructor, don't use it.
	 */
	private StatsEngine()
	{

	}

	/**
	 * Get the season batting average of the lineup.
	 *
	 * @param team Team
	 * @return An average (0 for errors)
	 */
	public static double getTeamSeasonBattingAverageAverage(final Team team)
	{
		double result = 0;

		if (team.listBatters.size() != 0)
		{
			double totalAvg = 0;
			int nbPlayers = 0;
			// Batters with an average of 0 or less are left out of both the sum and the count, so
			// unused players don't drag the mean down. For example, .300, .200 and 0 give .250,
			// not .167. The result stays 0 when no batter qualifies.
			for (BaseballBatter currentBatter : team.listBatters)
			{
				double avg = currentBatter.getSeasonAverage();
				if (avg > 0)
				{
					nbPlayers++;
					totalAvg += avg;
				}
			}

			if (nbPlayers != 0)
			{
				result = totalAvg / nbPlayers;
			}
		}
		return result;
	}

	/**
	 * Get the season OBP average of the lineup.
	 *
	 * @param team Team
	 * @return An average (0 for errors)
	 */
	public static double getTeamSeasonObpAverage(final Team team)
	{
		double result = 0;

		if (team.listBatters.size() != 0)
		{
			double totalObp = 0;
			int nbPlayers = 0;
			// Same rule as the batting average: only batters with a positive OBP are counted.
			for (BaseballBatter currentBatter : team.listBatters)
			{
				double obp = currentBatter.getSeasonObp();
				if (obp > 0)
				{
					nbPlayers++;
					totalObp += obp;
				}
			}

			if (nbPlayers != 0)
			{
				result = totalObp / nbPlayers;
			}
		}
		return result;
	}

	/**
	 * Get the season ERA average of all pitchers.
	 *
	 * @param team Team
	 * @return An average (0 for errors)
	 */
	public static double getTeamSeasonEraAverage(final Team team)
	{
		double result = 0;

		if (team.listPitchers.size() == 0)
		{
			result = 0;
		}
		else
		{
			double totalEra = 0;

			// Every pitcher counts, including those at 0, so the divisor is the full staff size.
			// For example, 3.00, 5.00 and 0 give 2.67.
			for (BaseballPitcher currentPitcher : team.listPitchers)
			{
				totalEra += currentPitcher.getSeasonERA();
			}

			result = totalEra / team.listPitchers.size();
		}

		return result;
	}

	/**
	 * Get the season ERA average of the two main pitchers.
	 *
	 * @param team Team
	 * @return An average (0 for errors)
	 */
	public static double getPitchersSeasonEraAverage(final Team team)
	{
		return team.listPitchers.size() == 0 ? 0 : team.listPitchers.size() == 1 ? team.listPitchers.get(0).getSeasonERA()
				: (team.listPitchers.get(0).getSeasonERA() + team.listPitchers.get(1).getSeasonERA()) / 2;
	}

	/**
	 * Get the slugging average of the lineup.
	 *
	 * @param team Team
	 * @return An average (0 for errors)
	 */
	public static double getSluggingAverage(final Team team)
	{
		double result = 0;

		if (team.listBatters.size() == 0)
		{
			result = 0;
		}
		else
		{
			double totalSlg = 0;

			// Every batter counts here, unlike the batting average, so batters with zero slugging
			// lower the mean.
			for (BaseballBatter currentBatter : team.listBatters)
			{
				totalSlg += currentBatter.getSluggingAverage();
			}

			result = totalSlg / team.listBatters.size();
		}
		return result;
	}

	/**
	 * Get the season batting average of the primary starting nine. Error = 0
	 *
	 * @param team Team
	 * @return An average (0 for errors)
	 */
	public static double getLineupSeasonBattingAverage(final Team team)
	{
		double result;

		if (team.listBatters.size() == 0)
		{
			result = 0;
		}
		else
		{
			double totalAvg = 0;
			// The starting lineup, the first nine entries of the list (all of them when fewer), is
			// taken, and the sum is divided by their number.
			List<BaseballBatter> mainBatters = team.getLineup();
			for (BaseballBatter currentBatter : mainBatters)
			{
				totalAvg += currentBatter.getSeasonAverage();
			}

			result = totalAvg / mainBatters.size();
		}
		return result;
	}

	/**
	 * Get the season OPS average of the primary starting nine. Error = 0
	 *
	 * @param team Team
	 * @return An average (0 for errors)
	 */
	public static double getLineupSeasonOps(final Team team)
	{
		double result;

		if (team.listBatters.size() == 0)
		{
			result = 0;
		}
		else
		{
			double totalOps = 0;
			List<BaseballBatter> listMainBatters = team.getLineup();
			for (BaseballBatter currentBatter : listMainBatters)
			{
				totalOps += currentBatter.getSeasonOnBasePluSlugging();
			}

			result = totalOps / listMainBatters.size();
		}
		return result;
	}

	/**
	 * Get the ranking of a player on a team regarding the batting average.
	 *
	 * @param playerAverage Average of the player
	 * @param team Team
	 * @return The ranking
	 */
	public static int getRankingInTeamForAverage(final double playerAverage, final Team team)
	{
		int result = 1;

		if (!team.listBatters.isEmpty())
		{
			// A copy is sorted so the team's own batter order is left unchanged.
			List<BaseballBatter> listSortedBatters = new ArrayList<>(team.listBatters);
			Collections.sort(listSortedBatters, BaseballBatter.AVERAGE_COMPARATOR);

			int index = 1;
			// The rank is 1-based. Ties give the position of the first batter with the same
			// average. If no batter matches exactly, the result stays 1.
			for (BaseballBatter currentBatter : listSortedBatters)
			{
				if (currentBatter.getSeasonAverage() == playerAverage)
				{
					result = index;
					break;
				}

				index++;
			}
		}
		return result;
	}

	/**
	 * Get the level of the batting team for the season.
	 *
	 * @param team Team
	 * @return HIGH (< 0.22), LOW (< 0.24), OPTIMIZATION (>= 0.24)
	 */
	public static ADVICE_IMPORTANCE getBattingTeamLevel(final Team team)
	{
		ADVICE_IMPORTANCE result;
		final double teamAverage = StatsEngine.getTeamSeasonBattingAverageAverage(team);
		// For example, a team average of .230 gives LOW.
		if (teamAverage < 0.22)
		{
			result = ADVICE_IMPORTANCE.HIGH;
		}
		else if (teamAverage < 0.24)
		{
			result = ADVICE_IMPORTANCE.LOW;
		}
		else
		{
			result = ADVICE_IMPORTANCE.OPTIMIZATION;
		}

		return result;
	}

	/**
	 * Get the level of the pitching team for the season.
	 *
	 * @param team Team
	 * @return OPTIMIZATION (< 2.7), LOW (< 4.0), HIGH (>= 4.0)
	 */
	public static ADVICE_IMPORTANCE getPitchingTeamLevel(final Team team)
	{
		ADVICE_IMPORTANCE result;
		final double teamAverage = StatsEngine.getTeamSeasonEraAverage(team);
		// The thresholds run the other way from batting, since a higher ERA is worse. For example,
		// 3.50 gives LOW and 4.20 gives HIGH.
		if (teamAverage < 2.7)
		{
			result = ADVICE_IMPORTANCE.OPTIMIZATION;
		}
		else if (teamAverage < 4.0)
		{
			result = ADVICE_IMPORTANCE.LOW;
		}
		else
		{
			result = ADVICE_IMPORTANCE.HIGH;
		}

		return result;
	}

	/**
	 * Get the level of the slugging aspect of the team for the season.
	 *
	 * @param team Team
	 * @return HIGH (< 0.25), LOW (< 0.4), OPTIMIZATION (>= 0.4)
	 */
	public static ADVICE_IMPORTANCE getSluggingTeamLevel(final Team team)
	{
		ADVICE_IMPORTANCE result;
		final double slg = StatsEngine.getSluggingAverage(team);
		if (slg < 0.25)
		{
			result = ADVICE_IMPORTANCE.HIGH;
		}
		else if (slg < 0.4)
		{
			result = ADVICE_IMPORTANCE.LOW;
		}
		else
		{
			result = ADVICE_IMPORTANCE.OPTIMIZATION;
		}

		return result;
	}

	/**
	 * Get a notable aspect about a batter.
	 *
	 * @param batter Batter to describe
	 * @return A string description
	 */
	public static String getNotableCharacAboutBatter(final BaseballBatter batter)
	{
		StringBuilder sb = new StringBuilder();
		// "%.3f" without a Locale uses the default locale, so the decimal separator may be a
		// comma.
		sb.append(String.format("%.3f", batter.getSeasonAverage()));
		sb.append(" AVG ");

		// Home runs appear only at a pace above one every six games, for example more than 27 over
		// 162 games.
		if (batter.getSeasonHomeruns() > batter.getSeasonGames() / 6.0)
		{
			sb.append(Long.toString(Math.round(batter.getSeasonHomeruns())));
			sb.append("HR ");
		}

		// Runs are shown above a pace of one every three games. Otherwise hits are shown instead,
		// so the string always holds one of the two.
		if (batter.getSeasonRuns() > batter.getSeasonGames() / 3.0)
		{
			sb.append(Long.toString(Math.round(batter.getSeasonRuns())));
			sb.append("R ");
		}
		else
		{
			sb.append(Long.toString(Math.round(batter.getSeasonHits())));
			sb.append("H ");
		}

		if (batter.getSeasonOnBasePluSlugging() > 0.9)
		{
			sb.append(String.format("%.3f", batter.getSeasonOnBasePluSlugging()));
			sb.append(" OPS");
		}

		if (batter.playerTitle == BaseballBatter.BATTER_TITLE.MVP)
		{
			sb.append(" - MVP");
		}
		return sb.toString();
	}

	/**
	 * Get a notable aspect about a pitcher.
	 *
	 * @param pitcher Pitcher to describe
	 * @return A string description
	 */
	public static String getNotableCharacAboutPitcher(final BaseballPitcher pitcher)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(pitcher.getSeasonWins());
		sb.append("W ");
		sb.append(Long.toString(Math.round(pitcher.getSeasonInningsPlayed())));
		sb.append("IP ");

		sb.append(Long.toString(Math.round(pitcher.getSeasonStrikeouts())));
		sb.append("SO ");

		sb.append(String.format("%.3f", pitcher.getSeasonERA()));
		sb.append("ERA");

		if (pitcher.playerTitle == BaseballPitcher.PITCHER_TITLE.MVP)
		{
			sb.append(" - MVP");
		}
		return sb.toString();
	}

	/**
	 * Get a notable aspect about a player.
	 *
	 * @param player Player to describe
	 * @return A string description
	 */
	public static String getNotableCharacAboutBatter(final BasketballPlayer player)
	{
		// This is an overload of the batter method, chosen by the basketball parameter type.
		StringBuilder sb = new StringBuilder();
		// The rating is truncated to an int and formatted with Locale.US. The percentages below
		// use the default locale.
		sb.append(String.format(Locale.US, "%d RTG ", (int) player.getPlayerRating()));
		sb.append(String.format("%.3f", player.getSeasonFGPercentage()));
		sb.append("FG% ");

		double threeFGP = player.getSeason3FGPercentage();
		if (threeFGP > 0.45)
		{
			sb.append(String.format("%.3f", threeFGP));
			sb.append(" 3FG% ");
		}

		// This is an integer product: rebounds must exceed five per game played, for example more
		// than 50 in 10 games. The same rule applies to assists below.
		if (player.getSeasonTotalRebounds() > player.seasonGamesPlayed * 5)
		{
			sb.append(Integer.toString(player.getSeasonTotalRebounds()));
			sb.append(" rbds");
		}

		if (player.seasonAssists > player.seasonGamesPlayed * 5)
		{
			sb.append(Integer.toString(player.seasonAssists));
			sb.append(" ast");
		}

		return sb.toString();
	}

	/**
	 * Get the average wins on a team
	 *
	 * @param team Team to analyze
	 * @return The average of the team
	 */
	public static double getTeamWinsAverage(final Team team)
	{
		double winsAverage = 0;

		for (BaseballPitcher currentPitcher : team.listPitchers)
		{
			winsAverage += currentPitcher.getSeasonWins();
		}
		if (team.listPitchers.size() != 0)
		{
			winsAverage /= team.listPitchers.size();
		}

		return winsAverage;
	}
}
