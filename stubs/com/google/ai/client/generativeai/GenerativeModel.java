package com.google.ai.client.generativeai;

/**
 * Stand-in for the Gemini client's model, an AI service that can't be had here: it holds the model
 * name and the key that a chat's requests are made with (see java.ChatFutures).
 */
public class GenerativeModel {
    private final String modelName;
    private final String apiKey;

    public GenerativeModel(String modelName, String apiKey) {
        this.modelName = modelName;
        this.apiKey = apiKey;
    }

    public String getModelName() {
        return modelName;
    }

    public String getApiKey() {
        return apiKey;
    }
}
