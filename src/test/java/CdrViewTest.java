/*
 * Drives the main window through decoding. Each test writes the sample format, adds generated CDR
 * files through the file chooser, selects one and opens the CDR(s) View, then checks the rendered
 * tree or the decoder's state. The cases cover a plain decode, gzip input, a range of records,
 * stopping a long decode, and the warning shown when no file is selected.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;
import javax.swing.Action;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.junit.jupiter.api.Test;

class CdrViewTest extends CDRViewTestBase {

    /**
     * Written before startApp; stopApp deletes the file afterwards because its name starts with
     * Test.
     */
    void startWithSample() throws Exception {
        writeDef("TestSample.def", SAMPLE_DEF);
        startApp();
    }

    @Test
    void cdrViewDecodesSelectedFilesIntoTheTree() throws Exception {
        startWithSample();
        addLocalFiles(cdrFile("a.cdr", 2));
        window.table().selectRows(0);
        viewCDRs(d -> {});

        assertThat(window.list().contents()).containsExactly("a.cdr");
        // Record i of cdrFile has the number 49301 followed by i and the duration i mod 100, so
        // two records give 493011/1 and 493012/2.
        assertThat(treeLines()).containsExactly("a.cdr",
            "  CallRecord(1)", "    callingNumber[493011]", "    duration[1]",
            "  CallRecord(2)", "    callingNumber[493012]", "    duration[2]");
    }

    @Test
    void gzipFilesDecodeWithAutoAndWithYes() throws Exception {
        startWithSample();
        File plain = cdrFile("z.cdr", 2);
        File gz = new File(plain.getPath() + ".gz");
        // The compressed file holds the same bytes as z.cdr, so the same records are expected from
        // it.
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write(Files.readAllBytes(plain.toPath()));
        }
        addLocalFiles(gz);
        window.table().selectRows(0);
        viewCDRs(d -> {});
        assertThat(treeLines()).contains("  CallRecord(1)", "    callingNumber[493011]");

        window.menuItemWithPath("View", "File View").click();
        // The first pass keeps the dialog's settings as they are; this pass selects the Yes radio
        // button and must decode the same way.
        viewCDRs(d -> d.radioButton(withText(JRadioButton.class, "Yes")).click());
        assertThat(treeLines()).contains("  CallRecord(1)", "    callingNumber[493011]");
    }

    @Test
    void recordsFromToDecodesJustThatRange() throws Exception {
        startWithSample();
        addLocalFiles(cdrFile("a.cdr", 5));
        window.table().selectRows(0);
        viewCDRs(d -> {
            d.radioButton(withText(JRadioButton.class, "From")).click();
            // Fields 0 and 1 take the first and last record; 2 to 3 keeps both ends, so exactly
            // records 2 and 3 appear.
            textField(d, 0).setText("2");
            textField(d, 1).setText("3");
        });
        assertThat(treeLines()).filteredOn(l -> l.startsWith("  Call")).containsExactly("  CallRecord(2)", "  CallRecord(3)");
    }

    @Test
    void stopEndsARunningDecode() throws Exception {
        startWithSample();
        // 400000 records keep the decode running long enough for Stop to act, so the decoded count
        // must lie strictly between 0 and the total.
        addLocalFiles(cdrFile("big.cdr", 400000));
        window.table().selectRows(0);
        window.menuItemWithPath("View", "CDR(s) View...").click();
        // viewCDRs is not used here because it waits for the decode to finish before Stop could be
        // pressed.
        dialog("CDR(s) View").button(JButtonMatcher.withText("OK")).click();
        window.button(JButtonMatcher.withText("Stop")).click();
        waitDecoding();
        assertThat((long) field("allRec")).isGreaterThan(0).isLessThan(400000);
    }

    @Test
    void cdrViewWithoutSelectedFileWarns() throws Exception {
        startWithSample();
        // the menu item is off without a selection: the action itself, as a double-click on the table runs it
        Action cdrView = field("actCDR");
        // invokeLater returns while the warning is open; a call that waited for the action would
        // not return until the message was closed.
        SwingUtilities.invokeLater(() -> cdrView.actionPerformed(null));
        window.optionPane().requireWarningMessage().requireMessage("No file is selected !");
    }
}
