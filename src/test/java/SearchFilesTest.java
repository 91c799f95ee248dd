/*
 * Drives the File Search dialog end to end against three sources at once: a local folder tree,
 * plus an SFTP and an FTP server from RemoteServers that both read the folder in. The files are
 * placed so that each filter drops one: b.cdr fails the name pattern a*, and local a2.cdr is dated
 * before the chosen date range. The connection fields are filled by their position in the dialog.
 * After Search, the test waits until the Search button is enabled again, then checks the found
 * rows and that Add copies them into the main window's table.
 */
import static org.assertj.core.api.Assertions.assertThat;

import com.toedter.calendar.JDateChooser;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JSpinner;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JSpinnerFixture;
import org.assertj.swing.timing.Condition;
import org.assertj.swing.timing.Pause;
import org.junit.jupiter.api.Test;

class SearchFilesTest extends CDRViewTestBase {

    /**
     * Milliseconds in a day; the long factor makes this and its multiples below, such as 10 * DAY,
     * long arithmetic.
     */
    static final long DAY = 24 * 3600 * 1000L;

    @Test
    void searchLocalFtpAndSftpByNameAndDateAndAddTheFound() throws Exception {
        File local = Files.createDirectories(home.resolve("local/sub")).toFile();
        File a1 = cdrFile("a1.cdr", 1);
        File a2 = cdrFile("a2.cdr", 1);
        // The files are moved into local/sub, while the root given to the search is
        // local.getParent(), so the search has to descend one folder level to find them.
        Files.move(a1.toPath(), local.toPath().resolve("a1.cdr"));
        Files.move(a2.toPath(), local.toPath().resolve("a2.cdr"));
        // Ten days back lies outside the range set below, two days ago to tomorrow, so a2.cdr
        // matches a* but must not be found.
        new File(local, "a2.cdr").setLastModified(System.currentTimeMillis() - 10 * DAY);
        Files.move(cdrFile("b.cdr", 1).toPath(), local.toPath().resolve("b.cdr"));
        try (RemoteServers servers = new RemoteServers(Files.createDirectories(home.resolve("remote")))) {
            // The same a.cdr is reachable over both SFTP and FTP, so it is expected twice in the
            // results, while b.cdr fails the a* pattern on both.
            Files.copy(cdrFile("a.cdr", 2).toPath(), servers.folder("in").toPath().resolve("a.cdr"));
            Files.copy(cdrFile("b.cdr", 2).toPath(), servers.folder("in").toPath().resolve("b.cdr"));
            startApp();
            window.menuItemWithPath("File", "Search Files...").click();
            DialogFixture search = dialog("File Search Dialog");
            search.checkBox(withText(javax.swing.JCheckBox.class, "SFTP")).check();
            search.checkBox(withText(javax.swing.JCheckBox.class, "FTP")).check();
            search.checkBox(withText(javax.swing.JCheckBox.class, "LOCAL")).check();
            // Two groups of five text fields, starting at 0 and at 5, take the same host, user,
            // password and folder; the fourth field of each group (first + 3) is left as it is.
            for (int first : new int[] {0, 5}) {
                textField(search, first).setText("127.0.0.1");
                textField(search, first + 1).setText("cdr");
                textField(search, first + 2).setText("secret");
                textField(search, first + 4).setText("/in");
            }
            // Only the ports differ between the servers, so they go in the two spinners: the first
            // takes the SFTP port and the second the FTP port.
            new JSpinnerFixture(robot, all(search.target(), JSpinner.class).get(0)).enterTextAndCommit(Integer.toString(servers.sftpPort()));
            new JSpinnerFixture(robot, all(search.target(), JSpinner.class).get(1)).enterTextAndCommit(Integer.toString(servers.ftpPort));
            textField(search, 10).setText(local.getParent());
            textField(search, 11).setText("a*");
            // the dates as picked in the calendars: from two days ago to tomorrow
            GuiActionRunner.execute(() -> {
                all(search.target(), JDateChooser.class).get(0).setDate(new Date(System.currentTimeMillis() - 2 * DAY));
                all(search.target(), JDateChooser.class).get(1).setDate(new Date(System.currentTimeMillis() + DAY));
            });
            search.button(JButtonMatcher.withText("Search")).click();
            hostKeyYes();
            JButton button = search.button(JButtonMatcher.withText("Search")).target();
            // The Search button turning enabled again is taken as the end of the search; Pause
            // fails the test if that takes more than 30 seconds.
            Pause.pause(new Condition("search done") {
                public boolean test() {
                    return button.isEnabled();
                }
            }, 30000);
            // Lets queued Swing events, such as rows added to the result table, finish before the
            // table is read.
            robot.waitForIdle();
            assertThat(column(search.table().contents(), 1)).containsExactlyInAnyOrder(
                new File(local, "a1.cdr").getPath(), "/in/a.cdr", "/in/a.cdr");
            search.button(JButtonMatcher.withText("Add")).click();
            assertThat(column(window.table().contents(), 1)).containsExactlyInAnyOrder(
                new File(local, "a1.cdr").getPath(), "/in/a.cdr", "/in/a.cdr");
        }
    }
}
