package com.bridenix.ese.library.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A picker's result without a data URI, or with one without a scheme, is handed back as it is. */
@RunWith(RobolectricTestRunner.class)
public class MediaUriResolverTest {

    @Test
    public void aResultWithoutDataOrSchemeIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        // No data URI gives null.
        assertNull(MediaUriResolver.resolveUri(new Intent(), context));
        Uri plain = Uri.parse("photo.jpg");
        // A URI without a scheme comes back unchanged.
        assertEquals(plain, MediaUriResolver.resolveUri(new Intent().setData(plain), context));
    }
}
