/*
 * Ranking entry for one user as sent by the server: standing, elo, last gift timestamp, team and
 * profile fields, plus an optional staff job. It is Serializable and is ordered by job alone.
 */
package com.jalnotor.baseball.android.api.ruth;

import android.support.annotation.NonNull;

import com.jalnotor.helpers.android.NumberExtension;
import com.jalnotor.helpers.android.Strings;

import java.io.Serializable;

public class UserRanking extends GenericRuthResponse implements Serializable, Comparable<UserRanking>
{
    static final long serialVersionUID = 542041905177568619L;

    private static final String EMPTY_SPACE = " ";
    public static final int JOB_SPECIAL_ASSISTANT = 0;
    public static final int JOB_HITTING_COACH = 1;
    public static final int JOB_PITCHING_COACH = 2;

    public int ranking;
    public long lastGiftSentTs;
    public int elo;
    public String teamName;
    public String userName;
    public String userAvatar;
    public String userBanner;
    public String playerId;

    /**
     * No job: -1
     * Special assistant: 0
     * Hitting coach: 1
     * Pitching coach: 2
     */
    public int job = -1;

    /**
     * Returns the first space-separated word, so "Ann Lee" gives "Ann", while null or empty gives
     * an empty string.
     */
    public String getUserName()
    {
        String userName;
        if (Strings.isNullOrEmpty(this.userName))
        {
            userName = "";
        }
        else if (this.userName.contains(EMPTY_SPACE))
        {
            userName = this.userName.split(EMPTY_SPACE)[0];
        }
        else
        {
            userName = this.userName;
        }
        return userName;
    }

    /**
     * Entries with equal jobs compare as equal whatever their elo or ranking, so a sort orders
     * them only by job.
     */
    @Override
    public int compareTo(@NonNull UserRanking other)
    {
        return NumberExtension.compareTo(job, other.job);
    }
}
