// Stand-in for the "Ruth" multiplayer league server (the six calls of IRuthService), in memory.
package com.jalnotor.baseball.android.api.ruth;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Answers under any base path (e.g. http://127.0.0.1:8089/baseball/), by the last path segment.
 * The app reaches it when the system property "ruth.host" holds that base URL.
 */
public class RuthStubServer
{
    private static final int START_ELO = 1000;

    private static HttpServer server;
    private static final Map<String, Map<String, String>> teams = new LinkedHashMap<>();
    private static final Map<String, Integer> elos = new HashMap<>();
    private static final List<String> scores = new ArrayList<>();
    private static final Random random = new Random();
    private static final Gson gson = new Gson();

    public static void main(String[] args) throws IOException
    {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Ruth stand-in on http://127.0.0.1:" + port + "/baseball/");
    }

    /** Starts with empty data on 127.0.0.1; port 0 picks a free port. Returns the port. */
    public static int start(int port) throws IOException
    {
        stop();
        synchronized (RuthStubServer.class)
        {
            teams.clear();
            elos.clear();
            scores.clear();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", RuthStubServer::handle);
            server.start();
            return server.getAddress().getPort();
        }
    }

    /**
     * Stops outside the lock: stopping waits for a request under way, whose handler takes the lock.
     */
    public static void stop()
    {
        HttpServer running;
        synchronized (RuthStubServer.class)
        {
            running = server;
            server = null;
        }
        if (running != null)
        {
            running.stop(0);
        }
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(readBody(exchange.getRequestBody())));
        String userId = params.get("userId");
        Object answer;
        int status = 200;

        if (call.equals("updateTeam") && userId != null)
        {
            teams.put(userId, params);
            elos.putIfAbsent(userId, START_ELO);
            answer = result(true);
        }
        else if (call.equals("ranking"))
        {
            // A manager whose lineup was never sent has no ranking: not found, not a loaded ranking.
            answer = teams.containsKey(userId) ? ranking(userId) : result(false);
            status = teams.containsKey(userId) ? 200 : 404;
        }
        else if (call.equals("getOpponent"))
        {
            List<String> others = new ArrayList<>(teams.keySet());
            others.remove(userId);
            answer = others.isEmpty() ? result(false) : opponent(others.get(random.nextInt(others.size())));
        }
        else if (call.equals("updateRanking") && elos.containsKey(userId) && elos.containsKey(params.get("opponentId")))
        {
            // ELO move, K = 32: result 1 is a win for userId, 0 a loss; the opponent moves the other way.
            String opponentId = params.get("opponentId");
            double expected = 1 / (1 + Math.pow(10, (elos.get(opponentId) - elos.get(userId)) / 400.0));
            int move = (int) Math.round(32 * ("1".equals(params.get("result")) ? 1 - expected : -expected));
            elos.put(userId, elos.get(userId) + move);
            elos.put(opponentId, elos.get(opponentId) - move);
            answer = result(true);
        }
        else if (call.equals("leaderboard"))
        {
            List<Object> list = new ArrayList<>();
            List<String> sorted = sortedUsers();
            int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : sorted.size();
            for (int i = 0; i < sorted.size() && i < count; i++)
            {
                list.add(ranking(sorted.get(i)));
            }
            answer = list;
        }
        else if (call.equals("shareGameScore"))
        {
            scores.add(params.get("data"));
            Map<String, Object> shared = result(true);
            shared.put("id", String.valueOf(scores.size()));
            answer = shared;
        }
        else
        {
            answer = result(false);
        }

        byte[] body = gson.toJson(answer).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    private static List<String> sortedUsers()
    {
        List<String> sorted = new ArrayList<>(teams.keySet());
        sorted.sort((a, b) -> elos.get(b) - elos.get(a));
        return sorted;
    }

    /** Fields read into UserRanking. */
    private static Map<String, Object> ranking(String userId)
    {
        Map<String, String> team = teams.get(userId);
        Map<String, Object> ranking = result(true);
        ranking.put("ranking", sortedUsers().indexOf(userId) + 1);
        ranking.put("elo", elos.get(userId));
        ranking.put("teamName", team.get("teamName"));
        ranking.put("userName", team.get("userName"));
        ranking.put("userAvatar", team.get("userAvatar"));
        ranking.put("userBanner", team.get("userBanner"));
        ranking.put("playerId", userId);
        return ranking;
    }

    /** Fields read into MultiplayerLeagueOpponent. */
    private static Map<String, Object> opponent(String userId)
    {
        Map<String, String> team = teams.get(userId);
        Map<String, Object> opponent = result(true);
        opponent.put("elo", elos.get(userId));
        opponent.put("teamId", team.get("teamId"));
        opponent.put("teamName", team.get("teamName"));
        opponent.put("data", team.get("data"));
        opponent.put("userId", userId);
        return opponent;
    }

    private static Map<String, Object> result(boolean success)
    {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", success);
        return result;
    }

    /** Reads "a=1&b=2" (query string or form body), URL-decoded. */
    private static Map<String, String> parse(String encoded) throws IOException
    {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty())
        {
            for (String pair : encoded.split("&"))
            {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    private static String readBody(InputStream in) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
        {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
