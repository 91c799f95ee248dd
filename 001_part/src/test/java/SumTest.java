import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import org.assertj.swing.core.matcher.DialogMatcher;
import org.assertj.swing.core.matcher.FrameMatcher;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JComboBoxFixture;
import org.assertj.swing.fixture.JListFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.jupiter.api.Test;

class SumTest extends CDRViewTestBase {

    FrameFixture sums;

    // CallRecord { duration [2], total [5], count [6], longest [7] }, the last three filled by the sums
    File sumFile(int count) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; i <= count; i++) {
            out.writeBytes(new byte[] {0x62, 12, (byte) 0x82, 1, (byte) i, (byte) 0x85, 1, 0, (byte) 0x86, 1, 0, (byte) 0x87, 1, 0});
        }
        File file = home.resolve("sum.cdr").toFile();
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    // the sums (0) or the fields one sum adds up (1)
    JListFixture list(int index) {
        return new JListFixture(robot, all(sums.target(), JList.class).get(index));
    }

    JButton button(String text, int index) {
        return all(sums.target(), JButton.class).stream().filter(b -> b.getText().equals(text)).toList().get(index);
    }

    // Add (or Edit) a sum: the field that gets it and the operator
    void sumDialog(String title, String field, String operator) {
        DialogFixture add = WindowFinder.findDialog(DialogMatcher.withTitle(title)).using(robot);
        List<JComboBox> boxes = all(add.target(), JComboBox.class);
        new JComboBoxFixture(robot, boxes.get(0)).selectItem(field);
        if (operator != null) {
            new JComboBoxFixture(robot, boxes.get(1)).selectItem(operator);
        }
        add.button(JButtonMatcher.withText("OK")).click();
    }

    void addSum(String target, String operator, String summed) {
        robot.click(button("Add", 0));
        sumDialog("Add Field to Sum", "CallRecord." + target, operator);
        list(0).selectItem("CallRecord." + target);
        robot.click(button("Add", 1));
        sumDialog("Add Field to Sum", "CallRecord." + summed, null);
    }

    @Test
    void sumsAreDefinedKeptAndRun() throws Exception {
        writeDef("TestSum.def", "Format=0", "Name=SumCDR", "CallRecord[2A](FIELD)", "duration[2.2](INTEGER)",
            "total[2.5](INTEGER)", "count[2.6](INTEGER)", "longest[2.7](INTEGER)");
        startApp();
        window.menuItemWithPath("Tools", "Sumarization Definition(s)...").click();
        sums = WindowFinder.findFrame(FrameMatcher.withTitle("Sumarization Definition(s)")).using(robot);
        sums.comboBox().selectItem("SumCDR");
        addSum("total", "Sum", "duration");
        // only the records whose duration is over 1
        list(1).selectItem(0);
        robot.click(button("Add", 2));
        JTableFixture conditions = new JTableFixture(robot, all(sums.target(), JTable.class).get(0));
        conditions.enterValue(TableCell.row(0).column(0), "CallRecord.duration");
        conditions.enterValue(TableCell.row(0).column(1), ">");
        conditions.enterValue(TableCell.row(0).column(2), "1");
        conditions.enterValue(TableCell.row(0).column(3), "None");
        sums.button(JButtonMatcher.withText("Apply")).click();
        addSum("count", "Sum", "duration");
        list(0).selectItem("CallRecord.count");
        sums.button(JButtonMatcher.withText("Edit")).click();
        sumDialog("Edit Field to Sum", "CallRecord.count", "Count");
        addSum("longest", "Max", "duration");
        addSum("duration", "Min", "total");
        list(0).selectItem("CallRecord.duration");
        robot.click(button("Delete", 0));
        sums.button(JButtonMatcher.withText("OK")).click();

        restartApp();
        assertThat(Files.readAllLines(new File(DEFS, "TestSum.sum").toPath())).containsExactly("SumCDR",
            "SUM\ttotal[2.5](INTEGER)\t1", "REC\tduration[2.2](INTEGER)", "CON\tduration[2.2](INTEGER)\t2\t1\t2",
            "SUM\tcount[2.6](INTEGER)\t0", "REC\tduration[2.2](INTEGER)",
            "SUM\tlongest[2.7](INTEGER)\t3", "REC\tduration[2.2](INTEGER)");
        addLocalFiles(sumFile(4));
        window.table().selectRows(0);
        viewCDRs(d -> d.comboBox().selectItem("SumCDR"));
        window.menuItemWithPath("Edit", "Run Sumarization...").click();
        // running totals over the file: the sum of the durations over 1, the count, the longest
        assertThat(treeLines()).filteredOn(l -> l.startsWith("    ") && !l.contains("duration")).containsExactly(
            "    total[0]", "    count[1]", "    longest[1]", "    total[2]", "    count[2]", "    longest[2]",
            "    total[5]", "    count[3]", "    longest[3]", "    total[9]", "    count[4]", "    longest[4]");
    }
}
