/*
 * Shows a list of CerUpdate records as cerupdates_card rows in a RecyclerView. Each row shows the
 * record's date, changed from year-month-day form to day, abbreviated month and year, above its
 * content rendered from HTML with tappable links. onCreateViewHolder inflates a card and finds its
 * two text views once, and onBindViewHolder fills them for each position.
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

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CerUpdateAdapter extends RecyclerView.Adapter<CerUpdateAdapter.UpdateViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so a caller that changes this list must notify the adapter
     * before the RecyclerView will show the change.
     */
    private List<CerUpdate> cerUpdates;

    public CerUpdateAdapter(Context context, List<CerUpdate> cerUpdates) {
        this.context = context;
        this.cerUpdates = cerUpdates;
    }


    /**
     * Finds the content and date TextViews once per inflated card, so binding a recycled card does
     * not search its views again.
     */
    public static class UpdateViewHolder extends RecyclerView.ViewHolder{
        TextView contentText, dateText;
        public UpdateViewHolder (View itemView){
            super(itemView);
            contentText = itemView.findViewById(R.id.cerupdate);
            dateText = itemView.findViewById(R.id.cerupdatedate);
        }

    }

    @Override
    public int getItemCount(){
//        Returns the total number of records
        return cerUpdates.size();
    }

    @Override
    public void onBindViewHolder(UpdateViewHolder holder, int position) {
        // formatDate returns null when the date can't be parsed, and setText(null) leaves the date
        // view empty.
        holder.dateText.setText(this.formatDate(cerUpdates.get(position).getDate()));
        // Html.fromHtml(String, int) only exists from API 24 (N), so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.contentText.setText(Html.fromHtml(cerUpdates.get(position).getContent(),Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.contentText.setText(Html.fromHtml(cerUpdates.get(position).getContent()));
        }
        // Without a LinkMovementMethod, the link spans that fromHtml builds from anchor tags are
        // drawn but do nothing on tap.
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public UpdateViewHolder onCreateViewHolder(ViewGroup parent, int viewtype){
//        inflate the corresponding view
        View view = LayoutInflater.from(context).inflate(R.layout.cerupdates_card, parent, false);

        return new UpdateViewHolder(view);
    }

    public String formatDate(String odate){

        // The input must start with year-month-day, because parse reads from the start and ignores
        // any trailing text such as a time. The output month is the abbreviation in the device's
        // default locale.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");

        String out=null;
        try {
            out = sdf2.format(sdf1.parse(odate));
        } catch (ParseException e) {
            // On a ParseException the stack trace is printed and out stays null, so callers get
            // null and no exception.
            e.printStackTrace();
        }

        return out;
    }

}
