/*
 * Decodes a 3005-record file and a 2-record file together and checks paging and the Go to
 * commands. records() drops field lines, which are indented four spaces, so only file and record
 * nodes are counted against the page size.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import org.junit.jupiter.api.Test;

class PagingTest extends CDRViewTestBase {

    List<String> records() {
        return treeLines().stream().filter(l -> !l.startsWith("    ")).toList();
    }

    @Test
    void pagesFilesAndGoTo() throws Exception {
        writeDef("TestSample.def", SAMPLE_DEF);
        startApp();
        addLocalFiles(cdrFile("big.cdr", 3005), cdrFile("small.cdr", 2));
        window.table().selectRows(0, 1);
        viewCDRs(d -> {});

        // The first page is "big.cdr" plus CallRecord 1 to 2999, which makes 3000 lines. The file
        // node counts toward the page.
        assertThat(records()).hasSize(3000).startsWith("big.cdr", "  CallRecord(1)").endsWith("  CallRecord(2999)");
        window.menuItemWithPath("View", "Next Page").click();
        // The second page holds the rest of big.cdr (3000 to 3005, six records) plus small.cdr and
        // its two records, 10 lines in all.
        assertThat(records()).containsExactly("big.cdr", "  CallRecord(3000)", "  CallRecord(3001)", "  CallRecord(3002)",
            "  CallRecord(3003)", "  CallRecord(3004)", "  CallRecord(3005)", "small.cdr", "  CallRecord(1)", "  CallRecord(2)");
        window.menuItemWithPath("View", "Prev Page").click();
        assertThat(records()).hasSize(3000).endsWith("  CallRecord(2999)");

        // Selecting item 0 makes big.cdr the file that the Go to commands act on.
        window.list().selectItem(0);
        window.menuItemWithPath("View", "Go to Last").click();
        // Record 3005 is on the second page, so Go to Last turns the page to select it.
        assertThat(selectedNode()).isEqualTo("CallRecord(3005)");
        window.menuItemWithPath("View", "Go to First").click();
        assertThat(selectedNode()).isEqualTo("CallRecord(1)");
        assertThat(records()).hasSize(3000);

        window.menuItemWithPath("View", "Go to").click();
        window.optionPane().textBox().setText("3002");
        window.optionPane().okButton().click();
        assertThat(selectedNode()).isEqualTo("CallRecord(3002)");
        // Going to 3002 moves to the page that holds it, which is the 10-line page.
        assertThat(records()).hasSize(10);

        window.menuItemWithPath("View", "Prev Page").click();
        // From the first page, choosing small.cdr jumps to the page where it starts and selects
        // its file node.
        window.list().selectItem(1);
        assertThat(records()).hasSize(10);
        assertThat(selectedNode()).isEqualTo("small.cdr");
    }
}
