/*
 * Wraps a model; each startChat makes a new chat from the given history.
 */
package com.google.ai.client.generativeai.java;

import com.google.ai.client.generativeai.GenerativeModel;
import com.google.ai.client.generativeai.type.Content;

import java.util.Collections;
import java.util.List;

/**
 * Part of the Gemini client stand-in (see ChatFutures): starts chats on a model.
 */
public class GenerativeModelFutures {
    private final GenerativeModel model;

    private GenerativeModelFutures(GenerativeModel model) {
        this.model = model;
    }

    public static GenerativeModelFutures from(GenerativeModel model) {
        return new GenerativeModelFutures(model);
    }

    public ChatFutures startChat() {
        return startChat(Collections.emptyList());
    }

    public ChatFutures startChat(List<Content> history) {
        return new ChatFutures(model, history);
    }
}
