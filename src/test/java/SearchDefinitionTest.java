/*
 * Builds search definitions by picking a field in the tree and naming it in the table. It edits
 * one, deletes one, and checks after a restart that they were saved to search.lst and are shown
 * again. Each row shows the name, the format and the field as [tag path]name.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.nio.file.Files;
import org.assertj.swing.core.matcher.FrameMatcher;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.jupiter.api.Test;

class SearchDefinitionTest extends CDRViewTestBase {

    FrameFixture openSearchDefinitions() {
        window.menuItemWithPath("Tools", "Search Definition(s)...").click();
        return WindowFinder.findFrame(FrameMatcher.withTitle("Search Definition(s)")).using(robot);
    }

    @Test
    void definitionsAreAddedEditedDeletedAndKeptForTheNextStart() throws Exception {
        writeDef("TestSample.def", SAMPLE_DEF);
        startApp();

        FrameFixture search = openSearchDefinitions();
        JTableFixture table = search.table();
        // Tree paths use the name:tag:type:class labels built from SampleCDR.
        search.tree().selectPath("CallRecord:2:FIELD:A/callingNumber:0:ASCIISTRING:C");
        search.button(JButtonMatcher.withText("Add")).click();
        table.enterValue(TableCell.row(0).column(0), "number");
        search.tree().selectPath("CallRecord:2:FIELD:A/duration:2:INTEGER:C");
        search.button(JButtonMatcher.withText("Add")).click();
        // Add appends a row with the tree's field and an empty name, which is typed into column 0
        // of that new row.
        table.enterValue(TableCell.row(1).column(0), "dur");
        search.tree().selectPath("CallRecord:2:FIELD:A/callingNumber:0:ASCIISTRING:C");
        search.button(JButtonMatcher.withText("Add")).click();
        table.enterValue(TableCell.row(2).column(0), "spare");
        assertThat(table.contents()).isDeepEqualTo(new String[][] {{"number", "SampleCDR", "[2.0]callingNumber"},
            {"dur", "SampleCDR", "[2.2]duration"}, {"spare", "SampleCDR", "[2.0]callingNumber"}});

        table.selectRows(0);
        search.tree().selectPath("CallRecord:2:FIELD:A/duration:2:INTEGER:C");
        // Edit swaps the field of the selected row for the tree's selection and keeps its name, so
        // "number" now points at duration.
        search.button(JButtonMatcher.withText("Edit")).click();
        table.selectRows(2);
        search.button(JButtonMatcher.withText("Delete")).click();
        // OK saves the table, and the restart then proves the entries are read back in the same
        // order.
        search.button(JButtonMatcher.withText("OK")).click();

        restartApp();
        assertThat(Files.readAllLines(home.resolve(".cdreditor/search.lst")))
            .containsExactly("number{SampleCDR}[-1.2]duration", "dur{SampleCDR}[2.2]duration");
        search = openSearchDefinitions();
        assertThat(search.table().contents()).isDeepEqualTo(new String[][] {{"number", "SampleCDR", "[-1.2]duration"},
            {"dur", "SampleCDR", "[2.2]duration"}});
    }
}
