/*
 * Robolectric tests that call the ComponentMain component through CC and check, through the shadow
 * application's record of started activities, that both actions open MainActivity.
 */
package com.rendara.tongchengke.cc;

import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.rendara.tongchengke.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComponentMainTest {

    private Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openMainActivityStartsMainActivity() {
        // A non-null success result means the component sent it during onCall, before call()
        // returned.
        assertTrue(CC.obtainBuilder("ComponentMain").setActionName("OpenMainActivity").build().call().isSuccess());
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openMainAppStartsMainActivityInNewTaskWithTheCall() {
        CC cc = CC.obtainBuilder("ComponentMain").setActionName("OpenMainApp").build();
        assertTrue(cc.call().isSuccess());
        Intent started = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Masking keeps only the two flags under test, so NEW_TASK and CLEAR_TOP must both be set
        // while any other flags are ignored.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(flags, started.getFlags() & flags);
        // The started intent is expected to carry a serialized call under cc_extra_remote_cc and
        // the call id under cc_extra_call_id.
        assertNotNull(started.getSerializableExtra("cc_extra_remote_cc"));
        assertEquals(cc.getCallId(), started.getStringExtra("cc_extra_call_id"));
    }
}
