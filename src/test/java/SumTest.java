/*
 * Tests the Sumarization Definition(s) window and Run Sumarization on files built here byte by
 * byte. The first test defines sums through the window's lists, dialogs and condition table,
 * checks the .sum file saved by OK, then runs the sums over two files and checks the running
 * values in the tree. The second test writes a .sum file directly, applies a Replace (Mode)
 * change, and checks the sums, first over the found records only and then over every record after
 * Save Binary. The helpers find components by type and position, so they depend on the window's
 * component order.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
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

    /**
     * The Sumarization Definition(s) frame, set in the first test before any helper that reads it
     * runs.
     */
    FrameFixture sums;

    // CallRecord { duration [2], zone [3], total [5], count [6], longest [7], shortest [8], zoneTotal [9] }, the
    // last five filled by the sums; a record for each pair of duration and zone
    File sumFile(String name, int... durationsAndZones) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < durationsAndZones.length; i += 2) {
            // The durations and zones are read in pairs, so an odd count of arguments throws on
            // durationsAndZones[i + 1]; each value is cast to one byte, so only values up to 127
            // read back as written.
            out.writeBytes(new byte[] {0x62, 21, (byte) 0x82, 1, (byte) durationsAndZones[i], (byte) 0x83, 1,
                (byte) durationsAndZones[i + 1], (byte) 0x85, 1, 0, (byte) 0x86, 1, 0, (byte) 0x87, 1, 0, (byte) 0x88, 1, 0,
                (byte) 0x89, 1, 0});
        }
        File file = home.resolve(name).toFile();
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    // the sums (0) or the fields one sum adds up (1)
    JListFixture list(int index) {
        return new JListFixture(robot, all(sums.target(), JList.class).get(index));
    }

    JButton button(String text, int index) {
        // Picks the index-th button with exactly this text, in the order all lists them; with
        // fewer matches, get throws IndexOutOfBoundsException.
        return all(sums.target(), JButton.class).stream().filter(b -> b.getText().equals(text)).toList().get(index);
    }

    // Add (or Edit) a sum: the field that gets it and the operator
    void sumDialog(String title, String field, String operator) {
        DialogFixture add = WindowFinder.findDialog(DialogMatcher.withTitle(title)).using(robot);
        List<JComboBox> boxes = all(add.target(), JComboBox.class);
        new JComboBoxFixture(robot, boxes.get(0)).selectItem(field);
        // A null operator leaves the second combo box as it is, as when adding a summed field
        // rather than a sum.
        if (operator != null) {
            new JComboBoxFixture(robot, boxes.get(1)).selectItem(operator);
        }
        add.button(JButtonMatcher.withText("OK")).click();
    }

    /**
     * Order matters: the new sum must be selected in list 0 before the second Add, because that
     * Add puts the summed field under whichever sum is selected.
     */
    void addSum(String target, String operator, String summed) {
        robot.click(button("Add", 0));
        sumDialog("Add Field to Sum", "CallRecord." + target, operator);
        list(0).selectItem("CallRecord." + target);
        robot.click(button("Add", 1));
        sumDialog("Add Field to Sum", "CallRecord." + summed, null);
    }

    // a condition on the selected sum's first summed field
    void condition(String field, String operator, String value) {
        // The condition goes on row 0 of the first table, so it must follow the addSum of the sum
        // it belongs to; None in column 3 ends the condition chain, and Apply stores it.
        list(1).selectItem(0);
        robot.click(button("Add", 2));
        JTableFixture conditions = new JTableFixture(robot, all(sums.target(), JTable.class).get(0));
        conditions.enterValue(TableCell.row(0).column(0), field);
        conditions.enterValue(TableCell.row(0).column(1), operator);
        if (value != null) {
            conditions.enterValue(TableCell.row(0).column(2), value);
        }
        conditions.enterValue(TableCell.row(0).column(3), "None");
        sums.button(JButtonMatcher.withText("Apply")).click();
    }

    @Test
    void sumsAreDefinedKeptAndRunFileByFile() throws Exception {
        writeDef("TestSum.def", "Format=0", "Name=SumCDR", "CallRecord[2A](FIELD)", "duration[2.2](INTEGER)",
            "zone[2.3](INTEGER)", "total[2.5](INTEGER)", "count[2.6](INTEGER)", "longest[2.7](INTEGER)",
            "shortest[2.8](INTEGER)", "zoneTotal[2.9](INTEGER)");
        startApp();
        window.menuItemWithPath("Tools", "Sumarization Definition(s)...").click();
        sums = WindowFinder.findFrame(FrameMatcher.withTitle("Sumarization Definition(s)")).using(robot);
        sums.comboBox().selectItem("SumCDR");
        // Conditions apply to the summed field of the sum selected last, so each condition call
        // comes right after its addSum.
        addSum("total", "Sum", "duration");
        // only the records whose duration is over 1
        condition("CallRecord.duration", ">", "1");
        addSum("count", "Sum", "duration");
        list(0).selectItem("CallRecord.count");
        // Edit turns the count sum's operator from Sum into Count, which the saved file and the
        // tree both show.
        sums.button(JButtonMatcher.withText("Edit")).click();
        sumDialog("Edit Field to Sum", "CallRecord.count", "Count");
        addSum("longest", "Max", "duration");
        addSum("shortest", "Min", "duration");
        // the durations summed for each zone apart
        addSum("zoneTotal", "Sum", "duration");
        // lst takes no value, so the value cell is left untouched; the saved CON line below has an
        // empty value field for it.
        condition("CallRecord.zone", "lst", null);
        // A sum is added and then deleted, so the saved file must not list it.
        addSum("duration", "Min", "total");
        list(0).selectItem("CallRecord.duration");
        robot.click(button("Delete", 0));
        sums.button(JButtonMatcher.withText("OK")).click();

        restartApp();
        // The expected lines give each operator as a number, matched here with what was picked:
        // Sum 1, Count 0, Max 3, Min 2. The duration sum is absent because it was deleted.
        assertThat(Files.readAllLines(new File(DEFS, "TestSum.sum").toPath())).containsExactly("SumCDR",
            "SUM\ttotal[2.5](INTEGER)\t1", "REC\tduration[2.2](INTEGER)", "CON\tduration[2.2](INTEGER)\t2\t1\t2",
            "SUM\tcount[2.6](INTEGER)\t0", "REC\tduration[2.2](INTEGER)",
            "SUM\tlongest[2.7](INTEGER)\t3", "REC\tduration[2.2](INTEGER)",
            "SUM\tshortest[2.8](INTEGER)\t2", "REC\tduration[2.2](INTEGER)",
            "SUM\tzoneTotal[2.9](INTEGER)\t1", "REC\tduration[2.2](INTEGER)", "CON\tzone[2.3](INTEGER)\t15\t\t2");
        // a.cdr holds the pairs (1,1), (2,2), (3,1); b.cdr holds (4,2), (5,2).
        addLocalFiles(sumFile("a.cdr", 1, 1, 2, 2, 3, 1), sumFile("b.cdr", 4, 2, 5, 2));
        window.table().selectRows(0, 1);
        viewCDRs(d -> d.comboBox().selectItem("SumCDR"));
        window.menuItemWithPath("Edit", "Run Sumarization...").click();
        // running values over each file: the sum of the durations over 1, the count, the longest, the shortest
        // and the sum of the durations in the record's zone
        assertThat(treeLines()).filteredOn(l -> !l.contains("duration[") && !l.contains("zone[")).containsExactly(
            "a.cdr",
            "  CallRecord(1)", "    total[0]", "    count[1]", "    longest[1]", "    shortest[1]", "    zoneTotal[1]",
            "  CallRecord(2)", "    total[2]", "    count[2]", "    longest[2]", "    shortest[1]", "    zoneTotal[2]",
            "  CallRecord(3)", "    total[5]", "    count[3]", "    longest[3]", "    shortest[1]", "    zoneTotal[4]",
            "b.cdr",
            "  CallRecord(1)", "    total[4]", "    count[1]", "    longest[4]", "    shortest[4]", "    zoneTotal[4]",
            "  CallRecord(2)", "    total[9]", "    count[2]", "    longest[5]", "    shortest[4]", "    zoneTotal[9]");
    }

    // Usage { msisdn [0], seconds [1], volume [2], runTotal [5], runCount [6], runMin [7], runMax [8], grpTotal [9] },
    // the last five 0 in the file; a record for each msisdn, seconds and volume
    File usageFile(String name, Object... usages) throws Exception {
        // Each field is written as its tag, a length byte and the value; BigInteger.toByteArray
        // gives the shortest two's-complement form, so 60 takes one byte but 250 takes two (0x00,
        // 0xFA), which keeps it positive. A record over 127 bytes, or an msisdn over 127
        // characters, would not fit its one-byte length.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < usages.length; i += 3) {
            ByteArrayOutputStream fields = new ByteArrayOutputStream();
            byte[] msisdn = ((String) usages[i]).getBytes();
            fields.write(0x80);
            fields.write(msisdn.length);
            fields.writeBytes(msisdn);
            int[] tags = {0x81, 0x82, 0x85, 0x86, 0x87, 0x88, 0x89};
            int[] values = {(Integer) usages[i + 1], (Integer) usages[i + 2], 0, 0, 0, 0, 0};
            for (int j = 0; j < tags.length; j++) {
                byte[] value = BigInteger.valueOf(values[j]).toByteArray();
                fields.write(tags[j]);
                fields.write(value.length);
                fields.writeBytes(value);
            }
            out.write(0x63);
            out.write(fields.size());
            out.writeBytes(fields.toByteArray());
        }
        File file = home.resolve(name).toFile();
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    // Each record the tree shows as its file's first letter, its number and its five sums, e.g. "a1 10 1 10 250 10"
    List<String> usageSums() {
        List<String> records = new ArrayList<>();
        String file = "";
        for (String line : treeLines()) {
            if (!line.startsWith(" ")) {
                file = line.substring(0, 1);
            } else if (line.startsWith("  Usage(")) {
                // Drops every non-digit, so "  Usage(3)" becomes "3".
                records.add(file + line.replaceAll("\\D", ""));
            } else if (line.matches(" *(run|grp).*")) {
                // Removes everything up to the bracket and the closing bracket, so "
                // runTotal[20]" becomes "20".
                records.add(records.remove(records.size() - 1) + " " + line.replaceAll(".*\\[|\\]", ""));
            }
        }
        return records;
    }

    // Replace (Mode) on the two files: the msisdns starting with 4930 get 10 seconds
    void replaceUsages(File a, File b) throws Exception {
        addLocalFiles(a, b);
        window.table().selectRows(0, 1);
        window.menuItemWithPath("Edit", "Replace (Mode)...").click();
        DialogFixture dialog = dialog("Replace Mode");
        // The first Add belongs to the condition table filled by fillConditions; the second Add
        // makes the row in the replace table, which is the second JTable.
        fillConditions(dialog, cond(false, "msisdn", "sw", "4930", false, "None"));
        robot.click(all(dialog.target(), JButton.class).stream().filter(add -> add.getText().equals("Add")).toList().get(1));
        JTableFixture replace = new JTableFixture(robot, all(dialog.target(), JTable.class).get(1));
        replace.enterValue(TableCell.row(0).column(0), "Usage.seconds");
        replace.enterValue(TableCell.row(0).column(1), "10");
        dialog.button(JButtonMatcher.withText("Replace")).click();
        waitDecoding();
    }

    @Test
    void sumsAfterAReplaceRunInFileOrderOverFoundAndOtherRecords() throws Exception {
        writeDef("TestUsage.def", "Format=0", "Name=UsageCDR", "Usage[3A](FIELD)", "msisdn[3.0](ASCIISTRING)",
            "seconds[3.1](INTEGER)", "volume[3.2](INTEGER)", "runTotal[3.5](INTEGER)", "runCount[3.6](INTEGER)",
            "runMin[3.7](INTEGER)", "runMax[3.8](INTEGER)", "grpTotal[3.9](INTEGER)");
        // The sums are defined by writing the file directly rather than through the window.
        writeDef("TestUsage.sum", "UsageCDR",
            "SUM\trunTotal[3.5](INTEGER)\t1", "REC\tseconds[3.1](INTEGER)", "CON\tvolume[3.2](INTEGER)\t4\t100\t2",
            "SUM\trunCount[3.6](INTEGER)\t0", "REC\tseconds[3.1](INTEGER)", "CON\tmsisdn[3.0](ASCIISTRING)\t10\t4930\t2",
            "SUM\trunMin[3.7](INTEGER)\t2", "REC\tseconds[3.1](INTEGER)",
            "SUM\trunMax[3.8](INTEGER)\t3", "REC\tvolume[3.2](INTEGER)",
            "SUM\tgrpTotal[3.9](INTEGER)\t1", "REC\tseconds[3.1](INTEGER)", "CON\tmsisdn[3.0](ASCIISTRING)\t15\t\t2");
        Files.createDirectories(home.resolve(".cdreditor"));
        // The condition in replaceUsages names msisdn, which is the first part of this entry; it
        // is written before startApp.
        Files.write(home.resolve(".cdreditor/search.lst"), List.of("msisdn{UsageCDR}[3.0]msisdn"));
        // After the replace, every msisdn starting with 4930 has 10 seconds: a1, a3 and a4 in
        // a.ber, and b2 and b4 in b.ber.
        File a = usageFile("a.ber", "4930111", 60, 250, "0711222", 200, 50, "4930111", 15, 100, "4930333", 300, 999,
            "0711222", 45, 120);
        File b = usageFile("b.ber", "089555", 30, 10, "4930777", 90, 400, "089555", 0, 60, "4930777", 5, 0);
        // Traced through a.ber: runTotal only grows for records whose volume is at least 100, so
        // a2 (volume 50) keeps 10 while a3 reaches 20; grpTotal sums the seconds per msisdn, so a5
        // gives 200 + 45 = 245. runMax follows the volume: 250, then 999 from a4 onward.
        List<String> expected = List.of("a1 10 1 10 250 10", "a2 10 1 10 250 200", "a3 20 2 10 250 20",
            "a4 30 3 10 999 10", "a5 75 3 10 999 245", "b1 0 0 30 10 30", "b2 10 1 10 400 10", "b3 10 1 0 400 30",
            "b4 10 2 10 400 20");
        startApp();
        replaceUsages(a, b);
        window.menuItemWithPath("Edit", "Run Sumarization...").click();
        // the found records, with the sums of their whole file
        assertThat(usageSums()).containsExactly(expected.get(0), expected.get(2), expected.get(3), expected.get(6),
            expected.get(8));

        // Save Binary sums by itself and writes every record with its sums
        restartApp();
        replaceUsages(a, b);
        File out = saveBinary();
        // The saved copies become rows 2 and 3, after the two originals that replaceUsages added.
        addLocalFiles(new File(out, "a.ber"), new File(out, "b.ber"));
        window.table().selectRows(2, 3);
        viewCDRs(d -> d.comboBox().selectItem("UsageCDR"));
        assertThat(usageSums()).isEqualTo(expected);
    }
}
