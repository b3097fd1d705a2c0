/*
 * Checks that the hand-written R classes match the resources aapt compiled. For each static int
 * field in each nested class of both R classes, skipping styleable, the id must resolve to a
 * resource whose type name equals the nested class name and whose entry name equals the field
 * name.
 */
package com.belrerio.luna;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** The hand-written R classes stay the source of truth: every id names its own resource in the apk that aapt built. */
@RunWith(RobolectricTestRunner.class)
public class RIdsTest {

    @Test
    public void everyFieldOfBothRClassesNamesItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> r : new Class<?>[]{R.class, com.android.iplayer.widget.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                // No resource type is named styleable, so its fields cannot pass the type-name
                // check and are left out.
                if (type.getSimpleName().equals("styleable")) continue;
                for (Field f : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                    int id = f.getInt(null);
                    String where = r.getName() + "." + type.getSimpleName() + "." + f.getName();
                    assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                    // Entry names may contain dots that a Java field cannot, so a style entry such
                    // as Theme.App must appear as the field Theme_App.
                    assertEquals(where, f.getName(), res.getResourceEntryName(id).replace('.', '_'));
                }
            }
        }
    }
}
