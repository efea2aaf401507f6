/*
 * Holds an offered job code with a team name, a gift flag and a bonus that starts at 5.
 */
package com.jalnotor.baseball.android.models;

public class JobOffer {

	public int job;
	public String teamName;
	public boolean isGift = false;
	public double bonus = 5;

	public JobOffer() {
	}

	public JobOffer(int job, String teamName) {
		this.job = job;
		this.teamName = teamName;
	}

}
