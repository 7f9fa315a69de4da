/*
 * Lists page transitions by display name in a RecyclerView and reports the tapped position to
 * TransformerSelectListener. The row count comes from transformers, while each row's text comes
 * from names at the same index, so the two lists have to line up. The adapter never reads a
 * TransformerEntry itself; the listener gets only the index and maps it back to one.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevel.gujaratilyricsvideomaker.R;

import java.util.ArrayList;

import models.TransformerEntry;

/**
 * The page transitions by name; a tap hands the position to the listener.
 */
public class TransformerAdapter extends RecyclerView.Adapter<TransformerAdapter.ViewHolder> {
    public final Context context;
    public final ArrayList<TransformerEntry> transformers;
    public final TransformerSelectListener listener;
    /**
     * Row labels, indexed in step with transformers. onBindViewHolder asks for names.get(position)
     * for every position below transformers.size(), so names needs at least that many entries.
     */
    public final ArrayList<String> names;

    public interface TransformerSelectListener {
        void onTransformerSelected(int position);
    }

    public TransformerAdapter(Context context, ArrayList<TransformerEntry> transformers, TransformerSelectListener listener, ArrayList<String> names) {
        this.context = context;
        this.transformers = transformers;
        this.listener = listener;
        this.names = names;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_transformer, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(this.names.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the index follows any moves since the bind. It can be -1
                // (NO_POSITION) while a layout pass is pending.
                listener.onTransformerSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from transformers, not names. A longer names list leaves its extra
        // labels unshown.
        return this.transformers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.dTransformerName);
        }
    }
}
