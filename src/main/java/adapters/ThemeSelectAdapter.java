/*
 * Shows one thumbnail per drawable id in themeImageIds inside a RecyclerView and reports taps
 * through ThemeSelectListener. getItemCount comes from the list size, and each bound row sets its
 * image from the id at its position. The click listener reads the holder's position when the tap
 * happens, not when the row was bound.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevel.gujaratilyricsvideomaker.R;

import java.util.ArrayList;

/**
 * The lyric themes as thumbnails (drawable ids); a tap hands the position to the listener.
 */
public class ThemeSelectAdapter extends RecyclerView.Adapter<ThemeSelectAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so after changing the list the adapter must be told through a
     * notify call before the RecyclerView sees the change.
     */
    public final ArrayList<Integer> themeImageIds;
    public final Context context;
    public final ThemeSelectListener listener;

    public interface ThemeSelectListener {
        void onThemeSelected(int position);
    }

    public ThemeSelectAdapter(ArrayList<Integer> themeImageIds, Context context, ThemeSelectListener listener) {
        this.themeImageIds = themeImageIds;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.thumbnail.setImageResource(this.themeImageIds.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so a row that moved since it was bound
                // reports its current index. While a layout update is pending it can return
                // NO_POSITION (-1), and that value is passed to the listener as it is.
                listener.onThemeSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.themeImageIds.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per inflated row and reused on every rebind of that holder.
            this.thumbnail = itemView.findViewById(R.id.dThemeThumb);
        }
    }
}
