/*
 * Sets folders and FTP and SFTP connections in the Options dialog, restarts, and checks they were
 * saved and are used by the chooser and the connection dialogs. It then checks that Cancel
 * discards connections added since the dialog opened. The FTP and SFTP panels carry buttons with
 * the same labels, so click and connections pick components by position among all of that kind in
 * the dialog: index 0 is FTP and 1 is SFTP. connection fills the add or edit dialog's fields in
 * the order name, server, user.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JList;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JFileChooserFixture;
import org.assertj.swing.fixture.JListFixture;
import org.junit.jupiter.api.Test;

class OptionsTest extends CDRViewTestBase {

    /**
     * The helpers read this field, so it must be reassigned each time the Options dialog is opened
     * again.
     */
    DialogFixture options;

    // the Add, Edit or Delete button of the FTP (0) or SFTP (1) connections
    void click(String text, int list) {
        // get(list) assumes the FTP panel's buttons come before the SFTP panel's in the order
        // all() returns.
        robot.click(all(options.target(), JButton.class).stream().filter(b -> b.getText().equals(text)).toList().get(list));
    }

    JListFixture connections(int list) {
        return new JListFixture(robot, all(options.target(), JList.class).get(list));
    }

    void connection(String title, String name, String server, String user) {
        DialogFixture dialog = dialog(title);
        textField(dialog, 0).setText(name);
        textField(dialog, 1).setText(server);
        textField(dialog, 2).setText(user);
        dialog.button(JButtonMatcher.withText("OK")).click();
    }

    @Test
    void foldersConnectionsAndWindowSizeAreKeptForTheNextStart() throws Exception {
        File input = Files.createDirectories(home.resolve("input")).toFile();
        File output = Files.createDirectories(home.resolve("output")).toFile();
        File defs = Files.createDirectories(home.resolve("defs")).toFile();
        // Keeps only the first three lines of SAMPLE_DEF, renamed, so a definition named OptionCDR
        // exists only in the new defs folder.
        Files.write(new File(defs, "option.def").toPath(), List.of(SAMPLE_DEF).subList(0, 3).stream()
            .map(l -> l.replace("SampleCDR", "OptionCDR")).toList());
        startApp();
        window.menuItemWithPath("Tools", "Options...").click();
        options = dialog("Options");
        textField(options, 0).setText(input.getPath());
        textField(options, 1).setText(output.getPath());
        textField(options, 2).setText(defs.getPath());
        click("Add", 0);
        connection("Add FTP", "ftp1", "127.0.0.1", "cdr");
        click("Add", 0);
        // The spare entry exists so Delete has something to remove, while ftp1 is renamed to ftp2
        // through Edit.
        connection("Add FTP", "spare", "127.0.0.2", "x");
        connections(0).selectItem("ftp1");
        click("Edit", 0);
        connection("Edit FTP", "ftp2", "127.0.0.1", "cdr");
        connections(0).selectItem("spare");
        click("Delete", 0);
        click("Add", 1);
        connection("Add SFTP", "sftp1", "127.0.0.1", "cdr");
        options.button(JButtonMatcher.withText("OK")).click();
        window.resizeTo(new java.awt.Dimension(700, 500));

        restartApp();
        assertThat(app.getSize()).isEqualTo(new java.awt.Dimension(700, 500));
        // Each connection is saved as name, server, user and port, tab-separated. The ports are 21
        // and 22, and none was set in the dialogs.
        assertThat(Files.readAllLines(home.resolve(".cdreditor/.cdrview.cfg"))).contains(input.getPath(), output.getPath(),
            defs.getPath(), "ftp2\t127.0.0.1\tcdr\t21", "sftp1\t127.0.0.1\tcdr\t22");
        // Having only OptionCDR in altFormats shows that formats were loaded from the defs folder
        // chosen before the restart.
        assertThat(this.<java.util.ArrayList<CDRView.TFormat>>field("altFormats")).extracting(f -> f.Name).containsExactly("OptionCDR");

        window.menuItemWithPath("File", "Add from Local...").click();
        JFileChooserFixture chooser = window.fileChooser();
        assertThat(chooser.target().getCurrentDirectory()).isEqualTo(input);
        chooser.cancel();
        window.menuItemWithPath("File", "Add from FTP...").click();
        DialogFixture ftp = dialog("FTP Dialog");
        // A single item shows both that the deletion of spare and the rename to ftp2 were kept.
        ftp.comboBox().requireItemCount(1).requireSelection("ftp2");
        assertThat(textField(ftp, 0).text()).isEqualTo("127.0.0.1");
        assertThat(textField(ftp, 1).text()).isEqualTo("cdr");
        ftp.button(JButtonMatcher.withText("Cancel")).click();
        window.menuItemWithPath("File", "Add from SFTP...").click();
        DialogFixture sftp = dialog("SFTP Dialog");
        sftp.comboBox().requireSelection("sftp1");
        sftp.button(JButtonMatcher.withText("Cancel")).click();

        // Cancel undoes the connections added since the dialog opened
        window.menuItemWithPath("Tools", "Options...").click();
        options = dialog("Options");
        click("Add", 0);
        connection("Add FTP", "ftp3", "127.0.0.1", "cdr");
        click("Add", 1);
        connection("Add SFTP", "sftp3", "127.0.0.1", "cdr");
        options.button(JButtonMatcher.withText("Cancel")).click();
        window.menuItemWithPath("Tools", "Options...").click();
        options = dialog("Options");
        // Only the entries saved before remain, so ftp3 and sftp3 were dropped by Cancel.
        assertThat(connections(0).contents()).containsExactly("ftp2");
        assertThat(connections(1).contents()).containsExactly("sftp1");
    }
}
