/*
 * Checks the help frame, the About dialog and what File > Exit saves for the next start.
 * shownTitle runs on the event thread through GuiActionRunner and reads the HTML title of the page
 * the help pane shows. Each tree choice or link click is judged by the page that actually loaded.
 * The exit test installs a no-exit security manager so Exit can run inside the test JVM. It then
 * makes a new robot and starts the app again to find the saved file list.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;
import org.assertj.swing.core.matcher.FrameMatcher;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.security.NoExitSecurityManagerInstaller;
import org.junit.jupiter.api.Test;

class HelpAboutExitTest extends CDRViewTestBase {

    String shownTitle(JEditorPane page) {
        // The title comes from the document's title property, not from the tree label, so it
        // proves which page loaded.
        return GuiActionRunner.execute(() -> (String) page.getDocument().getProperty(HTMLDocument.TitleProperty));
    }

    @Test
    void helpListsTheTopicsShowsTheirPagesAndFollowsLinks() throws Exception {
        startApp();
        window.menuItemWithPath("Help", "Help Contents...").click();
        FrameFixture help = WindowFinder.findFrame(FrameMatcher.withTitle("Help")).using(robot);
        JEditorPane page = help.robot().finder().findByType(help.target(), JEditorPane.class);
        assertThat(shownTitle(page)).isEqualTo("Overview");
        help.tree().selectPath("Getting started/Working with Find Dialog");
        assertThat(shownTitle(page)).isEqualTo("Working with Find Dialog");
        help.tree().selectPath("License");
        assertThat(shownTitle(page)).isEqualTo("CDR Editor License Agreement");

        help.tree().selectPath("Introduction/Overview");
        // The anchor must be present in the raw HTML before the test tries to click on it.
        int link = page.getText().indexOf("Features</a>");
        assertThat(link).isPositive();
        // a click on the link "Features" of the Overview page
        java.awt.Rectangle at = GuiActionRunner.execute(() -> page.modelToView(page.getDocument().getText(0,
            page.getDocument().getLength()).indexOf("Features") + 2));
        // Clicking at half the glyph's height hits the link text itself.
        robot.click(page, new java.awt.Point(at.x, at.y + at.height / 2));
        assertThat(shownTitle(page)).isEqualTo("Features");
        help.close();
    }

    @Test
    void helpDataGivenAgainWithAnEmptyLineAndATopicWithoutPageShowsJustItsTopics() {
        startApp();
        window.menuItemWithPath("Help", "Help Contents...").click();
        FrameFixture help = WindowFinder.findFrame(FrameMatcher.withTitle("Help")).using(robot);
        String nl = System.lineSeparator();
        // setData replaces the tree. Each line is "path|page" or just a path, separated by the
        // system line separator. The empty line adds no row, and "Intro/Two" with no page still
        // appears as a topic.
        GuiActionRunner.execute(() -> ((HtmlHelpFrame) help.target()).setData("Intro/One|one.htm" + nl + nl + "Intro/Two" + nl));
        // Row 0 is the Intro node, and its children only show once it is expanded.
        help.tree().expandRow(0);
        assertThat(rows(help.tree())).containsExactly("Intro", "One", "Two");
        help.close();
    }

    @Test
    void aboutShowsNameVersionLicenceRegistrationAndExpiry() {
        startApp();
        window.menuItemWithPath("Help", "About...").click();
        DialogFixture about = dialog("About");
        // Each string must be the whole trimmed text of some visible label, not merely part of
        // one.
        for (String text : new String[] {"CDR Editor", "1.20101001 (RC)", "Evaluation License", "ALL", "Never",
            "support@vendor.example"}) {
            about.label(new org.assertj.swing.core.GenericTypeMatcher<javax.swing.JLabel>(javax.swing.JLabel.class) {
                protected boolean isMatching(javax.swing.JLabel l) {
                    // The null check covers labels with no text, which the matcher also visits.
                    return l.getText() != null && l.getText().trim().equals(text);
                }
            }).requireVisible();
        }
        about.button(JButtonMatcher.withText("OK")).click();
    }

    @Test
    void exitSavesAndTheNextStartFindsItAll() throws Exception {
        writeDef("TestSample.def", SAMPLE_DEF);
        startApp();
        addLocalFiles(cdrFile("a.cdr", 2));
        window.table().selectRows(0);
        viewCDRs(d -> {});
        Path cfg = home.resolve(".cdreditor");
        // This temporary view file exists while a view is open. Exit must delete it.
        assertThat(cfg.resolve("tmp/tmpview_0")).exists();
        // Without this, System.exit would end the test run. The finally block removes the manager
        // even if the click fails.
        NoExitSecurityManagerInstaller noExit = NoExitSecurityManagerInstaller.installNoExitSecurityManager();
        try {
            window.menuItemWithPath("File", "Exit").click();
        } finally {
            noExit.uninstall();
        }
        assertThat(cfg.resolve("tmp/tmpview_0")).doesNotExist();
        assertThat(cfg.resolve(".cdrview.cfg")).exists();
        assertThat(cfg.resolve("search.lst")).exists();
        // Each file-list line starts with the file's path followed by a tab.
        assertThat(Files.readString(cfg.resolve(".cdrfile.lst"))).startsWith(home.resolve("a.cdr") + "\t");
        window.cleanUp();
        // cleanUp releases the old robot, so a new one is needed before startApp can drive the
        // restarted app.
        robot = org.assertj.swing.core.BasicRobot.robotWithNewAwtHierarchy();
        startApp();
        // Column 1 holds the path. Exactly one row means the saved list was read back once.
        assertThat(column(window.table().contents(), 1)).containsExactly(home.resolve("a.cdr").toString());
    }
}
