/*
 * The colour picker calls onRefresh as the selector moves and onFlipped when it turns the flag
 * over. Both only update the two child views that the constructor looks up once in the inflated
 * layout.
 */
package helpers;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.flag.FlagView;

/**
 * The colour picker's flag: a swatch of the colour under the selector and its hex code.
 */
public class ColorFlagView extends FlagView {
    public final TextView colorCode;
    public final View colorSwatch;

    /**
     * The layout passed in must contain both ids; if not, findViewById returns null and the first
     * refresh throws.
     */
    public ColorFlagView(Context context, int layout) {
        super(context, layout);
        this.colorCode = findViewById(R.id.dFlagColorCode);
        this.colorSwatch = findViewById(R.id.dFlagColorSwatch);
    }

    @Override
    public void onRefresh(ColorEnvelope colorEnvelope) {
        this.colorCode.setText("#" + colorEnvelope.getHexCode());
        // The swatch takes the envelope's int colour, so it always matches the code shown beside
        // it.
        this.colorSwatch.setBackgroundColor(colorEnvelope.getColor());
    }

    /**
     * The picker turns the flag upside down near the top edge; the code is turned back so it
     * stays readable.
     */
    @Override
    public void onFlipped(Boolean isFlipped) {
        this.colorCode.setRotation(isFlipped ? 180f : 0f);
    }
}
