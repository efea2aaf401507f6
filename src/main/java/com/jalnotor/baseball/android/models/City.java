package com.jalnotor.baseball.android.models;

public class City implements Comparable<City> {

	/**
	 * The city conference
	 */
	public Team.CONFERENCE conference = Team.CONFERENCE.West;
	
	public String name;
	
	public String color;
	
	@Override
	public int compareTo(City another) {
		// A city with a null name sorts before named cities; two unnamed cities are equal.
		if(name == null) return another.name == null ? 0 : -1;
		else if(another.name == null) return 1;
		else return name.compareTo(another.name);
	}
	
}
