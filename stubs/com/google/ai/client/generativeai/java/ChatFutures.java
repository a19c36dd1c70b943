package com.google.ai.client.generativeai.java;

import com.google.ai.client.generativeai.GenerativeModel;
import com.google.ai.client.generativeai.type.Content;
import com.google.ai.client.generativeai.type.GenerateContentResponse;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Gemini client's chat, an AI service that can't be had here. It keeps the
 * history as the real chat does; with no key a request fails, and otherwise the model's answer
 * repeats what was sent and tells how many messages the chat now holds.
 */
public class ChatFutures {
    private final GenerativeModel model;
    private final List<Content> history;

    ChatFutures(GenerativeModel model, List<Content> history) {
        this.model = model;
        this.history = new ArrayList<>(history);
    }

    public synchronized ListenableFuture<GenerateContentResponse> sendMessage(Content prompt) {
        String key = model.getApiKey();
        if (key == null || key.trim().isEmpty()) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("API key not valid. Please pass a valid API key."));
        }
        history.add(prompt);
        // Answers by echoing the prompt here, unlike Gemini, which sends it to the model.
        String text = "**" + model.getModelName() + "** received: " + String.join("", prompt.getParts())
                + "\n\nThis chat now holds " + (history.size() + 1) + " messages.";
        history.add(new Content.Builder().setRole("model").addText(text).build());
        return Futures.immediateFuture(new GenerateContentResponse(text));
    }
}
