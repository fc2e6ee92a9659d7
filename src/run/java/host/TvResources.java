/*
 * Shadows Resources.getBoolean so that the framework's config_defaultInTouchMode flag always reads
 * false, while every other boolean id still comes from the real implementation.
 */
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Makes the emulated device a TV in one more respect than the "television" qualifier does: its
 * windows do not start in touch mode (a TV's config_defaultInTouchMode is false), so the app's
 * focus requests in onCreate take effect as they do on a set-top box. Named in
 * robolectric.properties.
 */
@Implements(Resources.class)
public class TvResources extends ShadowResources {

    @RealObject private Resources resources;

    @Implementation
    protected boolean getBoolean(int id) {
        // Only this single id is overridden; any other id falls through.
        if (id == com.android.internal.R.bool.config_defaultInTouchMode) return false;
        // The @Direct reflector calls the real Resources.getBoolean and bypasses this shadow;
        // calling resources.getBoolean(id) here would re-enter this method and recurse without
        // end.
        return reflector(ResourcesReflector.class, resources).getBoolean(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
