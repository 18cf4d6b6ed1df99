package com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit;

import static org.junit.Assert.assertNotNull;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity.SubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        SubActivity a = Robolectric.buildActivity(SubActivity.class).setup().get();
        assertNotNull(a.preview);
    }
}
