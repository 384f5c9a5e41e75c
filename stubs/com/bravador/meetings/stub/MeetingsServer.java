// Stand-in for the meetings server (the app's backend): a small HTTP server on this machine that
// answers the app's requests from a JSON data file whose keys are days counted from today, each
// with that day's meetings. Run it with: PORT DATA_FILE.
package com.bravador.meetings.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.TreeMap;

public class MeetingsServer {

    static final int PAGE_SIZE = 6;

    private final Map<LocalDate, JsonArray> days = new TreeMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("meetings server on port " + args[0]);
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        MeetingsServer meetings = new MeetingsServer();
        try (FileReader reader = new FileReader(dataFile)) {
            for (Map.Entry<String, JsonElement> day : new Gson().fromJson(reader, JsonObject.class).entrySet())
                meetings.days.put(LocalDate.now().plusDays(Long.parseLong(day.getKey())), day.getValue().getAsJsonArray());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", meetings::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer = new JsonObject();
        answer.addProperty("value", true);
        try {
            if (path.equals("/dates")) {
                JsonArray dates = new JsonArray();
                days.keySet().forEach(date -> dates.add(date.toString()));
                answer.add("dates", dates);
            } else if (path.equals("/meetings")) {
                answer.add("data", page(exchange.getRequestURI().getQuery()));
            } else if (path.startsWith("/meetings/") && exchange.getRequestMethod().equals("POST")) {
                changeStatus(path.split("/"));
            } else {
                throw new IllegalArgumentException("unknown request");
            }
        } catch (RuntimeException e) {
            answer.addProperty("value", false);
            answer.addProperty("msg", "Cannot answer " + path + ": " + e.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** query: date=Y-M-D (zero padding optional) and page, from 1. */
    private JsonObject page(String query) {
        LocalDate date = LocalDate.parse(query.replaceAll(".*date=([^&]*).*", "$1"), DateTimeFormatter.ofPattern("y-M-d"));
        int page = Integer.parseInt(query.replaceAll(".*page=([^&]*).*", "$1"));
        JsonArray all = days.getOrDefault(date, new JsonArray()), meetings = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++)
            meetings.add(all.get(i));
        JsonObject paginate = new JsonObject(), data = new JsonObject();
        paginate.addProperty("total_pages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.add("paginate", paginate);
        data.add("meetings", meetings);
        return data;
    }

    /** path: /meetings/ID/STATUS, STATUS accepted or refused. */
    private void changeStatus(String[] path) {
        if (!path[3].matches("accepted|refused"))
            throw new IllegalArgumentException("unknown status " + path[3]);
        for (JsonArray meetings : days.values())
            for (JsonElement meeting : meetings)
                if (meeting.getAsJsonObject().get("id").getAsString().equals(path[2])) {
                    meeting.getAsJsonObject().addProperty("type", path[3]);
                    return;
                }
        throw new IllegalArgumentException("no meeting " + path[2]);
    }
}
