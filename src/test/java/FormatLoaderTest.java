/*
 * Drives the format loader through the app's menus and checks that each format file becomes a
 * stored definition that can then decode data. The helpers wrap the dialog steps. addFormatFile
 * picks a file in the chooser and then types the format name into the prompt that follows. The
 * first test loads an ASN.1 module, picks its record level, checks the written .def lines and
 * decodes a hand-built file with it. The second calls ASN2DEF directly without the GUI. The third
 * checks that a duplicate is refused and that the format in use can't be deleted.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;
import org.assertj.swing.core.matcher.DialogMatcher;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JFileChooserFixture;
import org.junit.jupiter.api.Test;

class FormatLoaderTest extends CDRViewTestBase {

    /**
     * Returns the "Load Format(s)" dialog, which must be open before addFormatFile or formatNames
     * is used on it.
     */
    DialogFixture openLoader() {
        window.menuItemWithPath("Tools", "Format Loader...").click();
        return dialog("Load Format(s)");
    }

    /**
     * The steps must run in this order: the chooser appears only after Add, and the name prompt
     * only after the chooser is approved. Setting the folder first lets the bare file name resolve
     * in the name box.
     */
    void addFormatFile(DialogFixture loader, File file, String name) {
        loader.button(JButtonMatcher.withText("Add")).click();
        JFileChooserFixture chooser = loader.fileChooser();
        chooser.setCurrentDirectory(file.getParentFile());
        chooser.fileNameTextBox().setText(file.getName());
        chooser.approve();
        loader.optionPane().textBox().setText(name);
        loader.optionPane().okButton().click();
    }

    static List<String> formatNames(DialogFixture loader) {
        // Column 0 of the loader table holds the format names, so the tests use indexOf on this
        // list to find the row to select.
        return column(loader.table().contents(), 0);
    }

    @Test
    void asnModuleIsConvertedGivenItsCdrLevelSavedAsDefAndDecodes() throws Exception {
        startApp();
        File asn = home.resolve("TestLoader.asn").toFile();
        Files.write(asn.toPath(), List.of(
            "TestCDR DEFINITIONS IMPLICIT TAGS ::=",
            "BEGIN",
            "CallFile ::= [APPLICATION 1] SEQUENCE",
            "{",
            "    calls [0] SEQUENCE OF CallRecord",
            "}",
            "CallRecord ::= [APPLICATION 2] SEQUENCE",
            "{",
            "    callingNumber [0] ASCIISTRING,",
            "    duration      [2] INTEGER",
            "}",
            "END"));
        DialogFixture loader = openLoader();
        addFormatFile(loader, asn, "TestAsn");
        // Naming an ASN module opens a second dialog that asks which field is the parent of the
        // records. It is looked up by its title among the robot's windows.
        DialogFixture level = WindowFinder.findDialog(DialogMatcher.withTitle("Select Parent Field of CDR(s) Level")).using(robot);
        // The only candidate here is the "calls" field with tag 0, so row 0 is the one selected
        // next.
        assertThat(rows(level.tree())).containsExactly("calls:0:FIELD:C");
        level.tree().selectRow(0);
        level.button(JButtonMatcher.withText("Select")).click();
        loader.button(JButtonMatcher.withText("OK")).click();

        File def = new File(DEFS, "TestLoader.def");
        // Field paths join tags with dots. For example, duration[0.2.2] is calls (0), then
        // CallRecord ([APPLICATION 2], written 2A on its own line), then duration (2). With a
        // level picked, the header reads "Format=1:0".
        assertThat(Files.readAllLines(def.toPath())).containsExactly("Format=1:0", "Name=TestAsn", "calls[0](FIELD)",
            "CallRecord[0.2A](FIELD)", "callingNumber[0.2.0](ASCIISTRING)", "duration[0.2.2](INTEGER)");
        // the list of calls holding one CDR
        byte[] call = cdr("493011", 1);
        // The file is one BER element: tag byte 0xA0, a single length byte, then the record. That
        // is why the buffer is the record length plus 2. A single length byte is the BER short
        // form, so it only works for records under 128 bytes.
        File file = home.resolve("a.cdr").toFile();
        Files.write(file.toPath(), ByteBuffer.allocate(call.length + 2).put((byte) 0xA0).put((byte) call.length).put(call).array());
        addLocalFiles(file);
        window.table().selectRows(0);
        // Picking the new format by its entered name proves the loaded definition is the one used
        // for decoding.
        viewCDRs(d -> d.comboBox().selectItem("TestAsn"));
        assertThat(treeLines()).containsExactly("a.cdr", "  calls", "    CallRecord(1)", "      callingNumber[493011]",
            "      duration[1]");
    }

    @Test
    void asnWithBeginOnTheHeaderLineNestedStructureAndEnumerationConvertsAndAnEmptyModuleFails() throws Exception {
        File asn = home.resolve("TestNested.asn").toFile();
        Files.write(asn.toPath(), List.of(
            "TestNested DEFINITIONS IMPLICIT TAGS ::= BEGIN",
            "CallRecord ::= [APPLICATION 2] SEQUENCE",
            "{",
            "    callingNumber [0] ASCIISTRING,",
            "    location      [1] SEQUENCE {",
            "        cell [0] INTEGER",
            "    },",
            "    duration      [2] INTEGER,",
            "    result        [3] Result",
            "}",
            "Result ::= ENUMERATED",
            "{",
            "    ok      (0),",
            "    failed  (1)",
            "}",
            "END"));
        // On success convert returns the module name and writes <module>.def into the given
        // folder. Here "BEGIN" on the header line is accepted.
        assertThat(new ASN2DEF().convert(asn.getPath(), home.toString())).isEqualTo("TestNested");
        // The inline SEQUENCE gets its own path, so cell is 1.0 under location. Result is written
        // as the ENUMERATED type it is defined as. No level was chosen here, so the header is
        // plain "Format=0".
        assertThat(Files.readAllLines(home.resolve("TestNested.def"))).containsExactly("Format=0", "Name=TestNested",
            "callingNumber[0](ASCIISTRING)", "location[1](SEQUENCE)", "cell[1.0](INTEGER)", "duration[2](INTEGER)",
            "result[3](ENUMERATED)");
        Files.write(asn.toPath(), List.of("TestNested DEFINITIONS ::=", "BEGIN", "END"));
        // A module with no type definitions gives null instead of a name.
        assertThat(new ASN2DEF().convert(asn.getPath(), home.toString())).isNull();
    }

    @Test
    void defIsAddedRefusedTwiceAndDeletedButNotTheFormatInUse() throws Exception {
        writeDef("TestSample.def", SAMPLE_DEF);
        startApp();
        File other = home.resolve("TestOther.def").toFile();
        Files.write(other.toPath(), List.of("Format=0", "Name=OtherCDR", "CallRecord[2A](FIELD)", "duration[2.2](INTEGER)"));
        DialogFixture loader = openLoader();
        addFormatFile(loader, other, "OtherCDR");
        // For this .def the level dialog is confirmed with nothing selected.
        WindowFinder.findDialog(DialogMatcher.withTitle("Select Parent Field of CDR(s) Level")).using(robot)
            .button(JButtonMatcher.withText("Select")).click();
        assertThat(formatNames(loader)).contains("OtherCDR");
        assertThat(new File(DEFS, "TestOther.def")).exists();

        // Adding the same file under the same name again brings up the "already there" warning
        // instead of a second row.
        addFormatFile(loader, other, "OtherCDR");
        loader.optionPane().requireMessage("Format: OtherCDR is already there !").okButton().click();
        loader.button(JButtonMatcher.withText("OK")).click();

        addLocalFiles(cdrFile("a.cdr", 2));
        window.table().selectRows(0);
        // Decoding with SampleCDR makes it the format in use, which is why deleting it below is
        // refused.
        viewCDRs(d -> d.comboBox().selectItem("SampleCDR"));
        loader = openLoader();
        // Rows are found by name, since the test doesn't fix the table's order.
        int sample = formatNames(loader).indexOf("SampleCDR");
        loader.table().selectRows(sample);
        loader.button(JButtonMatcher.withText("Delete")).click();
        loader.optionPane().requireMessage("Can not delete current used format !").okButton().click();
        int added = formatNames(loader).indexOf("OtherCDR");
        loader.table().selectRows(added);
        loader.button(JButtonMatcher.withText("Delete")).click();
        assertThat(formatNames(loader)).doesNotContain("OtherCDR").contains("SampleCDR");
        // Delete removes the .def file from the definitions folder as well as the row.
        assertThat(new File(DEFS, "TestOther.def")).doesNotExist();
    }
}
