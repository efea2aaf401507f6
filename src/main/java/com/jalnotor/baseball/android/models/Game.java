/*
 * Simulates one baseball game pitch by pitch between two teams, with the home side batting first
 * in every inning. Each playNextPitch call asks GameHelper for a result: strikeouts count toward
 * three outs, while hits and walks go through manageRuns, which moves each runner by a random
 * extra distance and scores those who reach home. Three outs call startNextTurn, which clears the
 * bases, switches sides, picks the pitcher from the team's strategy, and may end the game through
 * closingGame, which passes the result to every player. Per-inning maps for each side log pitcher
 * changes, hits and runs as GameHit entries.
 */
package com.jalnotor.baseball.android.models;

import com.jalnotor.baseball.android.game.GameConsts;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.game.GameHelper.HitResult;
import com.jalnotor.baseball.android.persona.PersonaEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Game {
	/**
	 * Shared by all games; it drives the runner-advance rolls in getRunScoreForPlayer.
	 */
	private static final Random rnd = new Random();
	/**
	 * Only the first nine batters of a list rotate at bat, and only they are credited with playing
	 * in closingGame.
	 */
	private static final int LINEUP_BATTER_SIZE = 9;
	
	public enum GAME_TYPE {
		SINGLE_PLAYER, MULTI
	};

	// Game Type
	public GAME_TYPE gameType = GAME_TYPE.SINGLE_PLAYER;
	// Inning count
	public int currentInning = 1;

	// Home & visitor score
	public int homeTeamScore = 0, visitorTeamScore = 0;

	// Players on base.
	public String playerIdOnFirstBase = null, playerIdOnSecondBase = null,
			playerIdOnThirdBase = null;

	// Is game finished ?
	private boolean isFinished = false;

	// Index for batter line-up
	private int homeCurrentBatterIndex = 0;
	/**
	 * Starts at -1 so the visitors' first prepareNextBatter raises it to 0; the home index starts
	 * at 0 because the constructor already sends home batter 0 up.
	 */
	private int visitorCurrentBatterIndex = -1;

	// Closing pitcher
	private boolean isHomeClosing = false, isVisitorClosing = false;

	// Hit results
	private Map<Integer, ArrayList<GameHit>> homeHitResults = new HashMap<Integer, ArrayList<GameHit>>();
	/**
	 * Keyed by inning. Each list holds that side's entries in order, and pitcher entries land in
	 * the batting side's map, so a side's map shows the opposing pitchers it faced.
	 */
	private Map<Integer, ArrayList<GameHit>> visitorHitResults = new HashMap<Integer, ArrayList<GameHit>>();

	// Map for game init
	private Map<Integer, Integer> mapGameInit = new HashMap<Integer, Integer>();

	// Game start timestamp
	public long startTimestamp = System.currentTimeMillis();

	// Game current turn start timestamp
	public long currentTurnStartTime = System.currentTimeMillis();

	// Both teams playing
	private Team homeTeam, visitorTeam;

	public static enum GameTurn {
		homeTeamTurn, visitorTeamTurn
	}

	public GameTurn startTurn;
	public GameTurn currentTurn;
	public BaseballPitcher currentPitcher;
	public BaseballBatter currentBatter;
	/**
	 * Counts outs in the current half-inning. Strikeouts and runners put out in manageRuns both
	 * add to it, and startNextTurn resets it.
	 */
	public int numberOfStrikeouts;

	/**
	 * Home bats first against the visitors' pitcher at index 0. Home batter 0 gets an at-bat, and
	 * that pitcher is logged in the home map for inning 1, so both lists must be non-empty.
	 */
	public Game(Team _homeTeam, Team _visitorTeam) {
		homeTeam = _homeTeam;
		visitorTeam = _visitorTeam;

		// Setup start turn
		startTurn = GameTurn.homeTeamTurn;
		currentTurn = startTurn;

		// Setup pitcher
		currentPitcher = visitorTeam.listPitchers.get(0);
		// Setup batter
		currentBatter = homeTeam.listBatters.get(0);
		currentBatter.increaseAtBat();
		// Add start pitcher
		addPitchResult(currentPitcher);

	}

	public void playNextAction() {

	}

	/**
	 * A strikeout records the entry, takes 2 from the batter's moral, and then either ends the
	 * half-inning at three outs or calls up the next batter. Every other result goes to
	 * manageRuns, which does its own advance.
	 */
	public HitResult playNextPitch(PersonaEngine personaEngine) {
		HitResult hitResult = GameHelper.getHitResult(currentBatter,
				currentPitcher, getCurrentTeamAtBat().getBatterBonus(),
				getCurrentTeamPitch().getPitcherBonus(), currentInning);

		if (hitResult == HitResult.Strikeout) {
			addHitResult(hitResult, currentBatter);
			currentBatter.addOrRemoveMoral(-2);
			currentPitcher.tryToMaybeIncreaseStrikeouts();
			numberOfStrikeouts++;
			if (numberOfStrikeouts >= 3)
				startNextTurn();
			else
				prepareNextBatter();
		} else {
			manageRuns(hitResult, personaEngine);
		}

		return hitResult;

	}

	/**
	 * Wraps past the ninth slot, or up from -1, back to 0. The at-bat is counted before any result
	 * is known, and manageRuns takes it back on a walk.
	 */
	private void prepareNextBatter() {
		Team currentTeamAtBat = getCurrentTeamAtBat();
		int currentBatterIndex = (currentTeamAtBat == getHomeTeam()) ? homeCurrentBatterIndex
				: visitorCurrentBatterIndex;

		currentBatterIndex++;

		if (currentBatterIndex >= LINEUP_BATTER_SIZE || currentBatterIndex < 0) {
			currentBatterIndex = 0;
		}

		currentBatter = currentTeamAtBat.listBatters.get(currentBatterIndex);
		currentBatter.increaseAtBat();

		if (currentTeamAtBat == getHomeTeam())
			homeCurrentBatterIndex = currentBatterIndex;
		else
			visitorCurrentBatterIndex = currentBatterIndex;
	}

	/**
	 * Runners are moved from third down to first, so a base a leading runner leaves is free for
	 * the next one. Any result other than Double, Triple, Homerun or Walk is handled as a single.
	 * At the end, three outs close the half-inning and fewer call up the next batter.
	 */
	private void manageRuns(HitResult hitResult, PersonaEngine personaEngine) {
		// These are the extra bases the hit gives beyond a single: 1 for a double, 2 for a triple,
		// 4 for a homerun. The value is added to each runner's own roll.
		int shiftFirstBase = 0;

		// Increase hit count for batter and pitcher; a walk is no hit
		if (hitResult != HitResult.Walk) {
			currentPitcher.increaseHits();
			currentBatter.increaseHits();
		}

		if (hitResult == HitResult.Double) {
			shiftFirstBase = 1;
			currentBatter.increaseDoubleHits();
		} else if (hitResult == HitResult.Triple) {
			shiftFirstBase = 2;
			currentBatter.increaseTripleHits();
		} else if (hitResult == HitResult.Homerun) {
			shiftFirstBase = 4;
			currentBatter.increaseHomeruns();
			currentBatter.increaseRbi();
			currentPitcher.increaseHomeruns();
		} else if (hitResult == HitResult.Walk) {
			// Undoes the at-bat that prepareNextBatter counted.
			currentBatter.decreaseAtBat();
			currentBatter.increaseBaseOnBall();
			currentPitcher.increaseBaseOnBall();
		}

		addHitResult(hitResult, currentBatter);

		if (hitResult != HitResult.Walk) {

			// Players on third base get a new place
			if (playerIdOnThirdBase != null) {
				int randomResult = getRunScoreForPlayer(playerIdOnThirdBase);
				int playerShift = 3;

				// Shift with the player and get to the points

				int shiftTotal = randomResult + shiftFirstBase + playerShift;

				// Checked over every roll (0 to 3) and every shift, the runner on third either
				// scores or is out. Only a zero roll on a single puts him out; every other case
				// totals at least 4.
				if (randomResult == 0 && shiftFirstBase == 0) {
					playerIdOnThirdBase = null;
					numberOfStrikeouts++;
				} else if (shiftTotal >= 4) {
					increaseAtBatTeamScore(getCurrentTeamAtBat()
							.getBatterById(playerIdOnThirdBase));
					playerIdOnThirdBase = null;
					currentBatter.increaseRbi();
				}
			}

			// Players on second base get a new place
			if (playerIdOnSecondBase != null) {
				int randomResult = getRunScoreForPlayer(playerIdOnSecondBase);
				int playerShift = 2;

				// Shift with the player and get to the points
				int shiftTotal = randomResult + shiftFirstBase + playerShift;
				// Shift with the player and get to the points
				if (randomResult == 0 && shiftFirstBase < 2) {
					playerIdOnSecondBase = null;
					numberOfStrikeouts++;
				} else if (shiftTotal == 3) {
					playerIdOnThirdBase = playerIdOnSecondBase;
					playerIdOnSecondBase = null;
				} else if (shiftTotal >= 4) {
					increaseAtBatTeamScore(getCurrentTeamAtBat()
							.getBatterById(playerIdOnSecondBase));
					playerIdOnSecondBase = null;
					currentBatter.increaseRbi();
				}
			}

			// Players on first base get a new place
			if (playerIdOnFirstBase != null) {
				int randomResult = getRunScoreForPlayer(playerIdOnFirstBase);
				int playerShift = 1;

				// Shift with the player and get to the points
				int shiftTotal = randomResult + shiftFirstBase + playerShift;

				// Shift with the player and get to the points

				if (randomResult == 0 && shiftFirstBase < 4) {
					playerIdOnFirstBase = null;
					numberOfStrikeouts++;
				} else if (shiftTotal == 2 || playerIdOnThirdBase != null) {
					// The runner from second may have stopped at third; this runner then holds at
					// second, which the runner from second has left.
					playerIdOnSecondBase = playerIdOnFirstBase;
					playerIdOnFirstBase = null;
				} else if (shiftTotal == 3
						|| (shiftFirstBase == 0 && shiftTotal >= 4)) {
					// For example, a roll of 2 on a single or 1 on a double totals 3. A roll of 3
					// on a single totals 4 but, with shiftFirstBase 0, he still stops at third.
					playerIdOnThirdBase = playerIdOnFirstBase;
					playerIdOnFirstBase = null;
				} else if (shiftTotal >= 4) {
					// This is reached only on a triple or homerun, e.g. a roll of 1 on a triple
					// gives 1+2+1=4.
					increaseAtBatTeamScore(getCurrentTeamAtBat()
							.getBatterById(playerIdOnFirstBase));
					playerIdOnFirstBase = null;
					currentBatter.increaseRbi();
				}

			}

		} else if (hitResult == HitResult.Walk) {

			// If no place
			if (playerIdOnFirstBase == null) {
				// A walk forces runners only: one moves up only when every base behind him is
				// filled, so a runner on third stays unless first and second are both taken.
				playerIdOnFirstBase = currentBatter.id;
			} else if (playerIdOnSecondBase == null) {
				playerIdOnSecondBase = playerIdOnFirstBase;
				playerIdOnFirstBase = currentBatter.id;
			} else {
				// With the bases loaded, the runner on third is forced home and the batter gets
				// the RBI.
				if (playerIdOnThirdBase != null) {
					increaseAtBatTeamScore(getCurrentTeamAtBat().getBatterById(
							playerIdOnThirdBase));
					currentBatter.increaseRbi();
				}
				// Updating player on third and second base
				playerIdOnThirdBase = playerIdOnSecondBase;
				playerIdOnSecondBase = playerIdOnFirstBase;
				playerIdOnFirstBase = currentBatter.id;
			}
		}

		// If there is a hit, place batter where he has to be
		if (hitResult != HitResult.Walk) {
			// On a homerun (shift 4) the batter scores through the run path, which logs a Run
			// entry after his Homerun entry.
			if (shiftFirstBase == 0) {
				playerIdOnFirstBase = currentBatter.id;
			} else if (shiftFirstBase == 1) {
				playerIdOnSecondBase = currentBatter.id;
			} else if (shiftFirstBase == 2) {
				playerIdOnThirdBase = currentBatter.id;
			} else {
				increaseAtBatTeamScore(getCurrentTeamAtBat().getBatterById(
						currentBatter.id));
			}
			// Only homeruns produce an in-game message, and only when an engine is passed in.
			if (personaEngine != null && hitResult == HitResult.Homerun) {
				personaEngine.createInGameMessage(this, currentBatter,
						currentPitcher, hitResult);
			}
		}

		// Outs on runners from this play count too, so a hit can end the half-inning.
		if (numberOfStrikeouts < 3)
			prepareNextBatter();
		else
			startNextTurn();
	}

	/**
	 * Returns the extra bases (0 to 3) a runner gains. The run ratio r averages 1.5 times the
	 * batter's RBI-to-hits rate with the runner's runs per game. The cut-offs are r³ for 3, r³+r²
	 * for 2 and r³+r²+r for 1. For example, r=0.5 gives 0.125, 0.375 and 0.875, so a scaled roll
	 * of 0.3 yields 2. A larger runner coefficient raises the roll and so shortens advances. A
	 * runner the batting side cannot find gets 0.
	 */
	private int getRunScoreForPlayer(String playerId) {
		BaseballBatter batter = getCurrentTeamAtBat().getBatterById(playerId);
		int randomResult = 0;

		if (batter != null) {
			// CordCoeff => Players on base are running faster when good batter
			// is in lineup
			double playerOnBaseRatio = (currentBatter.getRbi() / currentBatter
					.getHits()) * 1.5;
			double batterRuns = batter.getRuns() / batter.getGames();
			double runRatio = (playerOnBaseRatio + batterRuns) / 2;

			// CordSpeed => Chances to run one, two or three bases

			double chanceToTripleRun = runRatio * runRatio * runRatio;
			double chanceToDoubleRun = chanceToTripleRun + runRatio * runRatio;
			double chanceToSingleRun = chanceToDoubleRun + runRatio;

			double rndResult = rnd.nextDouble() * 0.55;
			rndResult *= getCurrentTeamAtBat().getRunnerCoeff();

			if (rndResult < chanceToTripleRun)
				randomResult = 3;
			else if (rndResult < chanceToDoubleRun)
				randomResult = 2;
			else if (rndResult < chanceToSingleRun)
				randomResult = 1;
		}

		return randomResult;
	}

	/**
	 * Hands the bat to the other side, and a new inning starts each time the turn comes back to
	 * home. If play goes on, the pitcher is chosen before the batter, and his entry is logged
	 * under the new inning and batting side.
	 */
	private void startNextTurn() {
		numberOfStrikeouts = 0;
		playerIdOnFirstBase = playerIdOnSecondBase = playerIdOnThirdBase = null;

		if (currentTurn == GameTurn.homeTeamTurn) {
			currentTurn = GameTurn.visitorTeamTurn;
		} else {
			currentTurn = GameTurn.homeTeamTurn;
		}

		if (currentTurn == startTurn) {
			// If we are on start turn, then a new inning begins
			currentInning++;
		}

		// Innings are credited to the outgoing pitcher before a replacement is chosen, and before
		// closingGame settles his game.
		currentPitcher.increaseInningsPlayed();

		// Ends after the 9th inning with no tie, or in the 9th when the visitors, batting second,
		// already lead. A finished game gets no next pitcher or batter.
		if ((currentInning > GameHelper.INNINGS_PER_MATCH && homeTeamScore != visitorTeamScore && currentTurn == startTurn)
				|| (currentInning == GameHelper.INNINGS_PER_MATCH
						&& currentTurn == GameTurn.visitorTeamTurn && visitorTeamScore > homeTeamScore)) {
			closingGame();
		} else {
			prepareNextPitcher();
			prepareNextBatter();
			addPitchResult(currentPitcher);
		}

		// Reset on every side change, including the last one.
		currentTurnStartTime = System.currentTimeMillis();
	}

	/**
	 * The pitcher is taken by list index from the strategy, the inning and whether the pitching
	 * side leads. On a tie the visitors count as leading, because getWinnerTeam returns them on
	 * equal scores. A closer index sets that side's closing flag for closingGame. The list must
	 * reach the highest index chosen.
	 */
	private void prepareNextPitcher() {
		boolean haveClosing = false;
		int pitcherIndex = 0;
		Team currentTeam = getCurrentTeamPitch();
		long pitchingStrat = currentTeam.getPitchingStrategy();

		BaseballPitcher baseAce = currentTeam.listPitchers.get(0);
		boolean isWinning = currentTeam.id.equals(getWinnerTeam().id);

		if (pitchingStrat == BaseballPitcher.STRATEGY_COMPLETE_GAME) {
			// The ace stays through regulation while his side leads, while the leader's score is
			// no more than 1.2 times his season ERA, or while it is still early. For example, ERA
			// 3.0 gives a limit of 3.6, so trailing 2 to 4 after the early innings brings in index
			// 1.
			if (currentInning <= GameHelper.INNINGS_PER_MATCH
					&& (isWinning || !(getWinnerScore() > (baseAce
							.getSeasonERA() * 1.2)) || currentInning <= GameConsts.INNINGS_MIN_BEFORE_RELIEF)) {
				pitcherIndex = 0;
			} else
				pitcherIndex = 1;

		} else if (pitchingStrat == BaseballPitcher.STRATEGY_TEAM_WORK) {
			// Index 1 pitches in the 8th, or in the 7th when trailing. After the 8th, index 2
			// closes when leading, else index 1 pitches.
			if (currentInning == 7 && !isWinning)
				pitcherIndex = 1;
			else if (currentInning == 8)
				pitcherIndex = 1;
			else if (currentInning > 8)
				pitcherIndex = isWinning ? 2 : 1;
			else
				pitcherIndex = 0;

			if (pitcherIndex == 2) {
				haveClosing = true;
			}
		} else if (pitchingStrat == BaseballPitcher.STRATEGY_SAVE_STARTER) {
			// Index 0 pitches within the relief minimum and index 1 until the 8th. From then on,
			// index 3 closes when leading, else index 2 pitches.
			if (currentInning <= GameConsts.INNINGS_MIN_BEFORE_RELIEF)
				pitcherIndex = 0;
			else if (currentInning < 8)
				pitcherIndex = 1;
			else
				pitcherIndex = isWinning ? 3 : 2;

			if (pitcherIndex == 3) {
				haveClosing = true;
			}
		} else {
			// Any other strategy keeps index 0 until the 8th, then uses index 1, which always
			// counts as a closer.
			if (currentInning >= 8)
				pitcherIndex = 1;
			else
				pitcherIndex = 0;

			if (pitcherIndex == 1) {
				haveClosing = true;
			}
		}

		currentPitcher = currentTeam.listPitchers.get(pitcherIndex);

		if (haveClosing) {
			if (currentTeam.id.equals(homeTeam.id)) {
				isHomeClosing = true;
			} else {
				isVisitorClosing = true;
			}
		}
	}

	/**
	 * Clamps currentInning to the regulation count, then gives each player the side's result.
	 * Batters count as having played in the first nine slots. A pitcher counts as used below the
	 * strategy's getPitchersInGame count, and index 0 is flagged separately. The last used index
	 * is credited with closing only if his side won and a closer came in.
	 */
	private void closingGame() {
		currentInning = GameHelper.INNINGS_PER_MATCH;
		isFinished = true;
		// Both end conditions in startNextTurn rule out a tie, so this matches the final score.
		boolean isHomeTeamWinner = getWinnerTeam() == getHomeTeam();
		boolean isVisitorTeamWinner = !isHomeTeamWinner;

		// And finishing player stats
		int i = 0;
		for (BaseballBatter batter : homeTeam.listBatters) {
			batter.finishGame(isHomeTeamWinner, i < LINEUP_BATTER_SIZE);
			++i;
		}

		final int homeTeamStrat = homeTeam.getPitchingStrategy();
		i = 0;
		for (BaseballPitcher pitcher : homeTeam.listPitchers) {
			boolean hasClosed = (i == BaseballPitcher
					.getPitchersInGame(homeTeamStrat) - 1)
					&& isHomeTeamWinner && isHomeClosing;

			pitcher.finishGame(isHomeTeamWinner, i <= BaseballPitcher
					.getPitchersInGame(homeTeamStrat) - 1, i == 0, hasClosed);
			++i;
		}

		i = 0;
		for (BaseballBatter batter : visitorTeam.listBatters) {
			batter.finishGame(isVisitorTeamWinner, i < LINEUP_BATTER_SIZE);
			++i;
		}

		final int visitorTeamStrat = visitorTeam.getPitchingStrategy();
		i = 0;
		for (BaseballPitcher pitcher : visitorTeam.listPitchers) {
			boolean hasClosed = (i == BaseballPitcher
					.getPitchersInGame(visitorTeamStrat) - 1)
					&& isVisitorTeamWinner && isVisitorClosing;

			pitcher.finishGame(isVisitorTeamWinner, i <= BaseballPitcher
					.getPitchersInGame(visitorTeamStrat) - 1, i == 0,
					hasClosed);

			++i;
		}

	}

	/**
	 * The run is charged to the current pitcher and credited to the runner, and a Run entry is
	 * logged. A null batter scores nothing.
	 */
	private void increaseAtBatTeamScore(BaseballBatter goodBatter) {
		if (goodBatter != null) {
			currentPitcher.increaseRuns();
			goodBatter.increaseRuns();
			if (getCurrentTeamAtBat() == homeTeam)
				homeTeamScore++;
			else
				visitorTeamScore++;
			addHitResult(HitResult.Run, goodBatter);
		}
	}

	/**
	 * Appends to the batting side's list for the current inning, creating that list on the
	 * inning's first entry.
	 */
	private void addHitResult(HitResult result, BaseballBatter goodBatter) {
		Map<Integer, ArrayList<GameHit>> allInningHits = (getCurrentTeamAtBat() == homeTeam) ? homeHitResults
				: visitorHitResults;
		ArrayList<GameHit> hitsInnings;

		if (allInningHits.containsKey(this.currentInning)) {
			hitsInnings = allInningHits
					.get(this.currentInning);
		} else {
			hitsInnings = new ArrayList<GameHit>();
		}

		hitsInnings.add(new GameHit(goodBatter.id, result));
		allInningHits.put(this.currentInning, hitsInnings);
	}

	/**
	 * Same as addHitResult, but it logs a Pitching entry under the pitcher's id.
	 */
	private void addPitchResult(BaseballPitcher pitcher) {
		Map<Integer, ArrayList<GameHit>> allInningHits = (getCurrentTeamAtBat() == homeTeam) ? homeHitResults
				: visitorHitResults;
		ArrayList<GameHit> hitsInnings;

		if (allInningHits.containsKey(this.currentInning)) {
			hitsInnings = allInningHits
					.get(this.currentInning);
		} else {
			hitsInnings = new ArrayList<GameHit>();
		}

		hitsInnings.add(new GameHit(pitcher.id, HitResult.Pitching));
		allInningHits.put(this.currentInning, hitsInnings);
	}

	public Team getCurrentTeamAtBat() {
		return currentTurn == GameTurn.homeTeamTurn ? homeTeam : visitorTeam;
	}

	public Team getCurrentTeamPitch() {
		return currentTurn == GameTurn.homeTeamTurn ? visitorTeam : homeTeam;
	}

	public Team getHomeTeam() {
		return homeTeam;
	}

	public Team getVisitorTeam() {
		return visitorTeam;
	}

	public boolean isFinished() {
		return isFinished;
	}

	/**
	 * Returns the live map, which GameScore.initFromGame keeps as is.
	 */
	public Map<Integer, ArrayList<GameHit>> getHomeHitResults() {
		return homeHitResults;
	}

	public Map<Integer, ArrayList<GameHit>> getVisitorHitResults() {
		return visitorHitResults;
	}

	/**
	 * Ties go to the visitors here and to home in getLoserTeam, so the two still differ on equal
	 * scores.
	 */
	public Team getWinnerTeam() {
		return homeTeamScore > visitorTeamScore ? getHomeTeam()
				: getVisitorTeam();
	}

	public Team getLoserTeam() {
		return homeTeamScore > visitorTeamScore ? getVisitorTeam()
				: getHomeTeam();
	}

	public int getWinnerScore() {
		return homeTeamScore > visitorTeamScore ? homeTeamScore
				: visitorTeamScore;
	}

	public int getLoserScore() {
		return homeTeamScore > visitorTeamScore ? visitorTeamScore
				: homeTeamScore;
	}

	/**
	 * Teams are matched by id. Any id that is not home's is treated as the visitor, and the three
	 * methods below match the same way.
	 */
	public Team getNonPlayerTeam(Team playerTeam) {
		return getHomeTeam().id.equals(playerTeam.id) ? getVisitorTeam()
				: getHomeTeam();
	}

	public Team getPlayerTeam(Team playerTeam) {
		return getHomeTeam().id.equals(playerTeam.id) ? getHomeTeam()
				: getVisitorTeam();
	}

	public Map<Integer, ArrayList<GameHit>> getPlayerGameHitResults(
			Team playerTeam) {
		return getHomeTeam().id.equals(playerTeam.id) ? getHomeHitResults()
				: getVisitorHitResults();

	}

	public Map<Integer, ArrayList<GameHit>> getNonPlayerGameHitResults(
			Team playerTeam) {
		return getHomeTeam().id.equals(playerTeam.id) ? getVisitorHitResults()
				: getHomeHitResults();

	}

	public Map<Integer, ArrayList<GameHit>> getWinnerHitResults() {
		return getWinnerTeam().id.equals(getHomeTeam().id) ? homeHitResults
				: visitorHitResults;
	}

	public Map<Integer, Integer> getMapGameInit() {
		return mapGameInit;
	}

	/**
	 * getPlayerTeam returns the stored home instance when ids match, so this reference check holds
	 * for another object with the same id.
	 */
	public int getPlayerScore(Team playerTeam) {
		return getHomeTeam() == getPlayerTeam(playerTeam) ? homeTeamScore
				: visitorTeamScore;
	}
}
