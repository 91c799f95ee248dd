/*
 * Checks the text views of the main window: records picked in the tree, shown as indented text and
 * as TSV, and a file row picked in the table, shown as text. Each view opens in its own frame,
 * which shownText reads and then closes with OK, so the next popup menu can be opened.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import org.assertj.swing.core.matcher.FrameMatcher;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.jupiter.api.Test;

class ViewAsTextTest extends CDRViewTestBase {

    String shownText(String title) {
        FrameFixture frame = WindowFinder.findFrame(FrameMatcher.withTitle(title)).using(robot);
        String text = frame.textBox().text();
        frame.button(JButtonMatcher.withText("OK")).click();
        robot.click(app.getJMenuBar()); // the main window's focus back, as a user's click gives it
        return text;
    }

    @Test
    void selectedRecordsAsTextAndTsv() throws Exception {
        writeDef("TestSample.def", SAMPLE_DEF);
        startApp();
        addLocalFiles(cdrFile("a.cdr", 3));
        window.table().selectRows(0);
        viewCDRs(d -> {});

        // Records 1 and 3 are picked so the expected text shows that record 2 is left out.
        window.tree().selectPaths("a.cdr/CallRecord(1)", "a.cdr/CallRecord(3)");
        window.tree().showPopupMenuAt(1).menuItemWithPath("View as Text...").click();
        assertThat(shownText("View as Text")).isEqualTo("\tCallRecord\t1\r\n\t\tcallingNumber\t493011\r\n\t\tduration\t1\r\n"
            + "\tCallRecord\t3\r\n\t\tcallingNumber\t493013\r\n\t\tduration\t3\r\n");

        window.tree().showPopupMenuAt(1).menuItemWithPath("View as TSV...").click();
        // Split on line ends with an optional carriage return. The header names each field as its
        // record type and field name, and each value is shown after an apostrophe.
        assertThat(shownText("View as TSV").split("\r?\n")).containsExactly(
            "CDR_File\tCDR_Number\tCDR_Type\tCallRecord_callingNumber\tCallRecord_duration",
            "a.cdr\t1\tCallRecord\t'493011\t'1",
            "a.cdr\t3\tCallRecord\t'493013\t'3");
    }

    @Test
    void selectedFilesAsText() throws Exception {
        startApp();
        File a = cdrFile("a.cdr", 2);
        addLocalFiles(a);
        window.table().selectRows(0);
        window.table().showPopupMenuAt(TableCell.row(0).column(1)).menuItemWithPath("View as Text...").click();
        // Only the two ends of the line are fixed: the absolute path and a tab first, and a tab,
        // 26 and CRLF last.
        assertThat(shownText("View as Text")).startsWith(a.getAbsolutePath() + "\t").endsWith("\t26\r\n");
    }
}
