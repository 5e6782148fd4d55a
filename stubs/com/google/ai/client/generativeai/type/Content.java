// Replaces the Gemini Android SDK, which no registry here serves.
package com.google.ai.client.generativeai.type;

public class Content {
    private final String text;

    private Content(String text) {
        this.text = text;
    }

    /** The text parts, joined in the order they were added. */
    public String getText() {
        return text;
    }

    public static class Builder {
        private final StringBuilder text = new StringBuilder();

        public Builder addText(String text) {
            // Texts merge into one string; the SDK keeps separate TextParts.
            this.text.append(text);
            return this;
        }

        public Content build() {
            return new Content(text.toString());
        }
    }
}
