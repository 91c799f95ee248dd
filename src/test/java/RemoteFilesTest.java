/*
 * Runs fresh FTP and SFTP servers for each test over a folder "in" that holds a.cdr (2 records)
 * and b.cdr (3 records). It adds files through the app's remote dialogs, decodes them, and
 * restarts the app to check the remote entries reopen after one password prompt. connect fills
 * server, user, password and port and presses Connect. addRemote browses into "in", back out
 * through "..", in again, and adds one file. decodeAll views both rows and compares the file and
 * record lines.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Files;
import org.assertj.swing.core.matcher.JButtonMatcher;
import javax.swing.SwingUtilities;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.assertj.swing.timing.Condition;
import org.assertj.swing.timing.Pause;
import org.junit.jupiter.api.Test;

class RemoteFilesTest extends CDRViewTestBase {

    RemoteServers servers;

    @BeforeEach
    void startServers() throws Exception {
        // Servers are built per test on free ports and stopped in stopServers, so tests share no
        // server state.
        servers = new RemoteServers(Files.createDirectories(home.resolve("remote")));
        File in = servers.folder("in");
        Files.copy(cdrFile("a.cdr", 2).toPath(), in.toPath().resolve("a.cdr"));
        Files.copy(cdrFile("b.cdr", 3).toPath(), in.toPath().resolve("b.cdr"));
    }

    @AfterEach
    void stopServers() throws Exception {
        servers.close();
    }

    // File > Add from FTP... or SFTP...: connect, go into "in" and back, into it again, add a.cdr
    DialogFixture connect(String menu, int port, String password) {
        window.menuItemWithPath("File", menu).click();
        DialogFixture dialog = dialog(menu.contains("SFTP") ? "SFTP Dialog" : "FTP Dialog");
        textField(dialog, 0).setText("127.0.0.1");
        textField(dialog, 1).setText("cdr");
        textField(dialog, 2).setText(password);
        // The port has to be typed because the servers bind whatever free port they were given.
        dialog.spinner().enterTextAndCommit(Integer.toString(port));
        dialog.button(JButtonMatcher.withText("Connect")).click();
        return dialog;
    }

    void addRemote(DialogFixture dialog, String file) {
        JTableFixture files = dialog.table();
        files.cell("in").doubleClick();
        assertThat(column(files.contents(), 1)).containsExactly("..", "a.cdr", "b.cdr");
        files.cell("..").doubleClick();
        assertThat(column(files.contents(), 1)).containsExactly("..", "in");
        files.cell("in").doubleClick();
        files.cell(file).select();
        dialog.button(JButtonMatcher.withText("Add")).click();
    }

    void decodeAll() throws Exception {
        window.table().selectRows(0, 1);
        window.menuItemWithPath("View", "CDR(s) View...").click();
        dialog("CDR(s) View").button(JButtonMatcher.withText("OK")).click();
        // This answers the SFTP host key question raised while the files are fetched for decoding.
        hostKeyYes();
        waitDecoding();
        assertThat(treeLines()).filteredOn(l -> !l.startsWith("    ")).containsExactly(
            "a.cdr", "  CallRecord(1)", "  CallRecord(2)", "b.cdr", "  CallRecord(1)", "  CallRecord(2)", "  CallRecord(3)");
    }

    @Test
    void addFromFtpAndSftpDecodeAndDecodeAgainAfterARestart() throws Exception {
        writeDef("TestSample.def", SAMPLE_DEF);
        startApp();
        addRemote(connect("Add from FTP...", servers.ftpPort, "secret"), "a.cdr");
        // a.cdr is added twice, yet the table below has two rows, so the repeat adds none.
        addRemote(connect("Add from FTP...", servers.ftpPort, "secret"), "a.cdr");
        DialogFixture sftp = connect("Add from SFTP...", servers.sftpPort(), "secret");
        hostKeyYes();
        addRemote(sftp, "b.cdr");
        // Remote rows show the path on the server, not a local path.
        assertThat(column(window.table().contents(), 1)).containsExactly("/in/a.cdr", "/in/b.cdr");
        decodeAll();

        // the file list keeps the remote files, and asks once for the password of the server and user
        closeApp();
        app = null;
        // The app is created with invokeLater so this thread stays free to answer the password
        // prompt. app stays null until the constructor returns, and Pause waits up to 10 s for
        // that.
        SwingUtilities.invokeLater(() -> app = new TestCDRView());
        DialogFixture password = dialog("Enter password");
        password.textBox().setText("secret");
        password.button(JButtonMatcher.withText("OK")).click();
        Pause.pause(new Condition("started") {
            public boolean test() {
                return app != null;
            }
        }, 10000);
        window = new FrameFixture(robot, app);
        window.show(app.getSize());
        // Switching back to File View brings the file table back, which decodeAll selects from.
        window.menuItemWithPath("View", "File View").click();
        decodeAll();
    }

    @Test
    void wrongPasswordIsRefused() throws Exception {
        startApp();
        DialogFixture ftp = connect("Add from FTP...", servers.ftpPort, "wrong");
        ftp.optionPane().requireErrorMessage().requireMessage("Auth failed !").okButton().click();
        ftp.button(JButtonMatcher.withText("Cancel")).click();
        // The FTP dialog must be fully closed before the SFTP dialog is opened and found by its
        // title.
        waitClosed(ftp.target());
        connect("Add from SFTP...", servers.sftpPort(), "wrong");
        hostKeyYes();
        dialog("SFTP Dialog").optionPane().requireErrorMessage().requireMessage("Auth failed !");
    }
}
