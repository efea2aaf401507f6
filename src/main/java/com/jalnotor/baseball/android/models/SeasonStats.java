/*
 * Finds, across every team of a season, the league leader in each of fourteen batting and pitching
 * categories, keeping both the leading value and the player who holds it. Each private search asks
 * every team for its own best player in that category, then keeps the highest value, or the lowest
 * for pitcher hits, WHIP and ERA. A value of -1 marks a category as not computed, so
 * calculateEverything only searches those categories, and refreshStats makes the next call search
 * them all again. getPitchingMvp keeps no cache and searches on each call.
 */
package com.jalnotor.baseball.android.models;

public class SeasonStats {

    /**
     * Cached leader values, where -1 means not computed. In the highest-wins categories an empty
     * team list yields -1 again, so that search reruns next time; bestPitcherHits, bestWhip and
     * bestEra instead store their start values of 10000, 100 and 100.
     */
    private double bestAtBat = -1;
    private double bestHits = -1;
    private double bestHr = -1;
    private double bestRuns = -1;
    private double bestRbi = -1;
    private double bestAvg = -1;
    private double bestOps = -1;
    private double bestRC = -1;
    private double bestPitcherHits = -1;
    private double bestIp = -1;
    private double bestSo = -1;
    private double bestWhip = -1;
    private double bestEra = -1;
    private double bestWins = -1;

    /**
     * Players holding each cached value, written by the matching search. refreshStats does not
     * clear them, so each keeps its previous holder until a later search finds a team that beats
     * the start value.
     */
    public BaseballBatter bestBatterAtBat;
    public BaseballBatter bestBatterHits;
    public BaseballBatter bestBatterHr;
    public BaseballBatter bestBatterRuns;
    public BaseballBatter bestBatterRbi;
    public BaseballBatter bestBatterAvg;
    public BaseballBatter bestBatterOps;
    public BaseballBatter bestBatterRc;
    public BaseballPitcher bestPlayerPitcherHits;
    public BaseballPitcher bestPitcherIp;
    public BaseballPitcher bestPitcherSo;
    public BaseballPitcher bestPitcherWhip;
    public BaseballPitcher bestPitcherEra;
    public BaseballPitcher bestPitcherWins;


    /**
     * Fills every category in one pass; a call returns at once for a category that is already
     * cached, and the returned values are dropped because the results live in the fields. The
     * searches share no state, so their order does not matter.
     */
    public void calculateEverything(Season season) {
        getBestTeamAtBat(season);
        getBestTeamHits(season);
        getBestTeamHr(season);
        getBestTeamRuns(season);
        getBestTeamRbi(season);
        getBestTeamAvg(season);
        getBestTeamOps(season);
        getBestTeamRc(season);
        getBestPitcherHits(season);
        getBestIp(season);
        getBestSo(season);
        getBestWhip(season);
        getBestEra(season);
        getBestWins(season);
    }

    /**
     * Resets only the cached numbers; the leader player fields stay as they are until the searches
     * run again and overwrite them.
     */
    public void refreshStats() {
        bestAtBat = -1;
        bestHits = -1;
        bestHr = -1;
        bestRuns = -1;
        bestRbi = -1;
        bestAvg = -1;
        bestOps = -1;
        bestRC = -1;
        bestPitcherHits = -1;
        bestIp = -1;
        bestSo = -1;
        bestWhip = -1;
        bestEra = -1;
        bestWins = -1;
    }


    /**
     * For each team, we take the best batter at-bat and keep the one with the highest value
     * The result is cached until refreshStats() is called
     */
    private double getBestTeamAtBat(Season season) {
        // While the value is cached, a second call returns it without reading the season, even if
        // the season's stats have changed since.
        if (bestAtBat == -1) {
            // The search starts below 0 with a strict comparison, so a tie keeps the earlier team,
            // and a leader is found even when every team is at 0 (no home run yet, say). Every
            // team's best-player getter must return non-null.
            double bestStats = -1;
            for (Team otherTeam : season.listTeams) {
                BaseballBatter teamBatter = otherTeam.getBestPlayerAtBat();
                double otherStats = teamBatter.getSeasonAtBat();

                if (bestStats < otherStats) {
                    bestStats = otherStats;
                    bestBatterAtBat = teamBatter;
                }
            }
            // Stored only after the whole loop, so an exception from a team's getter leaves the
            // category at -1.
            bestAtBat = bestStats;
        }
        return bestAtBat;
    }

    /**
     * Example: with team bests of 80, 95 and 95 hits, bestStats goes from -1 to 80 to 95 and stays
     * there on the tie, so bestBatterHits is the second team's hitter.
     */
    private double getBestTeamHits(Season season) {
        if (bestHits == -1) {
            double bestStats = -1;
            for (Team otherTeam : season.listTeams) {
                BaseballBatter teamBatter = otherTeam.getBestPlayerHits();
                double otherStats = teamBatter.getSeasonHits();

                if (bestStats < otherStats) {
                    bestStats = otherStats;
                    bestBatterHits = teamBatter;
                }
            }
            bestHits = bestStats;
        }
        return bestHits;
    }

    /**
     * Home-run leader, taken from each team's getBestPlayerHr choice and compared by season
     * home-run count.
     */
    private double getBestTeamHr(Season season) {
        if (bestHr == -1) {
            double bestStats = -1;
            for (Team otherTeam : season.listTeams) {
                BaseballBatter teamBatter = otherTeam.getBestPlayerHr();
                double otherStats = teamBatter.getSeasonHomeruns();

                if (bestStats < otherStats) {
                    bestStats = otherStats;
                    bestBatterHr = teamBatter;
                }
            }
            bestHr = bestStats;
        }
        return bestHr;
    }

    /**
     * Runs leader, same highest-value search over each team's getBestPlayerRuns choice.
     */
    private double getBestTeamRuns(Season season) {
        if (bestRuns == -1) {
            double bestStats = -1;
            for (Team otherTeam : season.listTeams) {
                BaseballBatter teamBatter = otherTeam.getBestPlayerRuns();
                double otherStats = teamBatter.getSeasonRuns();

                if (bestStats < otherStats) {
                    bestStats = otherStats;
                    bestBatterRuns = teamBatter;
                }
            }
            bestRuns = bestStats;
        }
        return bestRuns;
    }

    /**
     * Runs-batted-in leader, same highest-value search over each team's getBestPlayerRbi choice.
     */
    private double getBestTeamRbi(Season season) {
        if (bestRbi == -1) {
            double bestStats = -1;
            for (Team otherTeam : season.listTeams) {
                BaseballBatter teamBatter = otherTeam.getBestPlayerRbi();
                double otherStats = teamBatter.getSeasonRbi();

                if (bestStats < otherStats) {
                    bestStats = otherStats;
                    bestBatterRbi = teamBatter;
                }
            }
            bestRbi = bestStats;
        }
        return bestRbi;
    }

    /**
     * Batting-average leader; the start value of -1 sits below any average of zero or more, so the
     * first team always sets a holder.
     */
    private double getBestTeamAvg(Season season) {
        if (bestAvg == -1) {
            double bestStats = -1;
            for (Team otherTeam : season.listTeams) {
                BaseballBatter teamBatter = otherTeam.getBestPlayerAverage();
                double otherStats = teamBatter.getSeasonAverage();

                if (bestStats < otherStats) {
                    bestStats = otherStats;
                    bestBatterAvg = teamBatter;
                }
            }
            bestAvg = bestStats;
        }
        return bestAvg;
    }

    /**
     * On-base plus slugging leader, read from getSeasonOnBasePluSlugging on each team's
     * getBestPlayerOPS choice.
     */
    private double getBestTeamOps(Season season) {
        if (bestOps == -1) {
            double bestStats = -1;
            for (Team otherTeam : season.listTeams) {
                BaseballBatter teamBatter = otherTeam.getBestPlayerOPS();
                double otherStats = teamBatter.getSeasonOnBasePluSlugging();

                if (bestStats < otherStats) {
                    bestStats = otherStats;
                    bestBatterOps = teamBatter;
                }
            }
            bestOps = bestStats;
        }
        return bestOps;
    }

    /**
     * Runs-created leader; its cache field is spelled bestRC and is read through getBestRc.
     */
    private double getBestTeamRc(Season season) {
        if (bestRC == -1) {
            double bestStats = -1;
            for (Team otherTeam : season.listTeams) {
                BaseballBatter teamBatter = otherTeam.getBestPlayerRc();
                double otherStats = teamBatter.getSeasonRunsCreated();

                if (bestStats < otherStats) {
                    bestStats = otherStats;
                    bestBatterRc = teamBatter;
                }
            }
            bestRC = bestStats;
        }
        return bestRC;
    }

    /**
     * Lower is better here: the search starts at 10000 and keeps a pitcher only when his season
     * hits are strictly below the best so far, so a tie keeps the earlier team. If every team's
     * pitcher is at 10000 hits or more, none is kept and bestPlayerPitcherHits is left unchanged.
     */
    private double getBestPitcherHits(Season season) {
        if (bestPitcherHits == -1) {
            double bestStats = 10000;
            for (Team otherTeam : season.listTeams) {
                BaseballPitcher teamPitcher = otherTeam.getBestPlayerPitcherHits();
                double otherStats = teamPitcher.getSeasonHits();

                if (bestStats > otherStats) {
                    bestStats = otherStats;
                    bestPlayerPitcherHits = teamPitcher;
                }
            }
            bestPitcherHits = bestStats;
        }
        return bestPitcherHits;
    }

    /**
     * Innings-pitched leader, where the highest value wins as in the batting searches.
     */
    private double getBestIp(Season season) {
        if (bestIp == -1) {
            double bestStats = -1;
            for (Team otherTeam : season.listTeams) {
                BaseballPitcher teamPitcher = otherTeam.getBestPlayerInningsPlayed();
                double otherStats = teamPitcher.getSeasonInningsPlayed();

                if (bestStats < otherStats) {
                    bestStats = otherStats;
                    bestPitcherIp = teamPitcher;
                }
            }
            bestIp = bestStats;
        }
        return bestIp;
    }

    /**
     * Strikeout leader among each team's getBestPlayerStrikeouts choice, where the highest count
     * wins.
     */
    private double getBestSo(Season season) {
        if (bestSo == -1) {
            double bestStats = -1;
            for (Team otherTeam : season.listTeams) {
                BaseballPitcher teamPitcher = otherTeam.getBestPlayerStrikeouts();
                double otherStats = teamPitcher.getSeasonStrikeouts();

                if (bestStats < otherStats) {
                    bestStats = otherStats;
                    bestPitcherSo = teamPitcher;
                }
            }
            bestSo = bestStats;
        }
        return bestSo;
    }

    /**
     * Lowest WHIP wins, starting from 100 with a strict comparison: a pitcher at 1.10 replaces one
     * at 1.25, a value of 100 or more never replaces the start, and an empty team list stores 100.
     */
    private double getBestWhip(Season season) {
        if (bestWhip == -1) {
            double bestStats = 100;
            for (Team otherTeam : season.listTeams) {
                BaseballPitcher teamPitcher = otherTeam.getBestPlayerWhip();
                double otherStats = teamPitcher.getSeasonWhip();

                if (bestStats > otherStats) {
                    bestStats = otherStats;
                    bestPitcherWhip = teamPitcher;
                }
            }
            bestWhip = bestStats;
        }
        return bestWhip;
    }

    /**
     * Lowest ERA wins from the same start of 100. This cached field is what the public
     * getBestEra() returns; getPitchingMvp uses its own local variable and never changes it.
     */
    private double getBestEra(Season season) {
        if (bestEra == -1) {
            double bestStats = 100;
            for (Team otherTeam : season.listTeams) {
                BaseballPitcher teamPitcher = otherTeam.getBestPlayerEra();
                double otherStats = teamPitcher.getSeasonERA();

                if (bestStats > otherStats) {
                    bestStats = otherStats;
                    bestPitcherEra = teamPitcher;
                }
            }
            bestEra = bestStats;
        }
        return bestEra;
    }

    /**
     * Pitching-wins leader, read from getSeasonWins, where the highest count wins.
     */
    private double getBestWins(Season season) {
        if (bestWins == -1) {
            double bestStats = -1;
            for (Team otherTeam : season.listTeams) {
                BaseballPitcher teamPitcher = otherTeam.getBestPlayerWins();
                double otherStats = teamPitcher.getSeasonWins();

                if (bestStats < otherStats) {
                    bestStats = otherStats;
                    bestPitcherWins = teamPitcher;
                }
            }
            bestWins = bestStats;
        }
        return bestWins;
    }


    /**
     * We get the best pitcher of each team (based on ERA for the current season).
     * Their ERA is lowered by a bonus of (wins - losses) / 30 when positive, and the lowest result wins.
     */
    public BaseballPitcher getPitchingMvp(Season season) {
        BaseballPitcher bestPitcher = null;

        // A local start value, separate from the cached bestEra field; a pitcher whose adjusted
        // ERA is 100 or more is never picked, and an empty team list returns null.
        double bestEra = 100;
        for (Team otherTeam : season.listTeams) {
            BaseballPitcher teamPitcher = otherTeam.getBestPlayerEra();
            int winsBonus = teamPitcher.getSeasonWins() - teamPitcher.getSeasonLoses();
            if (winsBonus < 0) {
                winsBonus = 0;
            } else {
                // Integer division, so the bonus is a whole number: 35 net wins gives 1, 29 gives
                // 0 and 65 gives 2.
                winsBonus /= 30;
            }

            // Example: an ERA of 3.20 with 40 wins and 5 losses has a bonus of 1 and scores 2.20,
            // beating a pitcher at 2.50 with no net wins.
            double otherEra = teamPitcher.getSeasonERA() - winsBonus;
            if (bestEra > otherEra) {
                bestEra = otherEra;
                bestPitcher = teamPitcher;
            }
        }
        return bestPitcher;
    }


    /**
     * Plain reads of the cache: each returns -1 until calculateEverything has run since
     * construction or since the last refreshStats.
     */
    public double getBestAtBat() {
        return bestAtBat;
    }

    public double getBestHits() {
        return bestHits;
    }

    public double getBestHr() {
        return bestHr;
    }

    public double getBestRuns() {
        return bestRuns;
    }

    public double getBestRbi() {
        return bestRbi;
    }

    public double getBestAvg() {
        return bestAvg;
    }

    public double getBestRc() {
        return bestRC;
    }

    public double getBestPitcherHits() {
        return bestPitcherHits;
    }

    public double getBestIp() {
        return bestIp;
    }

    public double getBestSo() {
        return bestSo;
    }

    public double getBestWhip() {
        return bestWhip;
    }

    /**
     * Returns the cached league ERA leader's value, not the adjusted score used by getPitchingMvp.
     */
    public double getBestEra() {
        return bestEra;
    }
}
