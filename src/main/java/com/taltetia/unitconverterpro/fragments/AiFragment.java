/*
 * Runs a chat screen where the user asks a generative model conversion questions and the turns are
 * listed in a RecyclerView. onCreateView loads stored chats, then fetches the model key from the
 * Firestore document config/keys; only when it arrives are the model and a chat session built,
 * seeded with the saved forex rates. Each send stores the user turn locally, mirrors it to the
 * Firestore chats collection and to analytics, then sends it with a fixed topic prefix. The reply,
 * or the error text, goes back through the same path as a model turn. The progress bar doubles as
 * a busy flag that blocks sends.
 */
package com.taltetia.unitconverterpro.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetia.unitconverterpro.App;
import com.taltetia.unitconverterpro.R;
import com.taltetia.unitconverterpro.adapter.AiChatAdapter;
import com.taltetia.unitconverterpro.helper.AiChatDatabaseHelper;
import com.taltetia.unitconverterpro.models.AiChat;
import com.taltetia.unitconverterpro.utils.Constants;
import com.taltetia.unitconverterpro.utils.Preferences;
import com.google.ai.client.generativeai.GenerativeModel;
import com.google.ai.client.generativeai.java.ChatFutures;
import com.google.ai.client.generativeai.java.GenerativeModelFutures;
import com.google.ai.client.generativeai.type.Content;
import com.google.ai.client.generativeai.type.GenerateContentResponse;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AiFragment extends Fragment {
    /**
     * Holds AiChat entries mixed with the string "AD" as ad placeholders, which is why the element
     * type is Object; it is the same list instance the adapter renders.
     */
    List<Object> aiChats;
    RecyclerView aiChatRecyclerView;

    AiChatDatabaseHelper helper;
    AiChatAdapter adapter;
    EditText input;
    ProgressBar progressBar;
    FirebaseFirestore db;
    /**
     * Stays null until the key arrives, and getGMResponse tests it to refuse sends before then.
     */
    GenerativeModel gm;
    GenerativeModelFutures model;
    /**
     * Replaced on each initRates call, so the session history restarts from the rates exchange.
     */
    ChatFutures chat;
    FirebaseAnalytics analytics;
    ImageButton sendButton;
    TextView helpfulText;
    /**
     * Snapshot of the saved rates, read in initRates and only written into the chat history there.
     */
    Map<String, Double> rates;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: the helper must exist before initRecyclerView reads history, initInput
        // binds the progress bar and helper text that initRecyclerView and getGMKey touch, and
        // Firestore must be set before getGMKey queries it.
        View view = inflater.inflate(R.layout.fragment_ai, container, false);
        initDatabaseHelper();
        initInput(view);
        initRecyclerView(view);
        initFirestore();
        getGMKey();
        initAnalytics();

        return view;
    }

    /**
     * Clears chats through the helper, empties the shown list and restores the empty-state text.
     */
    public void deleteAll() {
        helper.deleteAllChat();
        aiChats.clear();
        // A full refresh is used because every row, ads included, has just been removed.
        adapter.notifyDataSetChanged();
        helpfulText.setVisibility(View.VISIBLE);
        // The chat restarts only once the key has come; before that there is no model to start.
        if (model != null) {
            initRates();
        }
    }


    private void initFirestore() {
        db = FirebaseFirestore.getInstance();
    }

    private void initAnalytics() {
        if(getContext() != null) {
            analytics = FirebaseAnalytics.getInstance(getContext());
        }
    }

    private void getGMKey() {
        // Showing the bar here also blocks getGMResponse until the key fetch settles.
        progressBar.setVisibility(View.VISIBLE);
        DocumentReference docRef = db.collection("config").document("keys");
        docRef.get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                DocumentSnapshot document = task.getResult();
                if (document.exists()) {
                    // The key is read from the field gm of that document and handed straight to
                    // initGM.
                    String key = document.getString("gm");
                    Log.d("GET GM KEY", "gm value received");
                    initGM(key);
                } else {
                    Toast.makeText(getContext(), "Unable to init AI converter", Toast.LENGTH_SHORT).show();
                    Log.d("GET GM KEY", "No such document");
                }
            } else {
                Toast.makeText(getContext(), "Unable to init AI converter", Toast.LENGTH_SHORT).show();
                Log.d("GET GM KEY", "get failed with ", task.getException());
            }

            // Runs for every outcome, so the busy flag is released even when no model was built.
            progressBar.setVisibility(View.GONE);
        });
    }

    private void initInput(View view) {
        input = view.findViewById(R.id.input);
        sendButton = view.findViewById(R.id.send);
        progressBar = view.findViewById(R.id.progress_bar);
        helpfulText = view.findViewById(R.id.helpful_text);
        sendButton.setOnClickListener(this::sendForResponse);
    }

    private void sendForResponse(View view) {
        String message = input.getText().toString().trim();

        // The check runs on trimmed text: "kg" (2 chars) is rejected with a toast, "5 kg" (4
        // chars) is sent.
        if(message.length() < 4) {
            Toast.makeText(getContext(), "Query should be longer than 4", Toast.LENGTH_SHORT).show();
            return;
        }

        getGMResponse(message);
    }


    private void initDatabaseHelper() {
        helper = new AiChatDatabaseHelper(getContext());
    }

    private void initRecyclerView(View view) {
        aiChatRecyclerView = view.findViewById(R.id.ai_chat);
        aiChats = new ArrayList<>();

        // History is loaded through helper.getChats(0, 50) before the adapter exists; addAnAd then
        // appends one placeholder only if something came back.
        aiChats.addAll(helper.getChats(0, 50));
        addAnAd();

        adapter = new AiChatAdapter(aiChats, getContext() );
        aiChatRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        aiChatRecyclerView.setAdapter(adapter);

        // Scrolls to the newest row, or shows the helper text when there is no history.
        if(!aiChats.isEmpty()) {
            aiChatRecyclerView.smoothScrollToPosition(aiChats.size() - 1);
        } else {
            helpfulText.setVisibility(View.VISIBLE);
        }
    }

    private void initGM(String key){
        gm = new GenerativeModel(
                "gemini-pro",
                key
        );

        // The futures wrapper gives the ListenableFuture API that getGMResponse attaches its
        // callback to.
        model = GenerativeModelFutures.from(gm);
        initRates();
    }

    private void initRates() {
        if(getContext() != null) {
            rates = Preferences.getCurrency(getContext()).getRates();
            List<Content> history = new ArrayList<>();


            // With rates, the session starts from a prior exchange: a user turn carrying the map's
            // toString, such as {A=2.0, B=5.0}, and a model turn accepting it. Later answers can
            // then draw on those rates. Without rates the history stays empty.
            if(rates != null) {
                System.out.println(rates);
                Content.Builder builder = new Content.Builder();
                builder.setRole("user");
                builder.addText("These are today's forex rates. They all are equal to 1 USD" + rates.toString());
                Content userContent = builder.build();

                Content.Builder modelBuilder = new Content.Builder();
                modelBuilder.setRole("model");
                modelBuilder.addText("Alright, i will keep these in mind while answering all the queries");
                Content modelContent = modelBuilder.build();

                history = Arrays.asList(userContent, modelContent);
            }

            chat = model.startChat(history);
        } else {
            // Without a context no rates can be read, so the chat starts bare.
            chat = model.startChat();
        }
    }


    private void getGMResponse(String message) {
        // Returns silently when the model is not ready or a key fetch or earlier request is still
        // pending.
        if(gm == null || progressBar.getVisibility() == View.VISIBLE) return;
        // Cleared only once the query goes out, so a dropped send keeps it in the input.
        input.setText("");

        AiChat aiChat = new AiChat("user", message, System.currentTimeMillis(), System.currentTimeMillis(), null);
        // The stored copy returned by the helper is what gets displayed.
        AiChat storedChat = helper.addChat(aiChat);
        addSingleAiChat(storedChat);
        Content content = buildMessageContent(message);
        // Sent through the chat session, so earlier turns and the rates exchange travel with it.
        ListenableFuture<GenerateContentResponse> future = chat.sendMessage(content);
        progressBar.setVisibility(View.VISIBLE);
        // The callbacks run where the future completes; they hop back to the UI thread themselves.
        Futures.addCallback(future, new FutureCallback<GenerateContentResponse>() {
            @Override
            public void onSuccess(GenerateContentResponse result) {
                String resultText = result.getText();
                onRequestSuccess(resultText);
                System.out.println(resultText);
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                hideLoaderLayout();
                Log.i("PROBLEM", "onFailure: "+t.getLocalizedMessage());
                // The error text is shown and stored as if it were a model reply.
                onRequestSuccess(t.getLocalizedMessage());
                t.printStackTrace();
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * Each shown turn, user or model, is logged with its role, full content, device id and a
     * quantity of 1.
     */
    private void logQuestionEvent(String role, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("role", role);
        bundle.putString("content", message);
        bundle.putString("device", App.getSavedDeviceId());
        bundle.putInt("quantity", 1);

        App.logAnalyticsEvent(Constants.ANALYTICS_CHATS, bundle);
    }

    private Content buildMessageContent(String message) {
        String precaution = precautionText(message);
        Content.Builder builder = new Content.Builder();
        // Example: "5 kg to lb" becomes the topic instruction, a newline, then "Query: 5 kg to
        // lb".
        builder.addText(precaution + message);
        builder.setRole("user");

        return builder.build();
    }

    private String precautionText(String message) {
        // The returned prefix is the same for every message.
        String text = "Only answer below query if its related to Unit Converter, foreign exchange rate calculations or anything related to Tools.";
        text += "\nQuery: ";
        return text;
    }

    private void onRequestSuccess(String results) {
        if(getActivity() != null) {
            // The work is posted to the UI thread because the future's callback may run elsewhere.
            // If the fragment is detached, the reply is neither stored nor shown.
            getActivity().runOnUiThread(() -> {
                AiChat aiChat = new AiChat("model", results, System.currentTimeMillis(), System.currentTimeMillis(), null);
                AiChat storedChat = helper.addChat(aiChat);
                addSingleAiChat(storedChat);
                hideLoaderLayout();
            });
        }
    }

    private void addSingleAiChat(AiChat aiChat) {
        aiChats.add(aiChat);
        adapter.notifyItemInserted(aiChats.size() - 1);
        aiChatRecyclerView.smoothScrollToPosition(aiChats.size() - 1);
        hideHelpfulText();
        // Both roles are mirrored to Firestore and analytics, not just user questions.
        addThisToDB(aiChat.getRole(), aiChat.getContent());
        logQuestionEvent(aiChat.getRole(), aiChat.getContent());

        // Placeholders count toward the size: with 9 entries, adding a turn makes 10, so "AD" is
        // appended as the 11th entry.
        if(aiChats.size() % 10 == 0) {
            addAnAd();
            adapter.notifyItemInserted(aiChats.size() - 1);
        }
    }

    private void hideLoaderLayout() {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                progressBar.setVisibility(View.GONE);
            });
        }
    }

    private void hideHelpfulText() {
        // Hides the empty-state text once anything is in the list.
        if(!aiChats.isEmpty() && helpfulText.getVisibility() == View.VISIBLE) {
            helpfulText.setVisibility(View.GONE);
        }
    }

    // Inserts an ad placeholder entry into a non-empty chat list
    private void addAnAd() {
        if(aiChats.isEmpty()) return;
        aiChats.add("AD");
    }

    private void addThisToDB(String role, String content) {
        Map<String, Object> data = new HashMap<>();
        data.put("role", role);
        data.put("content", content);
        data.put("device", App.getSavedDeviceId());
        data.put("createdAt", System.currentTimeMillis());
        CollectionReference ref = db.collection("chats");

        // No completion listener is attached, so the result of this write is not observed.
        ref.add(data);
    }
}
