/*
 * Edits a format in the Format Editor, then checks both the saved file and a decode that uses it.
 * Tree rows read name:tag:type:class. field selects a node, opens its Add, Add Subfield or Edit
 * dialog and fills that dialog. The test loads TestEditor.def, adds, edits and deletes fields,
 * saves over the same file, then restarts the program and decodes with the changed format.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Files;
import javax.swing.JComboBox;
import org.assertj.swing.core.matcher.DialogMatcher;
import org.assertj.swing.core.matcher.FrameMatcher;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JComboBoxFixture;
import org.assertj.swing.fixture.JFileChooserFixture;
import org.junit.jupiter.api.Test;

class FormatEditorTest extends CDRViewTestBase {

    FrameFixture editor;

    // Add, Add Subfield or Edit on the selected node: name, tag (typed), type, tag class
    void field(String button, String path, String name, String tag, String type, String tagClass) {
        editor.tree().selectPath(path);
        editor.button(JButtonMatcher.withText(button)).click();
        // The dialog title depends on the button: Edit opens Edit Field, Add opens Add Field, and
        // Add Subfield opens Add Subfield.
        DialogFixture dialog = WindowFinder.findDialog(DialogMatcher.withTitle(button.equals("Edit") ? "Edit Field"
            : button.equals("Add") ? "Add Field" : "Add Subfield")).using(robot);
        textField(dialog, 0).setText(name);
        textField(dialog, 1).deleteText().enterText(tag);
        // The first combo box takes the tag class and the second the type, in the order they were
        // added to the dialog.
        new JComboBoxFixture(robot, all(dialog.target(), JComboBox.class).get(0)).selectItem(tagClass);
        new JComboBoxFixture(robot, all(dialog.target(), JComboBox.class).get(1)).selectItem(type);
        dialog.button(JButtonMatcher.withText("OK")).click();
    }

    @Test
    void formatIsEditedSavedReloadedAndDecodes() throws Exception {
        writeDef("TestEditor.def", "Format=0", "Name=EditorCDR", "CallRecord[2A](FIELD)",
            "callingNumber[2.0](ASCIISTRING)", "duration[2.2](INTEGER)");
        startApp();
        window.menuItemWithPath("Tools", "Format Editor...").click();
        editor = WindowFinder.findFrame(FrameMatcher.withTitle("Edit Format(s)")).using(robot);
        // Before a file is loaded, the tree holds a single Base root.
        assertThat(rows(editor.tree())).containsExactly("Base:1:FIELD");
        editor.button(JButtonMatcher.withText("Load")).click();
        JFileChooserFixture chooser = editor.fileChooser();
        chooser.selectFile(new File(DEFS, "TestEditor.def")).approve();
        // After loading, only the top record shows until its row is expanded.
        assertThat(rows(editor.tree())).containsExactly("CallRecord:2:FIELD:A");
        editor.tree().expandRow(0);
        assertThat(rows(editor.tree())).containsExactly("CallRecord:2:FIELD:A", "callingNumber:0:ASCIISTRING:C",
            "duration:2:INTEGER:C");

        field("Add", "CallRecord:2:FIELD:A/duration:2:INTEGER:C", "cause", "4", "INTEGER", "C");
        field("Add Subfield", "CallRecord:2:FIELD:A", "location", "3", "FIELD", "C");
        field("Add Subfield", "CallRecord:2:FIELD:A/location:3:FIELD:C", "cellId", "1", "INTEGER", "C");
        // Tag 9x with class P is saved as spare[2.9P], so only the digit is kept in the tag.
        field("Add", "CallRecord:2:FIELD:A/cause:4:INTEGER:C", "spare", "9x", "INTEGER", "P");
        // Edit renames callingNumber to caller and keeps tag 0.
        field("Edit", "CallRecord:2:FIELD:A/callingNumber:0:ASCIISTRING:C", "caller", "0", "ASCIISTRING", "C");
        editor.tree().selectPath("CallRecord:2:FIELD:A/cause:4:INTEGER:C");
        // cause is deleted after spare was added beside it, and spare still appears in the saved
        // file.
        editor.button(JButtonMatcher.withText("Delete")).click();

        editor.button(JButtonMatcher.withText("Save")).click();
        chooser = editor.fileChooser();
        chooser.selectFile(new File(DEFS, "TestEditor.def")).approve();
        // Yes answers the question that the editor asks once the existing file is chosen.
        editor.optionPane().yesButton().click();
        editor.button(JButtonMatcher.withText("OK")).click();
        // Sub-tags join the parent's tag with dots: location 3 under CallRecord 2 gives 2.3, and
        // cellId 1 under it gives 2.3.1.
        assertThat(Files.readAllLines(new File(DEFS, "TestEditor.def").toPath())).containsExactly("Format=0", "Name=EditorCDR",
            "CallRecord[2A](FIELD)", "location[2.3](FIELD)", "cellId[2.3.1](INTEGER)", "caller[2.0](ASCIISTRING)",
            "duration[2.2](INTEGER)", "spare[2.9P](INTEGER)");

        // After a restart the decode must show caller where callingNumber stood.
        restartApp();
        addLocalFiles(cdrFile("a.cdr", 2));
        window.table().selectRows(0);
        // The format is picked by its Name line, EditorCDR.
        viewCDRs(d -> d.comboBox().selectItem("EditorCDR"));
        assertThat(treeLines()).startsWith("a.cdr", "  CallRecord(1)", "    caller[493011]", "    duration[1]");
    }
}
