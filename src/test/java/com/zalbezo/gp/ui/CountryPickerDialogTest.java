/*
 * Opens CountryPickerDialog with a listener that records the pick or a cancel, then types into its
 * search box and reads the list adapter to check the filtering. A leading "+" followed by digits
 * matches dial codes by prefix, other text matches part of a country name in any case, and a
 * two-letter code finds its country. Picking the first row of a filtered list reports the dial
 * code and name and closes the dialog without calling onCancel.
 */
package com.zalbezo.gp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.zalbezo.gp.listener.LoginListener;
import com.zalbezo.gp.utils.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountryPickerDialogTest {

    /**
     * Holds the dial code at index 0 and the country name at index 1 from onResult.
     */
    private final String[] picked = new String[2];
    private boolean cancelled;

    @Test
    public void searchByDialCodeOrNameThenPick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CountryPickerDialog(activity, new LoginListener() {
            @Override
            public void onCancel() {
                cancelled = true;
            }

            @Override
            public void onResult(String code, String name) {
                picked[0] = code;
                picked[1] = name;
            }
        });
        // The constructor shows the dialog itself, so it is taken as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ids are looked up by name through MResource, as the dialog's own layout is.
        EditText search = (EditText) dialog.findViewById(MResource.getIdByName(activity, "id", "country_search"));
        ListView list = (ListView) dialog.findViewById(MResource.getIdByName(activity, "id", "country_list"));

        // "+88" is a dial-code prefix: 880 Bangladesh, 886 Taiwan (not 1 or 8 alone)
        search.setText("+88");
        // The filter applies as soon as the text changes: the count is read with no looper idle in
        // between.
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(((CountryPickerDialog.Country) list.getAdapter().getItem(i)).dialCode.startsWith("88"));
        }

        // a name part, any case: both Koreas; the two-letter code alone also finds a country
        search.setText("KOREA");
        assertEquals(2, list.getAdapter().getCount());
        search.setText("tw");
        // The country for the two-letter code comes first in the filtered list.
        assertEquals("886", ((CountryPickerDialog.Country) list.getAdapter().getItem(0)).dialCode);

        search.setText("south kor");
        list.performItemClick(null, 0, 0);
        // Runs what the item click posted, so the result reaches the listener.
        ShadowLooper.idleMainLooper();
        assertEquals("82", picked[0]);
        assertEquals("South Korea", picked[1]);
        // Picking closes the dialog and does not count as a cancel.
        assertTrue(!dialog.isShowing() && !cancelled);
    }
}
