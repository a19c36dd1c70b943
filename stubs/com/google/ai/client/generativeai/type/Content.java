/*
 * One message: a role, user unless set, and its text parts, filled in by Builder.
 */
package com.google.ai.client.generativeai.type;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the Gemini client stand-in (see java.ChatFutures): one message, its role and its texts.
 */
public class Content {
    private final String role;
    private final List<String> parts;

    private Content(String role, List<String> parts) {
        this.role = role;
        this.parts = parts;
    }

    public String getRole() {
        return role;
    }

    public List<String> getParts() {
        return parts;
    }

    public static class Builder {
        private String role = "user";
        private final List<String> parts = new ArrayList<>();

        public Builder setRole(String role) {
            this.role = role;
            return this;
        }

        public Builder addText(String text) {
            parts.add(text);
            return this;
        }

        public Content build() {
            return new Content(role, parts);
        }
    }
}
