/*
 * Each onCreateView lists the asset folder, loads every file in it as a Typeface and keeps the
 * fonts and display names in two parallel lists. The adapter and the click listener both index the
 * typeface list by row position, so the two lists must keep the same order. The context and
 * listener come in through the constructor and are used for all asset access and for reporting the
 * pick.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dordevel.gujaratilyricsvideomaker.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the fonts in assets/fonts, each name shown in its own font. A tap hands the picked
 * Typeface and this dialog to the listener, which dismisses the dialog.
 */
public class FontPickerDialog extends DialogFragment {
    public static final String FONT_FOLDER = "fonts";

    /**
     * The asset manager is always taken from this context, not from the fragment's own host.
     */
    public final Context context;
    public final FontPickListener listener;

    public interface FontPickListener {
        void onFontPicked(Dialog dialog, Typeface typeface);
    }

    public FontPickerDialog(Context context, FontPickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_font_picker, container, false);
        // If listing the folder fails, this list stays empty and the dialog shows an empty list.
        ArrayList<String> fontFiles = new ArrayList<>();
        try {
            fontFiles.addAll(Arrays.asList(this.context.getAssets().list(FONT_FOLDER)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        final ArrayList<Typeface> typefaces = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (String fontFile : fontFiles) {
            // All fonts are loaded up front, one Typeface per file, before the list is shown.
            typefaces.add(Typeface.createFromAsset(this.context.getAssets(), FONT_FOLDER + "/" + fontFile));
            // Only the ".ttf" suffix is removed and underscores become spaces, so "my_font.ttf" is
            // shown as "my font"; any other extension stays in the name.
            names.add(fontFile.replace(".ttf", "").replace('_', ' '));
        }

        ListView fontList = view.findViewById(R.id.dFontList);
        fontList.setAdapter(new ArrayAdapter<String>(this.context, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The font is set on every call because a recycled row may still carry the font of
                // another position.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTypeface(typefaces.get(position));
                return textView;
            }
        });
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The dialog is passed along so the listener can dismiss it; the typeface comes
                // from the same position as the tapped name.
                listener.onFontPicked(getDialog(), typefaces.get(position));
            }
        });
        return view;
    }
}
