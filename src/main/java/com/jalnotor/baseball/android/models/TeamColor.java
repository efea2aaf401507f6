/*
 * Holds a team color's name and code, which toString prints.
 */
package com.jalnotor.baseball.android.models;

public class TeamColor
{
	public String name;
	public String code;

	@Override
	public String toString() {
		return "TeamColor [name=" + name + ", code=" + code + "]";
	}
}
