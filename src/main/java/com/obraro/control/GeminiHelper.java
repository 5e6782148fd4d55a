/*
 * Maps free-form voice text to one of five command codes by asking a Gemini model and reporting
 * the result through a callback. The constructor wraps the model for future-based calls, and
 * processVoiceCommand builds a prompt, sends it, and maps the reply. Every callback, success or
 * error, runs on this class's single background thread rather than on the caller's thread.
 */
package com.obraro.control;

import android.util.Log;

import com.google.ai.client.generativeai.GenerativeModel;
import com.google.ai.client.generativeai.java.GenerativeModelFutures;
import com.google.ai.client.generativeai.type.Content;
import com.google.ai.client.generativeai.type.GenerateContentResponse;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GeminiHelper {
    private static final String TAG = "GeminiHelper";
    private static final String API_KEY = "YOUR_API_KEY";

    private final GenerativeModelFutures model;
    /**
     * Being single-threaded, replies are handled one at a time in the order they complete.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * onResponse only ever receives "1", "2", "3", "S", "H" or "UNKNOWN".
     */
    public interface GeminiResponseCallback {
        void onResponse(String command);
        void onError(Throwable t);
    }

    public GeminiHelper() {
        GenerativeModel gm = new GenerativeModel("gemini-1.5-flash", API_KEY);
        this.model = GenerativeModelFutures.from(gm);
    }

    public void processVoiceCommand(String inputText, GeminiResponseCallback callback) {
        String prompt = "Map this voice input to exactly one character: '1', '2', '3', 'S', or 'H'.\n" +
                "- '1' for Action 1, First, One\n" +
                "- '2' for Action 2, Second, Two\n" +
                "- '3' for Action 3, Third, Three\n" +
                "- 'S' for Stop, Halt, Pause\n" +
                "- 'H' for Home, Reset, Return\n" +
                "If no match, reply 'UNKNOWN'.\n" +
                "Input: \"" + inputText + "\"\n" +
                "Reply ONLY with the character.";

        Content content = new Content.Builder().addText(prompt).build();
        
        // Catches failures thrown synchronously while starting the request, as opposed to failures
        // delivered later through onFailure.
        try {
            ListenableFuture<GenerateContentResponse> response = model.generateContent(content);
            
            Futures.addCallback(response, new FutureCallback<GenerateContentResponse>() {
                @Override
                public void onSuccess(GenerateContentResponse result) {
                    try {
                        String text = result.getText();
                        // A reply with no text is treated as no match rather than as an error.
                        if (text == null) {
                            callback.onResponse("UNKNOWN");
                            return;
                        }

                        String cleaned = text.trim().toUpperCase();
                        String command = "UNKNOWN";

                        // The order of checks decides ties: "2 OR 1" yields "1", and "SH" yields
                        // "S". A model reply of "UNKNOWN" contains none of the five characters, so
                        // it stays UNKNOWN.
                        if (cleaned.contains("1")) command = "1";
                        else if (cleaned.contains("2")) command = "2";
                        else if (cleaned.contains("3")) command = "3";
                        else if (cleaned.contains("S")) command = "S";
                        else if (cleaned.contains("H")) command = "H";

                        callback.onResponse(command);
                    } catch (Exception e) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.e(TAG, "Gemini Failure: " + t.toString());
                    callback.onError(t);
                }
            }, executor);
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
