/*
 * Builds PersonInfoActivity and checks that the first text of its page shows the app name.
 */
package com.sylanor.serialportapi.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.sylanor.serialportapi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    // job N1
    @Test
    public void showsThePersonInfoPage() {
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // The content frame's first child is the inflated page root, and the page's own first
        // child must be the title TextView.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), ((TextView) page.getChildAt(0)).getText().toString());
    }
}
