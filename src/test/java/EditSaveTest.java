/*
 * Edits decoded records through the Edit menu and saves them. One test adds, changes and removes
 * fields, pages away and back, saves the records as binary, then decodes the saved file and
 * compares its tree. The other test saves the view as tab-indented text and as TSV with chosen
 * columns.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Files;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JFileChooserFixture;
import org.junit.jupiter.api.Test;

class EditSaveTest extends CDRViewTestBase {

    /**
     * Selects the node at the path and picks the field in the dialog that the menu item opens:
     * Add... leads to Add Field, and Add Subfield... leads to Add Subfield. A null value leaves
     * the text box untouched, as for location, a FIELD that only holds subfields.
     */
    void addField(String menu, String path, String field, String value) {
        window.tree().selectPath(path);
        window.menuItemWithPath("Edit", menu).click();
        DialogFixture add = dialog(menu.equals("Add...") ? "Add Field" : "Add Subfield");
        add.comboBox().selectItem(field);
        if (value != null) {
            add.textBox().setText(value);
        }
        add.button(JButtonMatcher.withText("Add")).click();
    }

    @Test
    void addEditRemoveThenSaveBinaryAndDecodeAgain() throws Exception {
        // The format defines location, cellId and cause, which the generated records lack, so the
        // edits have fields to add.
        writeDef("TestEdit.def", "Format=0", "Name=EditCDR", "CallRecord[2A](FIELD)", "callingNumber[2.0](ASCIISTRING)",
            "duration[2.2](INTEGER)", "location[2.3](FIELD)", "cellId[2.3.1](INTEGER)", "cause[2.4](INTEGER)");
        startApp();
        // Go to Last must later select CallRecord(3002) in the saved file, so the binary save has
        // to write every record, not just the edited ones.
        addLocalFiles(cdrFile("a.cdr", 3002));
        window.table().selectRows(0);
        viewCDRs(d -> {});

        addField("Add...", "a.cdr/CallRecord(1)/callingNumber[493011]", "cause", "7");
        addField("Add Subfield...", "a.cdr/CallRecord(1)", "location", null);
        addField("Add Subfield...", "a.cdr/CallRecord(1)/location", "cellId", "300");
        window.tree().selectPath("a.cdr/CallRecord(2)/callingNumber[493012]");
        window.menuItemWithPath("Edit", "Edit...").click();
        window.optionPane().textBox().setText("4930999");
        window.optionPane().okButton().click();
        window.tree().selectPath("a.cdr/CallRecord(2)/duration[2]");
        window.menuItemWithPath("Edit", "Remove").click();

        // Moving to the next page and back checks that the edits are still shown after the tree is
        // left.
        window.menuItemWithPath("View", "Next Page").click();
        window.menuItemWithPath("View", "Prev Page").click();
        // Record 2 shows the edited number and has lost its duration; record 3 is unchanged.
        assertThat(treeLines().subList(0, 11)).containsExactly("a.cdr",
            "  CallRecord(1)", "    location", "      cellId[300]", "    callingNumber[493011]", "    cause[7]", "    duration[1]",
            "  CallRecord(2)", "    callingNumber[4930999]",
            "  CallRecord(3)", "    callingNumber[493013]");

        File saved = home.resolve("saved.cdr").toFile();
        // Save Binary encodes on the etdCDR thread, which is read by reflection and joined before
        // the file is read.
        saveAs("Save Binary...", saved);
        Thread encoding = field("etdCDR");
        encoding.join(60000);

        window.menuItemWithPath("View", "File View").click();
        addLocalFiles(saved);
        // Row 1 is the saved file, because a.cdr is still row 0 of the list.
        window.table().selectRows(1);
        viewCDRs(d -> {});
        assertThat(treeLines().subList(0, 11)).containsExactly("saved.cdr",
            "  CallRecord(1)", "    location", "      cellId[300]", "    callingNumber[493011]", "    cause[7]", "    duration[1]",
            "  CallRecord(2)", "    callingNumber[4930999]",
            "  CallRecord(3)", "    callingNumber[493013]");
        window.menuItemWithPath("View", "Go to Last").click();
        assertThat(selectedNode()).isEqualTo("CallRecord(3002)");
    }

    void saveAs(String menu, File file) {
        window.menuItemWithPath("File", menu).click();
        JFileChooserFixture chooser = window.fileChooser();
        // Typing the absolute path into the name box, rather than selecting a file, names a file
        // that does not exist yet.
        chooser.fileNameTextBox().setText(file.getAbsolutePath());
        chooser.approve();
    }

    @Test
    void saveAsTextAndAsTsvWithTheChosenFields() throws Exception {
        writeDef("TestSample.def", SAMPLE_DEF);
        startApp();
        addLocalFiles(cdrFile("a.cdr", 2));
        window.table().selectRows(0);
        viewCDRs(d -> {});

        File text = home.resolve("a.txt").toFile();
        saveAs("Save as Text...", text);
        // Each level is one more tab, and the name and value are separated by a tab.
        assertThat(Files.readAllLines(text.toPath())).containsExactly("a.cdr",
            "\tCallRecord\t1", "\t\tcallingNumber\t493011", "\t\tduration\t1",
            "\tCallRecord\t2", "\t\tcallingNumber\t493012", "\t\tduration\t2");

        // Not done through saveAs, because a field selection dialog comes before the chooser.
        window.menuItemWithPath("File", "Save as TSV...").click();
        DialogFixture fields = dialog("Select Field(s)");
        fields.list().selectItems("CDR_Number", "CallRecord_duration");
        fields.button(JButtonMatcher.withText("OK")).click();
        File tsv = home.resolve("a.tsv").toFile();
        JFileChooserFixture chooser = window.fileChooser();
        chooser.fileNameTextBox().setText(tsv.getAbsolutePath());
        chooser.approve();
        // The expected lines hold the record number and the duration, with the duration written
        // after an apostrophe.
        assertThat(Files.readAllLines(tsv.toPath())).containsExactly("CDR_Number\tCallRecord_duration", "1\t'1", "2\t'2");
    }
}
