/*
 * Shows a FontPickerDialog inside a Robolectric activity and lets the main looper run so the
 * dialog's view exists. It then checks the font list and clicks its first row. The listener must
 * receive both the dialog that is showing and the typeface that row is drawn in. The listener
 * writes into the two fields, and the assertions read them after the click.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordevel.gujaratilyricsvideomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontPickerDialogTest {
    private Dialog pickedDialog;
    private Typeface pickedTypeface;

    @Test
    public void listsTheAssetFontsAndHandsThePickedOneWithItsDialogToTheListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FontPickerDialog picker = new FontPickerDialog(activity, new FontPickerDialog.FontPickListener() {
            @Override
            public void onFontPicked(Dialog dialog, Typeface typeface) {
                pickedDialog = dialog;
                pickedTypeface = typeface;
            }
        });
        picker.show(activity.getSupportFragmentManager(), "");
        // show only commits a fragment transaction; idling the looper runs it, and without this
        // getDialog would still be null.
        shadowOf(Looper.getMainLooper()).idle();

        ListView fonts = picker.getDialog().findViewById(R.id.dFontList);
        assertEquals(3, fonts.getAdapter().getCount());
        TextView bold = (TextView) fonts.getAdapter().getView(0, null, fonts);
        assertEquals("bold font", bold.getText().toString());
        fonts.performItemClick(bold, 0, 0);

        assertSame(picker.getDialog(), pickedDialog);
        assertNotNull(pickedTypeface);
        // assertSame needs the very Typeface object the row is drawn with, not merely an equal
        // one.
        assertSame(pickedTypeface, bold.getTypeface());
    }
}
