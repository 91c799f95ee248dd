/*
 * Checks Select all and Deselect all on two added files. It also checks that after a restart the
 * list still holds them, with the path in column 1 and the size in column 3.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.jupiter.api.Test;

class FileListTest extends CDRViewTestBase {

    @Test
    void selectAllDeselectAllAndTheListKeptAcrossARestart() throws Exception {
        startApp();
        File a = cdrFile("a.cdr", 1);
        File b = cdrFile("b.cdr", 2);
        addLocalFiles(a, b);
        JTableFixture table = window.table();
        // Adding files leaves every row unselected.
        assertThat(table.target().getSelectedRowCount()).isZero();
        window.menuItemWithPath("Edit", "Select all").click();
        assertThat(table.target().getSelectedRowCount()).isEqualTo(2);
        window.menuItemWithPath("Edit", "Deselect all").click();
        assertThat(table.target().getSelectedRowCount()).isZero();

        // The new instance must rebuild the same rows from what the closed one kept.
        restartApp();
        table = window.table();
        table.requireRowCount(2);
        assertThat(table.valueAt(TableCell.row(1).column(1))).isEqualTo(b.getAbsolutePath());
        assertThat(table.valueAt(TableCell.row(1).column(3))).isEqualTo(Long.toString(b.length()));
    }
}
