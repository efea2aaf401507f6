package com.jalnotor.baseball.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeamData
{
	@SerializedName ("cities")
	public List<City> listCities;

	@SerializedName ("colors")
	public List<TeamColor> listColors;

	@SerializedName ("loadingMessages")
	public List<String> listLoadingMessages;

	@SerializedName ("facts")
	public List<String> listFacts;

	@SerializedName ("titles")
	public List<String> listTitles;

	/**
	 * Gets a city by its name
	 *
	 * @param city The name of the city
	 *
	 * @return The city, or null if none matches
	 */
	public City getCityByName(String city)
	{
		// Matching is exact and case-sensitive; the first match wins.
		for (City tmpCity : listCities)
		{
			if (tmpCity.name.equals(city))
			{
				return tmpCity;
			}
		}
		return null;
	}

	/**
	 * Gets a city's index by its name
	 *
	 * @param city The name of the city
	 *
	 * @return The index of the city, or -1 if none matches
	 */
	public int getCityIndexByName(String city)
	{
		// The result follows listCities order, so it can index that list directly.
		int i = 0;
		for (City tmpCity : listCities)
		{
			if (tmpCity.name.equals(city))
			{
				return i;
			}
			i++;
		}
		return -1;
	}
}
