// A plain stand-in for the Gemini model, which can't be had here: it serves generateContent at
// GOOGLE_GEMINI_BASE_URL and answers by the rule lines that the prompt itself gives.
package com.obraro.control;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeminiStandIn {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Pattern RULE = Pattern.compile("^- '([^']+)' for (.+)$", Pattern.MULTILINE);
    private static final Pattern INPUT = Pattern.compile("^Input: \"(.*)\"$", Pattern.MULTILINE);

    public static HttpServer start() throws IOException {
        URI base = URI.create(System.getenv("GOOGLE_GEMINI_BASE_URL"));
        HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/", GeminiStandIn::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())
                || !exchange.getRequestURI().getPath().endsWith(":generateContent")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // Only the contents parts are read; systemInstruction and generationConfig, which the
        // Gemini API honours, are ignored here.
        StringBuilder prompt = new StringBuilder();
        for (JsonNode content : JSON.readTree(exchange.getRequestBody()).path("contents")) {
            for (JsonNode part : content.path("parts")) {
                prompt.append(part.path("text").asText());
            }
        }
        Map<String, Object> reply = Map.of("candidates", List.of(Map.of("content",
                Map.of("role", "model", "parts", List.of(Map.of("text", answer(prompt.toString())))))));
        byte[] body = JSON.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The X of the first rule one of whose words stands as a whole word in the input line. */
    private static String answer(String prompt) {
        // Unlike a model, this picks the first rule having a comma-separated word found whole,
        // case ignored, in the Input line, else UNKNOWN.
        Matcher input = INPUT.matcher(prompt);
        String said = input.find() ? input.group(1) : "";
        Matcher rule = RULE.matcher(prompt);
        while (rule.find()) {
            for (String word : rule.group(2).split(",")) {
                Pattern whole = Pattern.compile("\\b" + Pattern.quote(word.trim()) + "\\b",
                        Pattern.CASE_INSENSITIVE);
                if (whole.matcher(said).find()) {
                    return rule.group(1);
                }
            }
        }
        return "UNKNOWN";
    }
}
