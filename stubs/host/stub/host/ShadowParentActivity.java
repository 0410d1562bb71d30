/*
 * Host glue (test scope): Robolectric's ShadowActivity keeps a parent of its own that is null for
 * the children of an ActivityGroup; as on a phone, this shadow answers getParent() from the real
 * mParent field, so the login screens reach NotInActivityGroup.
 */
package stub.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(Activity.class)
public class ShadowParentActivity extends ShadowActivity {

    @Implementation
    @Override
    protected Activity getParent() {
        return ReflectionHelpers.getField(realActivity, "mParent");
    }
}
