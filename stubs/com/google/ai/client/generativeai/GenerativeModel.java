// Replaces the Gemini Android SDK, which no registry here serves: hands the call to the served
// Java client com.google.genai:google-genai.
package com.google.ai.client.generativeai;

import com.google.ai.client.generativeai.type.Content;
import com.google.ai.client.generativeai.type.GenerateContentResponse;
import com.google.genai.Client;

public class GenerativeModel {
    private final String modelName;
    private final Client client;

    public GenerativeModel(String modelName, String apiKey) {
        this.modelName = modelName;
        this.client = Client.builder().apiKey(apiKey).build();
    }

    /** Blocks until the model answers. */
    public GenerateContentResponse generateContent(Content content) {
        // Sends only joined text; the SDK sends each part with its role.
        return new GenerateContentResponse(client.models.generateContent(modelName, content.getText(), null));
    }
}
