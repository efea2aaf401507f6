/*
 * Retrofit interface declaring the ranking server's endpoints, which RuthEngine builds and runs
 * synchronously. Every path carries the key as a query parameter. Profile and score uploads go as
 * form-encoded POST bodies, and lookups go as GET query parameters. Each method returns a Call,
 * and the Gson converter decodes the reply into the given response class.
 */
package com.jalnotor.baseball.android.api.ruth;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IRuthService
{
    /**
     * The constant is concatenated into every endpoint path as the key query parameter.
     */
    String API_KEY = "YOUR_API_KEY";

    /**
     * The serialized team JSON and the profile fields travel in the form body, not the URL.
     */
    @FormUrlEncoded
    @POST("updateTeam?key=" + API_KEY)
    Call<GenericRuthResponse> updateTeam(
            @Field("userId") String userId,
            @Field("userName") String userName,
            @Field("userAvatar") String userAvatar,
            @Field("teamId") String teamId,
            @Field("teamName") String teamName,
            @Field("data") String teamAsJson,
            @Field("userBanner") String userBanner
    );

    @GET("ranking?key=" + API_KEY)
    Call<UserRanking> getRanking(@Query("userId") String userId);

    @GET("getOpponent?key=" + API_KEY)
    Call<MultiplayerLeagueOpponent> getOpponent(@Query("userId") String userId, @Query("version") int version);

    @GET("leaderboard?key=" + API_KEY)
    Call<List<UserRanking>> getLeaderboard(@Query("count") int leaderboard_count);

    /**
     * RuthEngine rewards a result of 1 with ticket points, so the meaning of result is shared with
     * that code.
     */
    @GET("updateRanking?key=" + API_KEY)
    Call<GenericRuthResponse> updateRanking(@Query("userId") String userId, @Query("opponentId") String opponentId, @Query("result") int result);

    @FormUrlEncoded
    @POST("shareGameScore?key=" + API_KEY)
    Call<GamescoreSharedResponse> shareGameScore(@Field("teamName") String teamName, @Field("data") String gamescoreAsJson);
}
