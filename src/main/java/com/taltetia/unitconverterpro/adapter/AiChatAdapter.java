/*
 * Renders one list that mixes chat messages with native ad slots. Both getItemViewType and
 * onBindViewHolder branch on whether the entry is an AiChat, so each row's holder type always
 * matches its item. A chat row is styled by role: "model", in any case, is aligned to the start,
 * labelled AI and can be shared. Any other role is shown as the user's own message. Content is
 * rendered as Markdown and the timestamp is formatted in the device's time zone.
 */
package com.taltetia.unitconverterpro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetia.unitconverterpro.R;
import com.taltetia.unitconverterpro.models.AiChat;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import io.noties.markwon.Markwon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AiChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference from the caller; entries are either AiChat or some other object that
     * stands for an ad row.
     */
    List<Object> aiChats;
    Context context;
    Markwon markwon;
    public static final int AD = 0;
    /**
     * View type ids; AD is the fallback for every entry that is not an AiChat.
     */
    public static final int CHAT = 1;

    public AiChatAdapter(List<Object> aiChats, Context context) {
        this.aiChats = aiChats;
        this.context = context;
        // One Markwon instance is built here and reused for every bind.
        markwon = Markwon.create(context);
    }


    @Override
    public int getItemViewType(int position) {
        if (aiChats.get(position) instanceof AiChat) {
            return CHAT;
        } else {
            return AD;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CHAT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_chat, parent, false);
            return new ChatViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_template, parent, false);
            return new AdViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = aiChats.get(position);

        if (item instanceof AiChat) {
            AiChat aiChat = (AiChat) item;
            ChatViewHolder viewHolder = (ChatViewHolder) holder;

            // New params each bind, because recycled holders may carry the other role's margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (aiChat.getRole().equalsIgnoreCase("model")) {
                viewHolder.layout.setGravity(Gravity.START);
                viewHolder.content.setTextColor(ContextCompat.getColor(context, R.color.black));
                // The larger right margin leaves a gap on the far side; the user branch mirrors it
                // with a larger left margin.
                params.setMargins(5, 5, 30, 5);
                viewHolder.bubble.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                viewHolder.role.setText("AI");
                // Visibility is set in both branches because a recycled holder may previously have
                // shown the other role.
                viewHolder.share.setVisibility(View.VISIBLE);
                viewHolder.shareLayout.setOnClickListener(v -> {
                    // Shares the content captured for this bind, not the text currently in the
                    // TextView.
                    onClickShare(aiChat.getContent());
                });
            } else {
                viewHolder.layout.setGravity(Gravity.END);
                viewHolder.content.setTextColor(ContextCompat.getColor(context, R.color.black));
                params.setMargins(30, 5, 5, 5);
                viewHolder.bubble.setCardBackgroundColor(ContextCompat.getColor(context, R.color.bubbleBackground));
                viewHolder.role.setText("You");
                viewHolder.share.setVisibility(View.GONE);
            }
            viewHolder.bubble.setLayoutParams(params);
            // createdAt is read as epoch milliseconds for the formatter below.
            viewHolder.time.setText(getDateFromMilliSeconds(aiChat.getCreatedAt()));
            markwon.setMarkdown(viewHolder.content, aiChat.getContent());
        } else {
            AdViewHolder adViewHolder = (AdViewHolder) holder;

            // A fresh ad request is made on every bind of an ad row, including when it scrolls
            // back into view.
            AdLoader ad = new AdLoader.Builder(context, context.getString(R.string.native_banner))
                    .forNativeAd(nativeAd -> {

                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().withMainBackgroundColor(new
                                ColorDrawable(4095)).build();

                        adViewHolder.templateView.setStyles(styles);
                        adViewHolder.templateView.setNativeAd(nativeAd);

                    })
                    .build();

            ad.loadAd(new AdRequest.Builder().build());
        }
    }

    private void onClickShare(String answer) {
        Intent intent =
                new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Unit Converter All in One");
        intent.putExtra(Intent.EXTRA_TEXT, answer);
        // A chooser lets the user pick the target app; the subject and plain text go to whichever
        // app is chosen.
        context.startActivity(Intent.createChooser(
                intent, "App"));

    }


    @Override
    public int getItemCount() {
        return aiChats.size();
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView role, time, content;
        CardView bubble;
        LinearLayout layout, shareLayout;
        ImageView share;

        ChatViewHolder(View view) {
            super(view);
            role = view.findViewById(R.id.role);
            time = view.findViewById(R.id.time);
            content = view.findViewById(R.id.content);
            bubble = view.findViewById(R.id.bubble);
            layout = view.findViewById(R.id.layout);
            shareLayout = view.findViewById(R.id.share_layout);
            share = view.findViewById(R.id.share);
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        TemplateView templateView;

        public AdViewHolder(View view) {
            super(view);

            templateView = view.findViewById(R.id.native_banner);
        }
    }

    /**
     * Example: timestamp 0 with the device zone set to UTC gives "1970-01-01 00:00"; a new
     * formatter is built per call.
     */
    private String getDateFromMilliSeconds(long timeStamp) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date date = new Date(timeStamp);
        // Pins output to the device's current default zone, read at format time.
        formatter.setTimeZone(TimeZone.getDefault());

        return formatter.format(date);
    }
}
