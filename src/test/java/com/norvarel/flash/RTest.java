/*
 * Robolectric tests, run on SDK 33 with Conscrypt off, that walk the public fields of each nested
 * class of the generated R class. Each id must map back to its own package-qualified name and then
 * load according to its resource type. A second test checks that the application info points at
 * the app's label, icon and theme resources.
 */
package com.norvarel.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RTest {

    @Test
    public void everyIdResolvesAndLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // Reading with a null target works only for static int fields; any other field
                // makes the test throw.
                int id = field.getInt(null);
                String where = type.getSimpleName() + "/" + field.getName();
                // For example, the field app_name in string must resolve to
                // "com.norvarel.flash:string/app_name".
                assertEquals("com.norvarel.flash:" + where, res.getResourceName(id));
                switch (type.getSimpleName()) {
                    case "anim": assertNotNull(where, AnimationUtils.loadAnimation(app, id)); break;
                    case "color": res.getColor(id, null); break;
                    case "dimen": res.getDimension(id); break;
                    case "drawable": assertNotNull(where, res.getDrawable(id, null)); break;
                    case "id": break;
                    case "layout": assertNotNull(where, LayoutInflater.from(app).inflate(id, null)); break;
                    case "menu":
                        // PopupMenu supplies a Menu instance to inflate into, anchored on a
                        // throwaway View.
                        Menu menu = new PopupMenu(app, new View(app)).getMenu();
                        new MenuInflater(app).inflate(id, menu);
                        // Every menu resource must contain the settings item.
                        assertNotNull(where, menu.findItem(R.id.action_settings));
                        break;
                    case "raw":
                        try (InputStream in = res.openRawResource(id)) {
                            // Raw resources must be empty, so the first read must return -1 (end
                            // of stream).
                            assertEquals(where, -1, in.read());
                        }
                        break;
                    case "string": assertNotNull(where, res.getString(id)); break;
                    case "style": res.newTheme().applyStyle(id, true); break;
                    // Any unlisted type fails, so a new resource type needs its own load check
                    // here.
                    default: fail("unknown resource type " + where);
                }
                checked++;
            }
        }
        // The total pins the resource set, so adding or removing any resource means changing this
        // number.
        assertEquals(466, checked);
    }

    @Test
    public void manifestNamesAppResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(R.string.app_name, app.getApplicationInfo().labelRes);
        assertEquals(R.drawable.ic_launcher, app.getApplicationInfo().icon);
        assertEquals(R.style.AppTheme, app.getApplicationInfo().theme);
    }
}
