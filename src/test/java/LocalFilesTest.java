/*
 * Adds b.cdr alone and then a.cdr with b.cdr through the local chooser. It checks that the table
 * keeps one row per file, shows path, date and size, sorts by path on a header click, and drops
 * the selected row on Edit > Remove.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.util.Date;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.jupiter.api.Test;

class LocalFilesTest extends CDRViewTestBase {

    @Test
    void addFromLocalListsFilesOnceSortsAndRemovesTheChosenRow() throws Exception {
        startApp();
        File b = cdrFile("b.cdr", 2);
        File a = cdrFile("a.cdr", 1);
        addLocalFiles(b);
        addLocalFiles(a, b);

        JTableFixture table = window.table();
        table.requireRowCount(2);
        // Before sorting, rows keep the order they were added in, so b is first.
        assertThat(table.valueAt(TableCell.row(0).column(1))).isEqualTo(b.getAbsolutePath());
        assertThat(table.valueAt(TableCell.row(0).column(3))).isEqualTo(Long.toString(b.length()));
        // The date is read from the raw table model, because the cell holds a Date object and not
        // the rendered text.
        assertThat(table.target().getValueAt(0, 2)).isEqualTo(new Date(b.lastModified()));

        table.tableHeader().clickColumn(1);
        assertThat(table.valueAt(TableCell.row(0).column(1))).isEqualTo(a.getAbsolutePath());

        table.selectRows(0);
        window.menuItemWithPath("Edit", "Remove").click();
        table.requireRowCount(1);
        assertThat(table.valueAt(TableCell.row(0).column(1))).isEqualTo(b.getAbsolutePath());
    }
}
