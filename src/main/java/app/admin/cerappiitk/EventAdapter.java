package app.admin.cerappiitk;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Binds each Record to a cereventsact_card. title holds HTML split into two text views, content
 * holds the detail HTML, imageUrl goes to the image loader, and link is a URI opened on tap.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

    private Context context;
    private List<Record> events;

    public EventAdapter(Context context, List<Record> events) {
        this.context = context;
        this.events = events;
    }



    public static class EventViewHolder extends RecyclerView.ViewHolder {
        TextView certText,certTextSecond,eventDetailText;
        LinearLayout parentLayout,ptidLayout;
        public EventViewHolder(View itemView) {
            super(itemView);

//            for cerevents activity
            ptidLayout = itemView.findViewById(R.id.ptid);
            parentLayout = itemView.findViewById(R.id.layparent);
            certText = itemView.findViewById(R.id.certext);
            certTextSecond = itemView.findViewById(R.id.certext2);
            eventDetailText = itemView.findViewById(R.id.eventdetail);
        }


    }

    @Override
    public int getItemCount() {
//        Returns the total number of records
        return events.size();
    }

    /**
     * The position is final because the click listener captures it. The lint suppression covers
     * that capture.
     */
    @Override
    public void onBindViewHolder(EventViewHolder holder, @SuppressLint("RecyclerView") final int position) {



        // id needs text after its first "<p>", or certtext[1] throws. split drops trailing
        // empties, so "A<p>" alone also throws. "A<p>B<p>C" gives "A" and "B"; "C" is not shown.
        String[] certtext = events.get(position).getTitle().split("<p>");

        // These six separator flags together equal FROM_HTML_MODE_COMPACT, so each block ends with
        // one line break instead of a blank line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.certText.setText(Html.fromHtml(certtext[0].trim(),
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        } else {
            holder.certText.setText(Html.fromHtml(certtext[0].trim()));
        }

        // "<p>" is put back because split removed it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.certTextSecond.setText(Html.fromHtml("<p>"+certtext[1].trim(),
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        } else {
            holder.certTextSecond.setText(Html.fromHtml("<p>"+certtext[1].trim()));
        }



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.eventDetailText.setText(Html.fromHtml(events.get(position).getContent(),Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.eventDetailText.setText(Html.fromHtml(events.get(position).getContent()));
        }


        Log.v("dvdvdkvdbvkjbdjvkjd", "https://portal.example/"+events.get(position).getImageUrl());
        // onBitmapLoaded sets the card background from the Bitmap it receives. onBitmapFailed and
        // onPrepareLoad leave the background unchanged.
        com.squareup.picasso.Picasso.with(context)
                .load(events.get(position).getImageUrl())
                .into(new com.squareup.picasso.Target() {
                    // Picasso holds a Target only weakly: the card keeps this one (its tag) until it
                    // is called, and a late load for an earlier bind of a recycled card is ignored.
                    { holder.parentLayout.setTag(this); }
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom loadedFrom) {
                        if (holder.parentLayout.getTag() == this) holder.parentLayout.setBackground(new BitmapDrawable(bitmap));
                    }
                    @Override
                    public void onBitmapFailed(Drawable drawable) {
                    }
                    @Override
                    public void onPrepareLoad(Drawable drawable) {
                    }
                });


        // link is parsed as a URI and opened with ACTION_VIEW. If no app can handle it, the tap
        // is ignored.
        holder.ptidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(events.get(position).getLink());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app can open the link
                }
            }
        });


    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
//        inflate the corresponding view
        View view = LayoutInflater.from(context).inflate(R.layout.cereventsact_card, parent, false);
        return new EventViewHolder(view);


    }
}
