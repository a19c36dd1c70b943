/*
 * Drives the AI chat page of the main activity under Robolectric. It checks what the user sees,
 * what lands in the local chat table, and what reaches Firestore and analytics. Each test writes a
 * key, or none, before opening the activity, then sends queries through the page's own input and
 * send button and waits on the list. The expected answer texts fix the exact wording the page has
 * to show.
 */
package com.taltetia.unitconverterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.taltetia.unitconverterpro.activities.UnitConverter;
import com.taltetia.unitconverterpro.adapter.AiChatAdapter;
import com.taltetia.unitconverterpro.fragments.AiFragment;
import com.taltetia.unitconverterpro.helper.AiChatDatabaseHelper;
import com.taltetia.unitconverterpro.models.AiChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AiChatTest {
    private UnitConverter main;
    private View page;

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
    }

    private static void writeKey(String key) {
        // Writes the key into field "gm" of config/keys. Tests that skip this open the page
        // without a key, and writing " " gives a key whose requests are rejected.
        FirebaseFirestore.getInstance().collection("config").document("keys").set(Collections.singletonMap("gm", key));
    }

    private void openPage() {
        main = Robolectric.buildActivity(UnitConverter.class).setup().get();
        // Idles the main looper so that work posted during setup has run before the fragment's
        // view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The AI page is found by its type among the fragments the activity's manager holds,
        // rather than by pager position.
        Fragment ai = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AiFragment).findFirst().get();
        page = ai.getView();
    }

    private RecyclerView list() {
        return page.findViewById(R.id.ai_chat);
    }

    private void send(String query) throws InterruptedException {
        int entries = list().getAdapter().getItemCount();
        ((EditText) page.findViewById(R.id.input)).setText(query);
        page.findViewById(R.id.send).performClick();
        // Waits for at least two new rows, the query and its answer, and for the progress bar to
        // be gone. "At least" lets an ad row arrive in the same send: on the fifth send the count
        // goes from 8 to 11.
        Host.idleUntil(() -> list().getAdapter().getItemCount() >= entries + 2
                && page.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    private View row(int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list().getAdapter();
        // Builds and binds a new holder for the position, so any row can be read whether or not
        // the list has laid it out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<AiChat> stored() {
        return new AiChatDatabaseHelper(main).getChats(0, 50);
    }

    @Test
    public void aQueryAndItsAnswerAreShownStoredAndMirrored() throws Exception {
        writeKey("test-key");
        openPage();
        send("How many feet are in 3 meters?");

        assertEquals(2, list().getAdapter().getItemCount());
        View question = row(0);
        assertEquals("You", text(question, R.id.role));
        assertEquals("How many feet are in 3 meters?", text(question, R.id.content));
        View answer = row(1);
        assertEquals("AI", text(answer, R.id.role));
        assertTrue(text(answer, R.id.content).startsWith("gemini-pro received: "));
        assertTrue(text(answer, R.id.content).contains("How many feet are in 3 meters?"));
        assertEquals(View.GONE, page.findViewById(R.id.helpful_text).getVisibility());

        List<AiChat> stored = stored();
        assertEquals(List.of("user", "model"), stored.stream().map(AiChat::getRole).collect(Collectors.toList()));
        assertEquals("How many feet are in 3 meters?", stored.get(0).getContent());
        List<DocumentSnapshot> mirrored = FirebaseFirestore.getInstance().collection("chats").get().getResult().getDocuments();
        // Roles are sorted before comparing, so the check does not depend on the order in which
        // the collection returns its documents.
        assertEquals(List.of("model", "user"), mirrored.stream().map(d -> d.getString("role")).sorted().collect(Collectors.toList()));
        assertTrue(Host.logged("chats"));

        answer.findViewById(R.id.share_layout).performClick();
        // The started intent wraps the ACTION_SEND intent, which is read from its EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(stored.get(1).getContent(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aShortQueryOnlyShowsAToast() throws Exception {
        writeKey("test-key");
        openPage();
        ((EditText) page.findViewById(R.id.input)).setText(" abc ");
        page.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // " abc " has five characters but only three without its spaces, and it must be refused
        // with nothing shown or stored.
        assertEquals("Query should be longer than 4", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list().getAdapter().getItemCount());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void theReopenedPageShowsTheHistoryAndAnAdFollowsEveryTenthEntry() throws Exception {
        writeKey("test-key");
        openPage();
        int[] told = {0};
        // Counts rows reported through range insertions; matching the item count proves that every
        // row, the ad included, was announced that way.
        list().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }
        });
        for (int i = 1; i <= 5; i++) {
            send("Question number " + i);
        }
        // Five sends give ten chat rows plus one ad, so the ad sits at position 10, right after
        // the tenth entry.
        assertEquals(11, list().getAdapter().getItemCount());
        assertEquals(11, told[0]);
        assertEquals(AiChatAdapter.AD, list().getAdapter().getItemViewType(10));
        send("Question number 6");
        // The sixth send adds rows 11 and 12 as chats, with no second ad yet.
        assertEquals(AiChatAdapter.CHAT, list().getAdapter().getItemViewType(12));

        // Opening a new activity reloads the twelve stored chats. The page again holds 13 rows
        // with question 1 first, and this time the ad is expected at the last position, 12.
        openPage();
        assertEquals(13, list().getAdapter().getItemCount());
        assertEquals("Question number 1", text(row(0), R.id.content));
        assertEquals(AiChatAdapter.AD, list().getAdapter().getItemViewType(12));
        View ad = row(12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad", text(ad, R.id.native_banner));
    }

    @Test
    public void withoutAKeyThePageSaysSoAndSendsNothing() throws Exception {
        openPage();
        assertEquals("Unable to init AI converter", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.helpful_text).getVisibility());
        ((EditText) page.findViewById(R.id.input)).setText("Hello there");
        page.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list().getAdapter().getItemCount());

        shadowOf(main).clickMenuItem(R.id.clear_chat);
        assertEquals(View.VISIBLE, page.findViewById(R.id.helpful_text).getVisibility());
    }

    @Test
    public void aFailedRequestIsShownAsTheModelsMessage() throws Exception {
        writeKey(" ");
        openPage();
        send("Convert 5 miles to km");
        assertEquals("AI", text(row(1), R.id.role));
        // The error text becomes the answer row, shown under the AI role and stored with role
        // "model" like any other answer.
        assertEquals("API key not valid. Please pass a valid API key.", text(row(1), R.id.content));
        assertEquals("model", stored().get(1).getRole());
    }

    @Test
    public void clearChatEmptiesTheListAndTheTableAndRestartsTheChat() throws Exception {
        writeKey("test-key");
        openPage();
        send("First question");
        send("Second question");
        // The second answer reports the conversation size. After clearing, the third question's
        // answer reports 4 instead of continuing past 6, which shows the chat was started over.
        assertTrue(text(row(3), R.id.content).endsWith("holds 6 messages."));

        shadowOf(main).clickMenuItem(R.id.clear_chat);
        assertEquals(0, list().getAdapter().getItemCount());
        assertTrue(stored().isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.helpful_text).getVisibility());
        assertTrue(Host.logged("delete_chats"));

        send("Third question");
        assertTrue(text(row(1), R.id.content).endsWith("holds 4 messages."));
        assertFalse(stored().isEmpty());
    }
}
