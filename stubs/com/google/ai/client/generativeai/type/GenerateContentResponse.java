// Replaces the Gemini Android SDK, which no registry here serves.
package com.google.ai.client.generativeai.type;

public class GenerateContentResponse {
    private final com.google.genai.types.GenerateContentResponse response;

    public GenerateContentResponse(com.google.genai.types.GenerateContentResponse response) {
        this.response = response;
    }

    /** The reply's text, or null where it holds none. */
    public String getText() {
        return response.text();
    }
}
