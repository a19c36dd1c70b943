package com.google.ai.client.generativeai.type;

/**
 * Part of the Gemini client stand-in (see java.ChatFutures): the model's answer.
 */
public class GenerateContentResponse {
    private final String text;

    public GenerateContentResponse(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
