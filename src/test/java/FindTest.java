/*
 * Tests Find (Mode) over six generated records, with durations 1 to 6 and numbers 493011 to
 * 493016. startWithSearches writes a search list that defines the names number and dur used by the
 * conditions. find fills the dialog's condition rows and waits for the matches to be decoded.
 * Other cases check that rows without and/or are refused and that Find inside an open view steps
 * from match to match.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.nio.file.Files;
import java.util.List;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.jupiter.api.Test;

class FindTest extends CDRViewTestBase {

    void startWithSearches() throws Exception {
        writeDef("TestSample.def", SAMPLE_DEF);
        Files.createDirectories(home.resolve(".cdreditor"));
        // Each line gives a name, the format, a tag path and a field, so number means
        // callingNumber and dur means duration in SampleCDR.
        Files.write(home.resolve(".cdreditor/search.lst"),
            List.of("number{SampleCDR}[2.0]callingNumber", "dur{SampleCDR}[2.2]duration"));
        startApp();
        addLocalFiles(cdrFile("a.cdr", 6));
        window.table().selectRows(0);
    }

    // Edit > Find (Mode)... with conditions: "(", record, operator, value, ")", and/or
    void find(Object[]... conditions) throws Exception {
        window.menuItemWithPath("Edit", "Find (Mode)...").click();
        DialogFixture dialog = dialog("Find Mode");
        fillConditions(dialog, conditions);
        dialog.button(JButtonMatcher.withText("Find")).click();
        waitDecoding();
    }

    List<String> foundRecords() {
        return treeLines().stream().filter(l -> l.startsWith("  Call")).toList();
    }

    @Test
    void findModeSelectsTheMatchingRecords() throws Exception {
        startWithSearches();
        // duration > 4 over durations 1 to 6 matches records 5 and 6.
        find(cond(false, "dur", ">", "4", false, "None"));
        assertThat(foundRecords()).containsExactly("  CallRecord(5)", "  CallRecord(6)");
    }

    @Test
    void andOrWithParentheses() throws Exception {
        startWithSearches();
        // (dur < 2 Or dur > 4) And number nc 6: records 1, 5 and 6 pass the brackets, and 493016
        // holds a 6, so record 6 is dropped.
        find(cond(true, "dur", "<", "2", false, "Or"),
             cond(false, "dur", ">", "4", true, "And"),
             cond(false, "number", "nc", "6", false, "None"));
        assertThat(foundRecords()).containsExactly("  CallRecord(1)", "  CallRecord(5)");
    }

    @Test
    void textOperators() throws Exception {
        startWithSearches();
        // Every number starts with 49301, and only 493013 ends with 3.
        find(cond(false, "number", "sw", "49301", false, "And"),
             cond(false, "number", "ew", "3", false, "None"));
        assertThat(foundRecords()).containsExactly("  CallRecord(3)");
    }

    @Test
    void conditionsWithoutAndOrAreRefused() throws Exception {
        startWithSearches();
        window.menuItemWithPath("Edit", "Find (Mode)...").click();
        DialogFixture dialog = dialog("Find Mode");
        // Both rows end in None, so nothing joins them.
        fillConditions(dialog, cond(false, "dur", ">", "1", false, "None"), cond(false, "dur", "<", "5", false, "None"));
        dialog.button(JButtonMatcher.withText("Find")).click();
        window.optionPane().requireMessage("No boolean operator in row !").okButton().click();
        // After the message the dialog stays open, so the conditions can be corrected.
        dialog.requireVisible();
    }

    @Test
    void findNextInTheViewGoesFromMatchToMatch() throws Exception {
        startWithSearches();
        viewCDRs(d -> {});
        window.menuItemWithPath("Edit", "Find (Mode)...").click();
        // With a view open, the same menu item opens a dialog titled Find, with a Find Next
        // button.
        DialogFixture dialog = dialog("Find");
        fillConditions(dialog, cond(false, "dur", ">=", "4", false, "None"));
        for (String match : new String[] {"CallRecord(4)", "CallRecord(5)", "CallRecord(6)"}) {
            dialog.button(JButtonMatcher.withText("Find Next")).click();
            assertThat(selectedNode()).isEqualTo(match);
        }
        dialog.button(JButtonMatcher.withText("Find Next")).click();
        // After the last match, Find Next leaves nothing selected.
        assertThat(window.tree().target().getSelectionCount()).isZero();
    }
}
