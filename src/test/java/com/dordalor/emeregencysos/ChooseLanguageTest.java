/*
 * Drives ChooseLanguage under Robolectric. Clicking a language restarts the screen with a new
 * intent, and the helper rebuilds that screen so its texts can be read in the chosen language. A
 * second test follows the change button to Tutorial, then Tutorial's button to DashBoard, checking
 * only the class that each started intent names.
 */
package com.dordalor.emeregencysos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageTest {

    ChooseLanguage click(ChooseLanguage activity, int id) {
        activity.findViewById(id).performClick();
        // The click is expected to start a new ChooseLanguage; Robolectric only records it, so the
        // next line builds it by hand from that same intent.
        Intent refresh = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ChooseLanguage.class, refresh).setup().get();
    }

    String text(ChooseLanguage activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void spanishThenEnglishReopenTheScreenInThatLanguage() {
        ChooseLanguage first = Robolectric.buildActivity(ChooseLanguage.class).setup().get();

        ChooseLanguage spanish = click(first, R.id.spanish);
        // The toast comes from the clicked screen, while the rebuilt screen carries the translated
        // labels checked below.
        assertEquals("You have selected Spanis", ShadowToast.getTextOfLatestToast());
        assertEquals("Español", text(spanish, R.id.spanish));
        assertEquals("Continuar al tutorial", text(spanish, R.id.change));

        ChooseLanguage english = click(spanish, R.id.english);
        assertEquals("You have selected English", ShadowToast.getTextOfLatestToast());
        // Switching back to English must also reset the labels, so the spanish button reads
        // Spanish again.
        assertEquals("Spanish", text(english, R.id.spanish));
        assertEquals("Continue to the tutorial", text(english, R.id.change));
    }

    @Test
    public void changeOpensTheTutorialWhichOpensTheDashBoard() {
        ChooseLanguage activity = Robolectric.buildActivity(ChooseLanguage.class).setup().get();
        activity.findViewById(R.id.change).performClick();

        Intent tutorialIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tutorial.class.getName(), tutorialIntent.getComponent().getClassName());
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class, tutorialIntent).setup().get();
        tutorial.findViewById(R.id.go_dashboard).performClick();

        assertEquals(DashBoard.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }
}
