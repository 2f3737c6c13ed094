/*
 * Shows publications as cards, each with a reformatted date and a title rendered from HTML whose
 * links respond to taps. formatDate turns the server's year-month-day string into day-month-year
 * for every bound row.
 */
package app.admin.cerappiitk;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PublicationAdapter extends RecyclerView.Adapter<PublicationAdapter.PublicationViewHolder> {
    private Context context;
    private List<PublicationItem> items;

    public PublicationAdapter(Context context, List<PublicationItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public PublicationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.cerpublication_card,parent,false);

        return new PublicationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PublicationViewHolder holder, int position) {
        holder.publicationDate.setText(formatDate(items.get(position).getDate()));
        // The Html.fromHtml overload that takes a mode flag exists from API 24 (N). Older devices
        // use the single-argument form, which renders in the same legacy way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.publicationTitle.setText(Html.fromHtml(items.get(position).getTitle(),Html.FROM_HTML_MODE_LEGACY));
        }
        else {
            holder.publicationTitle.setText(Html.fromHtml(items.get(position).getTitle()));
        }
        // Without LinkMovementMethod, links in the rendered title would display but not respond to
        // taps.
        holder.publicationTitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class PublicationViewHolder extends RecyclerView.ViewHolder {
        TextView publicationTitle;
        TextView publicationDate;

        public PublicationViewHolder(@NonNull View itemView) {
            super(itemView);
            publicationTitle=itemView.findViewById(R.id.cerpublication);
            publicationDate=itemView.findViewById(R.id.cerpublicationdate);
        }
    }


    /**
     * Parses 'yyyy-MM-dd' and prints 'dd-MMM-yyyy', with the short month name in the default
     * locale. A string that fails to parse makes it return null, and the date TextView then shows
     * no text.
     */
    public String formatDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat output = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = null;
        try {
            Date date1 = sdf.parse(date);
            formattedDate = output.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }
}
