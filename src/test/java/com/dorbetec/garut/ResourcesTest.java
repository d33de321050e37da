package com.dorbetec.garut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The resource pipeline: the app's own R and the linked resource table reach a layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void inflatesTheTermsLayoutThroughTheAppsR() {
        Application app = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(app).inflate(R.layout.activity_term_and_privacy, null);

        Button next = root.findViewById(R.id.term_private_next_button);
        assertEquals(app.getString(R.string.term_privacy_next), next.getText().toString());
        assertFalse(next.isEnabled());
        assertEquals("Saya menyetujui Syarat dan Ketentuan dan Kebijakan Privasi",
                app.getString(R.string.term_privacy_agreement, app.getString(R.string.terms_conditions), app.getString(R.string.privacy)));
    }
}
