/*
 * Writes a search definition "dur" for the duration field before start, then runs Replace Mode on
 * a 6-record file. It sets callingNumber to 111 in records where dur = 1, dur = 3 or dur >= 5. It
 * then saves the files in binary, loads the saved file and checks that only those records changed.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JTable;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.jupiter.api.Test;

class ReplaceTest extends CDRViewTestBase {

    @Test
    void replaceModeReplacesInTheMatchingRecordsAndSaveBinaryKeepsIt() throws Exception {
        writeDef("TestSample.def", SAMPLE_DEF);
        Files.createDirectories(home.resolve(".cdreditor"));
        // The search.lst entry format is name{format}[tag path]field, and the conditions below
        // refer to it as "dur".
        Files.write(home.resolve(".cdreditor/search.lst"), List.of("dur{SampleCDR}[2.2]duration"));
        startApp();
        addLocalFiles(cdrFile("a.cdr", 6));
        window.table().selectRows(0);

        window.menuItemWithPath("Edit", "Replace (Mode)...").click();
        DialogFixture dialog = dialog("Replace Mode");
        // found records first in the file, in its middle and last in it
        fillConditions(dialog, cond(false, "dur", "=", "1", false, "Or"), cond(false, "dur", "=", "3", false, "Or"),
            cond(false, "dur", ">=", "5", false, "None"));
        // The second Add button belongs to the replacement table, which is the second JTable in
        // the dialog.
        robot.click(all(dialog.target(), JButton.class).stream().filter(b -> b.getText().equals("Add")).toList().get(1));
        JTableFixture replace = new JTableFixture(robot, all(dialog.target(), JTable.class).get(1));
        replace.enterValue(TableCell.row(0).column(0), "CallRecord.callingNumber");
        replace.enterValue(TableCell.row(0).column(1), "111");
        dialog.button(JButtonMatcher.withText("Replace")).click();
        waitDecoding();
        // After a Replace the tree holds only the matching records, each with the new
        // callingNumber.
        assertThat(treeLines()).containsExactly("a.cdr", "  CallRecord(1)", "    callingNumber[111]", "    duration[1]",
            "  CallRecord(3)", "    callingNumber[111]", "    duration[3]", "  CallRecord(5)", "    callingNumber[111]", "    duration[5]",
            "  CallRecord(6)", "    callingNumber[111]", "    duration[6]");

        // after a Replace, Save Binary writes each file, all its records, into the chosen folder
        File out = saveBinary();
        addLocalFiles(new File(out, "a.cdr"));
        // The saved copy is added after the original, so it is row 1.
        window.table().selectRows(1);
        viewCDRs(d -> {});
        // The saved file keeps all six records. Records 2 and 4 keep their numbers, 493012 and
        // 493014.
        assertThat(treeLines()).filteredOn(l -> l.contains("callingNumber")).containsExactly("    callingNumber[111]",
            "    callingNumber[493012]", "    callingNumber[111]", "    callingNumber[493014]",
            "    callingNumber[111]", "    callingNumber[111]");
    }
}
