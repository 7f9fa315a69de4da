/*
 * A framework DialogFragment, not the androidx one, whose whole content is the loading layout. It
 * keeps no state, and nothing in it closes itself.
 */
package dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordevel.gujaratilyricsvideomaker.R;

/**
 * The loading dialog shown while a rewarded ad loads; the load callbacks dismiss it.
 */
public class DialogHelper2 extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // dialog itself.
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }
}
