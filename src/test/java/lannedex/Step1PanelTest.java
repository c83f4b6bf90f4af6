/*
 * Checks how the Step 1 panel handles the R installation folder. A folder holding R marks the
 * dependencies as met and is stored in user preferences, so the next panel finds Rscript on its
 * own. A folder without R clears the flag.
 */
package lannedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Step1PanelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    @After
    public void forgetTheSavedFolder() {
        // Runs before and after each test, so a folder saved by one test or an earlier run never
        // leaks into another.
        Preferences.userNodeForPackage(Step1Panel.class).remove("rFolder");
    }

    @Test
    public void theRFolderIsCheckedAndLoadedAtTheNextStart() throws Exception {
        new Step1Panel().useFolder(new File("/usr/lib/R"));
        assertTrue(Step1Panel.dependenciesSatisfied);

        // The flag and path are cleared so that only the saved preference can restore them.
        Step1Panel.dependenciesSatisfied = false;
        Config.RScript = null;
        new Step1Panel();
        // The check on a new panel finishes later, so this polls up to 100 times at 100 ms, about
        // 10 seconds, before asserting.
        for (int i = 0; i < 100 && !Step1Panel.dependenciesSatisfied; i++) {
            Thread.sleep(100);
        }
        assertEquals(new File("/usr/lib/R/bin/Rscript").getAbsolutePath(), Config.RScript);
        assertTrue(Step1Panel.dependenciesSatisfied);
    }

    @Test
    public void aFolderWithoutRIsNotReady() throws Exception {
        // The flag starts true, so the assertion proves that useFolder cleared it for the empty
        // temporary folder.
        Step1Panel.dependenciesSatisfied = true;
        new Step1Panel().useFolder(tmp.getRoot());
        assertFalse(Step1Panel.dependenciesSatisfied);
    }
}
